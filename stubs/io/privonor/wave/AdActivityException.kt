/*
 * Stand-in for the Wave SDK's error for an ad screen that cannot open.
 */
package io.privonor.wave

class AdActivityException(message: String) : Exception(message)
