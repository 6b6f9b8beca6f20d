/*
 * Converts UIOptions.Video to and from a JSON object with three optional names, each handled by
 * its own adapter from joshi. Unlike the adapters for the other types, fromJson has no required
 * field. A missing name, a JSON null or an empty object all yield a Video whose matching fields
 * are null. toJson always writes all three names in the order installButton, skipButton,
 * completionType.
 */
package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi

class UIOptions_VideoJsonAdapter(
  joshi: Moshi,
) : JsonAdapter<UIOptions.Video>() {
  /**
   * The order of names here fixes the indices 0, 1 and 2 that selectName returns and that the when
   * branches below match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("installButton", "skipButton",
      "completionType")

  private val installButtonAdapter: JsonAdapter<UIOptions.Video.InstallButton> =
      joshi.adapter(UIOptions.Video.InstallButton::class.java, emptySet(), "installButton")

  private val skipButtonAdapter: JsonAdapter<UIOptions.SkipButton> =
      joshi.adapter(UIOptions.SkipButton::class.java, emptySet(), "skipButton")

  private val completionTypeAdapter: JsonAdapter<UIOptions.Video.CompletionType> =
      joshi.adapter(UIOptions.Video.CompletionType::class.java, emptySet(), "completionType")

  override fun fromJson(reader: JsonReader): UIOptions.Video {
    var installButton: UIOptions.Video.InstallButton? = null
    var skipButton: UIOptions.SkipButton? = null
    var completionType: UIOptions.Video.CompletionType? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> installButton = installButtonAdapter.fromJson(reader)
        1 -> skipButton = skipButtonAdapter.fromJson(reader)
        2 -> completionType = completionTypeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: the input {} skips the loop entirely and returns Video(null, null, null).
    return UIOptions.Video(
        installButton = installButton,
        skipButton = skipButton,
        completionType = completionType
     )
  }

  override fun toJson(writer: JsonWriter, value: UIOptions.Video?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("installButton")
    installButtonAdapter.toJson(writer, value.installButton)
    writer.name("skipButton")
    skipButtonAdapter.toJson(writer, value.skipButton)
    writer.name("completionType")
    completionTypeAdapter.toJson(writer, value.completionType)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("UIOptions.Video").append(')')
  }
}
