/*
 * Reference point for slide distances: Self measures by the view's own size, Screen by its
 * on-screen position; fromKey parses the string key.
 */
package io.bidmachine.rendering.model.animation.effect

import io.bidmachine.util.Keyed
import io.bidmachine.util.findByKey

enum class AnimationBase(override val key: String) : Keyed {

    Self("self"),

    Screen("screen"),

    ;

    companion object {

        fun fromKey(key: String?): AnimationBase? {
            return values().findByKey(key)
        }
    }
}
