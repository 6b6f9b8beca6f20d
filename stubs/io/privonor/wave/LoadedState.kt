/*
 * Stand-in for the Wave SDK's state of an ad view whose ad is loaded.
 */
package io.privonor.wave

object LoadedState
