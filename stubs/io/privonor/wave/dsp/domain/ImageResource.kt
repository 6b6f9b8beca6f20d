/*
 * Stand-in for the Wave SDK's image resource: where an image of an ad is.
 */
package io.privonor.wave.dsp.domain

import android.net.Uri

data class ImageResource(val uri: Uri?)
