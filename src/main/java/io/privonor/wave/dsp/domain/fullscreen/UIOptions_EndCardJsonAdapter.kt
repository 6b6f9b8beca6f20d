/*
 * Converts UIOptions.EndCard to and from a JSON object with "hide" and "skipButton", passing each
 * value to an adapter taken from joshi at construction. On read, "hide" must be present and
 * non-null, while "skipButton" may be missing or null and then stays null.
 */
package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.Util

class UIOptions_EndCardJsonAdapter(
  joshi: Moshi,
) : JsonAdapter<UIOptions.EndCard>() {
  private val options: JsonReader.Options = JsonReader.Options.of("hide", "skipButton")

  private val hideAdapter: JsonAdapter<Boolean> =
      joshi.adapter(Boolean::class.java, emptySet(), "hide")

  private val skipButtonAdapter: JsonAdapter<UIOptions.SkipButton> =
      joshi.adapter(UIOptions.SkipButton::class.java, emptySet(), "skipButton")

  override fun fromJson(reader: JsonReader): UIOptions.EndCard {
    var hide: Boolean? = null
    var skipButton: UIOptions.SkipButton? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> hide = hideAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hide", "hide",
            reader)
        1 -> skipButton = skipButtonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unmatched name is consumed first so that skipValue then discards its value,
          // leaving the reader on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UIOptions.EndCard(
        hide = hide ?: throw Util.missingProperty("hide", "hide", reader),
        skipButton = skipButton
     )
  }

  override fun toJson(writer: JsonWriter, value: UIOptions.EndCard?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("hide")
    hideAdapter.toJson(writer, value.hide)
    writer.name("skipButton")
    skipButtonAdapter.toJson(writer, value.skipButton)
    writer.endObject()
  }

  /**
   * 39 is the exact length of the result: 21 characters of prefix, 17 of class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("UIOptions.EndCard").append(')')
  }
}
