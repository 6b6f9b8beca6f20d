/*
 * Describes how an exception was captured, as a type string and a handled flag, serialized into
 * the Sentry mechanism shape.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

/**
 * Mechanism interface as per the Sentry schema.
 */
@Serializable
internal class SentryMechanism(
    val type: String,
    val handled: Boolean,
) {
    /**
     * Known values for type; the constructor still accepts any string.
     */
    companion object {
        const val UNCAUGHT_EXCEPTION_HANDLER_TYPE = "UncaughtExceptionHandler"
        const val APP_EXIT_INFO_TYPE = "AppExitInfo"
    }
}
