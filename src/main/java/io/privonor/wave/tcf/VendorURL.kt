/*
 * Plain data record in which langId and privacy are required and legIntClaim may be null.
 */
package io.privonor.wave.tcf

import io.privonor.wave.JsonClass

@JsonClass
data class VendorURL(
    val langId: String,
    val privacy: String,
    val legIntClaim: String?,
)
