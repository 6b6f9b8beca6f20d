/*
 * Converts UIOptions.SkipButton to and from a JSON object with "type" and "timeout". "type" is
 * required and may not be null. "timeout" is optional, so a missing name and a JSON null both give
 * a null timeout.
 */
package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.Util

class UIOptions_SkipButtonJsonAdapter(
  joshi: Moshi,
) : JsonAdapter<UIOptions.SkipButton>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "timeout")

  private val typeAdapter: JsonAdapter<UIOptions.SkipButton.SkipButtonType> =
      joshi.adapter(UIOptions.SkipButton.SkipButtonType::class.java, emptySet(), "type")

  /**
   * The boxed Long class matches the nullable timeout field of SkipButton.
   */
  private val timeoutAdapter: JsonAdapter<Long> =
      joshi.adapter(Long::class.javaObjectType, emptySet(), "timeout")

  override fun fromJson(reader: JsonReader): UIOptions.SkipButton {
    var type: UIOptions.SkipButton.SkipButtonType? = null
    var timeout: Long? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A duplicate name overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> timeout = timeoutAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // type is checked only here, after endObject, so a missing name surfaces as missingProperty,
    // while an explicit null has already thrown unexpectedNull in the loop.
    return UIOptions.SkipButton(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        timeout = timeout
     )
  }

  override fun toJson(writer: JsonWriter, value: UIOptions.SkipButton?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("timeout")
    timeoutAdapter.toJson(writer, value.timeout)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("UIOptions.SkipButton").append(')')
  }
}
