/*
 * Converts UIOptions.Video.InstallButton to and from a JSON object with "icon" and "timeout", and
 * both are required. fromJson rejects an explicit null for either name as soon as it is read. A
 * missing name is rejected only after the object is closed. toJson writes icon and then timeout.
 */
package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.Util
import io.privonor.wave.dsp.domain.ImageResource

class UIOptions_Video_InstallButtonJsonAdapter(
  joshi: Moshi,
) : JsonAdapter<UIOptions.Video.InstallButton>() {
  private val options: JsonReader.Options = JsonReader.Options.of("icon", "timeout")

  private val iconAdapter: JsonAdapter<ImageResource> =
      joshi.adapter(ImageResource::class.java, emptySet(), "icon")

  /**
   * Unlike the skip button's timeout, this one uses Long::class.java, which matches the non-null
   * timeout field.
   */
  private val timeoutAdapter: JsonAdapter<Long> =
      joshi.adapter(Long::class.java, emptySet(), "timeout")

  override fun fromJson(reader: JsonReader): UIOptions.Video.InstallButton {
    var icon: ImageResource? = null
    var timeout: Long? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> icon = iconAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
        1 -> timeout = timeoutAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeout",
            "timeout", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object that holds only "icon" gets through the loop but throws missingProperty
    // for "timeout" here.
    return UIOptions.Video.InstallButton(
        icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
        timeout = timeout ?: throw Util.missingProperty("timeout", "timeout", reader)
     )
  }

  override fun toJson(writer: JsonWriter, value: UIOptions.Video.InstallButton?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon")
    iconAdapter.toJson(writer, value.icon)
    writer.name("timeout")
    timeoutAdapter.toJson(writer, value.timeout)
    writer.endObject()
  }

  /**
   * 51 is the exact result length: 21 prefix characters, 29 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("UIOptions.Video.InstallButton").append(')')
  }
}
