/*
 * Pairs a creative profile with its source; getDefault returns the same shared REGULAR/NONE
 * instance on every call.
 */
package io.bidmachine.rendering.model.engagedclick

class CreativeProfileInfo(
    val creativeProfile: CreativeProfile,
    val profileSource: ProfileSource
) {

    companion object {

        private val DEFAULT = CreativeProfileInfo(CreativeProfile.REGULAR, ProfileSource.NONE)

        fun getDefault(): CreativeProfileInfo {
            return DEFAULT
        }
    }

}
