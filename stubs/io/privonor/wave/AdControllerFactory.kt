/*
 * Stand-in for the Wave SDK's ad controllers: one per ad id while its screen is open; release
 * ends it with the reason the screen closed.
 */
package io.privonor.wave

class AdControllerFactory {
    class AdController(val adId: String)

    val open = mutableMapOf<String, AdController>()
    val closeReasons = mutableMapOf<String, String?>()

    fun create(adId: String): AdController = open.getOrPut(adId) { AdController(adId) }

    fun release(adId: String, closeReason: String?) {
        open.remove(adId)
        closeReasons[adId] = closeReason
    }
}
