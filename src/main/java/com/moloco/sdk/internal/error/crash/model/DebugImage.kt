/*
 * Serializable record of one debug image; type falls back to DEFAULT_TYPE when the constructor
 * omits it.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

@Serializable
internal class DebugImage(
    val type: String = DEFAULT_TYPE,
    val uuid: String,
) {
    companion object {
        const val DEFAULT_TYPE: String = "proguard"
    }
}
