/*
 * Holds engaged-click profiling parameters and replaces any non-positive input with a fixed
 * default.
 */
package io.bidmachine.rendering.model.engagedclick

class CreativeProfileParams(
    windowSize: Int,
    threshold: Double,
    scale: Double
) {

    val windowSize: Int = if (windowSize > 0) windowSize else 128
    /**
     * NaN also fails this check, so it becomes 0.12.
     */
    val threshold: Double = if (threshold > 0.0) threshold else 0.12
    val scale: Double = if (scale > 0.0) scale else 1.3

    companion object
}
