/*
 * Stand-in for the Wave SDK's threads: work for the CPU runs on a small background pool.
 */
package io.privonor.wave.threading

import java.util.concurrent.Executors

private val cpu = Executors.newFixedThreadPool(2)

fun cpuExecutor(block: () -> Unit) {
    cpu.execute(block)
}
