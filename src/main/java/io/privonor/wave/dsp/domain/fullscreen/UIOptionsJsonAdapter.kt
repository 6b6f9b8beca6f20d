/*
 * Reads and writes UIOptions as a JSON object with the names "video" and "endCard". Each value
 * goes to a nested adapter that is obtained once from joshi at construction. fromJson collects
 * both values into locals while walking the names, then builds UIOptions only after the closing
 * brace. toJson writes the two names in a fixed order.
 */
package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.Util

class UIOptionsJsonAdapter(
  joshi: Moshi,
) : JsonAdapter<UIOptions>() {
  private val options: JsonReader.Options = JsonReader.Options.of("video", "endCard")

  private val videoAdapter: JsonAdapter<UIOptions.Video> =
      joshi.adapter(UIOptions.Video::class.java, emptySet(), "video")

  private val endCardAdapter: JsonAdapter<UIOptions.EndCard> =
      joshi.adapter(UIOptions.EndCard::class.java, emptySet(), "endCard")

  override fun fromJson(reader: JsonReader): UIOptions {
    var video: UIOptions.Video? = null
    var endCard: UIOptions.EndCard? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for "video" and 1 for "endCard", matching their order in options. A
      // repeated name overwrites the earlier value, and an explicit JSON null throws at once
      // rather than at the end.
      when (reader.selectName(options)) {
        0 -> video = videoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video", "video",
            reader)
        1 -> endCard = endCardAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endCard",
            "endCard", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UIOptions(
        video = video ?: throw Util.missingProperty("video", "video", reader),
        endCard = endCard ?: throw Util.missingProperty("endCard", "endCard", reader)
     )
  }

  override fun toJson(writer: JsonWriter, value: UIOptions?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("video")
    videoAdapter.toJson(writer, value.video)
    writer.name("endCard")
    endCardAdapter.toJson(writer, value.endCard)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("UIOptions").append(')')
  }
}
