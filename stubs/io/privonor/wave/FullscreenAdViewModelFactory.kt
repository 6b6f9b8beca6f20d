/*
 * Stand-in for the Wave SDK's factory of full-screen ad view models, for one screen's ad.
 */
package io.privonor.wave

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FullscreenAdViewModelFactory(private val context: Context, private val adInfo: Pair<String, String>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = FullscreenAdViewModel(adInfo) as T
}
