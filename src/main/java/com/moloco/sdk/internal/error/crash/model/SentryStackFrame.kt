package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Stack frame as per the Sentry schema.
 */
@Serializable
internal class SentryStackFrame(
    // name of the method called
    val function: String,
    val module: String? = null,
    // file location
    val filename: String? = null,
    // line of call
    val lineno: Int? = null,
    @SerialName("native")
    val isNative: Boolean? = null,
    // indicates whether a stack frame is participant of the system or from a 3rd party library.
    @SerialName("in_app")
    val inApp: Boolean,
)
