/*
 * Serializable wrapper holding DebugImage entries in one images list.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

@Serializable
internal class DebugMeta(
    val images: List<DebugImage>
)
