/*
 * Serializable wrapper holding SentryException entries in one values list.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

@Serializable
internal class ExceptionValues(
    val values: List<SentryException>
)
