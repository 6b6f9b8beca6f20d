/*
 * Reads and writes VendorURL as a JSON object with the keys langId, privacy and legIntClaim. It
 * uses one String adapter whose results are checked for null and one whose null results are kept.
 * fromJson skips unknown keys and, after the object closes, throws missingProperty if langId or
 * privacy is absent. toJson writes all three keys in the same order.
 */
package io.privonor.wave.tcf

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.Util

import collections.Sets

class VendorURLJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VendorURL>() {
    /**
     * This order sets the indices 0 to 2 that the when branches in fromJson use.
     */
    private val options =
        JsonReader.Options.Companion.of("langId", "privacy", "legIntClaim");

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, Sets.emptySet(), "langId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, Sets.emptySet(), "legIntClaim")

    override fun fromJson(reader: JsonReader): VendorURL {
        var langId: String? = null
        var privacy: String? = null
        var legIntClaim: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the key is not in options. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for langId or privacy throws here, while an absent key is caught
                    // after the loop.
                    langId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("langId", "langId", reader)
                }

                1 -> {
                    privacy = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("privacy", "privacy", reader)
                }

                2 -> {
                    legIntClaim = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return VendorURL(
            langId = langId ?: throw Util.missingProperty("langId", "langId", reader),
            privacy = privacy ?: throw Util.missingProperty("privacy", "privacy", reader),
            legIntClaim = legIntClaim,
        )
    }

    override fun toJson(writer: JsonWriter, value: VendorURL?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("langId")
        stringAdapter.toJson(writer, value.langId)
        writer.name("privacy")
        stringAdapter.toJson(writer, value.privacy)
        writer.name("legIntClaim")
        nullableStringAdapter.toJson(writer, value.legIntClaim)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(31) {
            append("GeneratedJsonAdapter(").append("VendorURL").append(')')
        }
}
