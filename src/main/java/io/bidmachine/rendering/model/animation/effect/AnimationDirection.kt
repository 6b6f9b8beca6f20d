/*
 * Four slide directions, each parsed from a lowercase string key by fromKey, which returns a
 * nullable value callers must handle.
 */
package io.bidmachine.rendering.model.animation.effect

import io.bidmachine.util.Keyed
import io.bidmachine.util.findByKey

enum class AnimationDirection(override val key: String) : Keyed {

    Left("left"),

    Right("right"),

    Up("up"),

    Down("down"),

    ;

    companion object {

        fun fromKey(key: String?): AnimationDirection? {
            return values().findByKey(key)
        }
    }
}
