/*
 * Stand-in for the Wave SDK's service locator: the shared ad controllers, tracker and error
 * reporting. Errors are written to the log and kept.
 */
package io.privonor.wave

import android.util.Log

object ServiceLocator {
    class ErrorReporting {
        val reported = mutableListOf<String>()

        fun report(code: String, error: Throwable) {
            Log.e("Wave", code, error)
            synchronized(reported) { reported.add("$code: ${error.message}") }
        }
    }

    private val controllers = AdControllerFactory()
    private val tracker = AdTracker()
    private val errors = ErrorReporting()

    fun adControllerFactory() = controllers

    fun adTracker() = tracker

    fun errorReporting() = errors
}
