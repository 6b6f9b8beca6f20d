/*
 * Pairs one animation timing with the list of effects to apply under it.
 */
package io.bidmachine.rendering.model.animation

import io.bidmachine.rendering.model.animation.effect.AnimationEffect

class AnimationSpec(
    val animationTiming: AnimationTiming,
    val animationEffectList: List<AnimationEffect>
)
