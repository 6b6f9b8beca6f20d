/*
 * Converts between JSON objects and Vendor values using child adapters obtained from the Moshi
 * instance when this adapter is built. fromJson maps each key to an index through options, keeps
 * each value in a local, and checks the required values only after the object closes. If enabled
 * or legIntEnabled is absent, mask keeps that property's bit set, and the object is built through
 * a constructor found by reflection that lets Vendor supply its own default; that constructor is
 * cached in constructorRef. toJson writes all eighteen properties back in the same key order.
 */
package io.privonor.wave.tcf

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.Types
import io.privonor.wave.Util

import java.lang.reflect.Constructor

import collections.Sets

class VendorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Vendor>() {
    /**
     * selectName returns a key's position in this list, so id is 0 and legIntEnabled is 17; the
     * when branches in fromJson and the mask bits depend on this order.
     */
    private val options =
        JsonReader.Options.Companion.of(
            "id",
            "name",
            "purposes",
            "legIntPurposes",
            "flexiblePurposes",
            "specialPurposes",
            "features",
            "specialFeatures",
            "cookieMaxAgeSeconds",
            "usesCookies",
            "cookieRefresh",
            "usesNonCookieAccess",
            "dataRetention",
            "urls",
            "dataDeclaration",
            "deviceStorageDisclosureUrl",
            "enabled",
            "legIntEnabled",
        );

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, Sets.emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, Sets.emptySet(), "name")

    /**
     * Shared by all seven List<Int> properties; the elements use the boxed Integer type because
     * generic type arguments cannot be primitive.
     */
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), Sets.emptySet(), "purposes")

    /**
     * Uses the boxed Integer type, unlike intAdapter, so cookieMaxAgeSeconds may hold null.
     */
    private val nullableIntAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, Sets.emptySet(), "cookieMaxAgeSeconds")

    /**
     * Shared by all five Boolean properties; each use in fromJson throws on a JSON null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, Sets.emptySet(), "usesCookies")

    private val nullableDataRetentionAdapter: JsonAdapter<DataRetention?> =
        moshi.adapter(DataRetention::class.java, Sets.emptySet(), "dataRetention")

    private val listOfVendorURLAdapter: JsonAdapter<List<VendorURL>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, VendorURL::class.java), Sets.emptySet(), "urls")

    /**
     * Same String type as stringAdapter, but fromJson keeps a null result instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, Sets.emptySet(), "deviceStorageDisclosureUrl")

    /**
     * Constructor that accepts defaults, looked up on the first fromJson call that needs it and
     * reused afterwards; volatile so that a reference stored by one thread is visible to other
     * threads.
     */
    @Volatile
    private var constructorRef: Constructor<Vendor>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): Vendor {
        // Each local starts as null, so a null after the loop means the key never appeared, or
        // held an allowed JSON null.
        var id: Int? = null
        var name: String? = null
        var purposes: List<Int>? = null
        var legIntPurposes: List<Int>? = null
        var flexiblePurposes: List<Int>? = null
        var specialPurposes: List<Int>? = null
        var features: List<Int>? = null
        var specialFeatures: List<Int>? = null
        var cookieMaxAgeSeconds: Int? = null
        var usesCookies: Boolean? = null
        var cookieRefresh: Boolean? = null
        var usesNonCookieAccess: Boolean? = null
        var dataRetention: DataRetention? = null
        var urls: List<VendorURL>? = null
        var dataDeclaration: List<Int>? = null
        var deviceStorageDisclosureUrl: String? = null
        // These start as false only so that the constructor has a value to receive; when a key is
        // absent, its set mask bit makes Vendor use its own default instead.
        var enabled: Boolean? = false
        var legIntEnabled: Boolean? = false
        // All bits are set at first. Reading enabled clears bit 16 and reading legIntEnabled
        // clears bit 17, which match their parameter positions in Vendor's constructor.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is not rejected: the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped together with its whole value, so extra JSON
                    // fields do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for a required property throws here through
                    // unexpectedNull, while an absent key is caught after the loop through
                    // missingProperty.
                    id = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    name = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("name", "name", reader)
                }

                2 -> {
                    purposes = nullableListOfIntAdapter.fromJson(reader)
                }

                3 -> {
                    legIntPurposes = nullableListOfIntAdapter.fromJson(reader)
                }

                4 -> {
                    flexiblePurposes = nullableListOfIntAdapter.fromJson(reader)
                }

                5 -> {
                    specialPurposes = nullableListOfIntAdapter.fromJson(reader)
                }

                6 -> {
                    features = nullableListOfIntAdapter.fromJson(reader)
                }

                7 -> {
                    specialFeatures = nullableListOfIntAdapter.fromJson(reader)
                }

                8 -> {
                    cookieMaxAgeSeconds = nullableIntAdapter.fromJson(reader)
                }

                9 -> {
                    usesCookies = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("usesCookies", "usesCookies", reader)
                }

                10 -> {
                    cookieRefresh = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("cookieRefresh", "cookieRefresh", reader)
                }

                11 -> {
                    usesNonCookieAccess = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("usesNonCookieAccess", "usesNonCookieAccess", reader)
                }

                12 -> {
                    dataRetention = nullableDataRetentionAdapter.fromJson(reader)
                }

                13 -> {
                    urls = listOfVendorURLAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("urls", "urls", reader)
                }

                14 -> {
                    dataDeclaration = nullableListOfIntAdapter.fromJson(reader)
                }

                15 -> {
                    deviceStorageDisclosureUrl = nullableStringAdapter.fromJson(reader)
                }

                16 -> {
                    enabled = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("enabled", "enabled", reader)
                    // This clears bit 16. For example, -1 becomes -65537, which has every bit set
                    // except bit 16.
                    mask = mask and 0x10000.inv()
                }

                17 -> {
                    legIntEnabled = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("legIntEnabled", "legIntEnabled", reader)
                    // This clears bit 17. After both keys have been read, mask is -196609, which
                    // equals 0x30000.inv().
                    mask = mask and 0x20000.inv()
                }
            }
        }
        reader.endObject()

        // Only the two branches above change mask. If the JSON has enabled but no legIntEnabled,
        // mask stays -65537, which is not equal to -196609, so the else branch runs.
        if (mask == 0x30000.inv()) {
            // Both defaulted properties were read, so the primary constructor can be used
            return Vendor(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                purposes = purposes,
                legIntPurposes = legIntPurposes,
                flexiblePurposes = flexiblePurposes,
                specialPurposes = specialPurposes,
                features = features,
                specialFeatures = specialFeatures,
                cookieMaxAgeSeconds = cookieMaxAgeSeconds,
                usesCookies = usesCookies ?: throw Util.missingProperty("usesCookies", "usesCookies", reader),
                cookieRefresh = cookieRefresh ?: throw Util.missingProperty("cookieRefresh", "cookieRefresh", reader),
                usesNonCookieAccess = usesNonCookieAccess
                    ?: throw Util.missingProperty("usesNonCookieAccess", "usesNonCookieAccess", reader),
                dataRetention = dataRetention,
                urls = urls ?: throw Util.missingProperty("urls", "urls", reader),
                dataDeclaration = dataDeclaration,
                deviceStorageDisclosureUrl = deviceStorageDisclosureUrl,
                enabled = enabled!!,
                legIntEnabled = legIntEnabled!!,
            )
        } else {
            // Missing defaulted properties go through the synthetic default-arguments constructor
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<Vendor> =
                constructorRef ?: Vendor::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    Integer::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    DataRetention::class.java,
                    List::class.java,
                    List::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // The arguments follow the parameter type list above: the eighteen values, then mask
            // in the Int slot and null in the marker slot. If that type list does not match
            // Vendor's constructor exactly, getDeclaredConstructor throws NoSuchMethodException. A
            // missing required property throws while these arguments are evaluated, before the
            // constructor runs.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                purposes,
                legIntPurposes,
                flexiblePurposes,
                specialPurposes,
                features,
                specialFeatures,
                cookieMaxAgeSeconds,
                usesCookies ?: throw Util.missingProperty("usesCookies", "usesCookies", reader),
                cookieRefresh ?: throw Util.missingProperty("cookieRefresh", "cookieRefresh", reader),
                usesNonCookieAccess
                        ?: throw Util.missingProperty("usesNonCookieAccess", "usesNonCookieAccess", reader),
                dataRetention,
                urls ?: throw Util.missingProperty("urls", "urls", reader),
                dataDeclaration,
                deviceStorageDisclosureUrl,
                enabled,
                legIntEnabled,
                mask,
                null,
            )
        }
    }

    /**
     * Properties are written in the same order as options, and null optional values are passed to
     * the nullable adapters rather than skipped here. A null Vendor is rejected outright.
     */
    override fun toJson(writer: JsonWriter, value: Vendor?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("purposes")
        nullableListOfIntAdapter.toJson(writer, value.purposes)
        writer.name("legIntPurposes")
        nullableListOfIntAdapter.toJson(writer, value.legIntPurposes)
        writer.name("flexiblePurposes")
        nullableListOfIntAdapter.toJson(writer, value.flexiblePurposes)
        writer.name("specialPurposes")
        nullableListOfIntAdapter.toJson(writer, value.specialPurposes)
        writer.name("features")
        nullableListOfIntAdapter.toJson(writer, value.features)
        writer.name("specialFeatures")
        nullableListOfIntAdapter.toJson(writer, value.specialFeatures)
        writer.name("cookieMaxAgeSeconds")
        nullableIntAdapter.toJson(writer, value.cookieMaxAgeSeconds)
        writer.name("usesCookies")
        booleanAdapter.toJson(writer, value.usesCookies)
        writer.name("cookieRefresh")
        booleanAdapter.toJson(writer, value.cookieRefresh)
        writer.name("usesNonCookieAccess")
        booleanAdapter.toJson(writer, value.usesNonCookieAccess)
        writer.name("dataRetention")
        nullableDataRetentionAdapter.toJson(writer, value.dataRetention)
        writer.name("urls")
        listOfVendorURLAdapter.toJson(writer, value.urls)
        writer.name("dataDeclaration")
        nullableListOfIntAdapter.toJson(writer, value.dataDeclaration)
        writer.name("deviceStorageDisclosureUrl")
        nullableStringAdapter.toJson(writer, value.deviceStorageDisclosureUrl)
        writer.name("enabled")
        // enabled and legIntEnabled are always written, so output from this method, when read
        // back, takes the primary-constructor path in fromJson.
        booleanAdapter.toJson(writer, value.enabled)
        writer.name("legIntEnabled")
        booleanAdapter.toJson(writer, value.legIntEnabled)
        writer.endObject()
    }

    /**
     * The capacity 28 is the exact length of the result: 21 characters for the prefix, 6 for
     * Vendor and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(28) {
            append("GeneratedJsonAdapter(").append("Vendor").append(')')
        }
}
