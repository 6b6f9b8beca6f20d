/*
 * A shared callback that does nothing when invoked, for transitions needing no action.
 */
package com.renlarix.sdk.ad.rendering.splashad

internal object RequestTransitionNoOpAction : () -> Unit {
    override fun invoke() {}
}
