/*
 * Holds the outcome of one engaged-click evaluation: the action, profile, source, both scores and
 * the interaction time.
 */
package io.bidmachine.rendering.model.engagedclick

class EngagedClickResult(
    val engagedClickAction: EngagedClickAction,
    val profile: CreativeProfile,
    val source: ProfileSource,
    val diffScore: Double?,
    val ambientDiff: Double?,
    val interactionDurationMs: Long,
) {
    /**
     * Joins all six fields in declaration order; a null diffScore or ambientDiff prints as the
     * text null.
     */
    override fun toString(): String {
        return "engagedClickAction - $engagedClickAction, " +
                "profile - $profile, " +
                "source - $source, " +
                "diffScore - $diffScore, " +
                "ambientDiff - $ambientDiff, " +
                "interactionDurationMs - $interactionDurationMs"
    }
}
