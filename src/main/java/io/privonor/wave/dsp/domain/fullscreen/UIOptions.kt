/*
 * Models the full-screen video and end-card options as immutable nested data classes. A UIOptions
 * always holds both a Video and an EndCard, while each button reference and the completion type
 * inside them may be null. SkipButton is declared once and used by both Video and EndCard.
 */
package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.JsonClass
import io.privonor.wave.dsp.domain.ImageResource

@JsonClass
data class UIOptions(
    val video: Video,
    val endCard: EndCard
) {

    @JsonClass
    data class Video(
        val installButton: InstallButton?,
        val skipButton: SkipButton?,
        val completionType: CompletionType?
    ) {

        @JsonClass
        data class InstallButton (
            val icon: ImageResource,
            val timeout: Long
        )

        enum class CompletionType {
            SKIP, LOOP, FREEZE
        }
    }

    @JsonClass
    data class EndCard(
        val hide: Boolean,
        val skipButton: SkipButton?
    )

    @JsonClass
    data class SkipButton(
        val type: SkipButtonType,
        val timeout: Long?
    ) {
        enum class SkipButtonType {
            FAST_FORWARD,
            SKIP,
            CLOSE
        }
    }
}
