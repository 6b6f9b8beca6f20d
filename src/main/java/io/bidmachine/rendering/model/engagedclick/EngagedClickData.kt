/*
 * Carries the inputs for one engaged click; userInitiated is false unless it is passed in.
 */
package io.bidmachine.rendering.model.engagedclick

class EngagedClickData(
    val durationMs: Long,
    val params: CreativeProfileParams?,
    val creativeProfileInfo: CreativeProfileInfo,
    val clickDetails: EngagedClickListener?,
    val userInitiated: Boolean = false
)
