/*
 * Transition action whose invocation does nothing; a single shared instance.
 */
package com.renlarix.sdk.ad.rendering.splashad

internal object NoOpTransitionAction : () -> Unit {

    override fun invoke() {
        //no-op
    }
}
