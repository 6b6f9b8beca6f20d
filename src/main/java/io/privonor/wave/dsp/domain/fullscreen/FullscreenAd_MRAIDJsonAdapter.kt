/*
 * Converts a fullscreen MRAID ad between its FullscreenAd.MRAID form and a JSON object. It uses
 * one adapter per field type, each fetched once from the Joshi instance passed to the constructor.
 * fromJson walks the object's members and maps each name to an index through the options list. It
 * decodes each value with the matching field adapter into a nullable local, and builds the ad only
 * after endObject, so member order in the input does not matter. toJson goes the other way and
 * writes every property name in the same order as the options list.
 */
package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.ad.AdType
import io.privonor.wave.dsp.domain.AdResponseExtraValue
import io.privonor.wave.dsp.domain.Auction
import io.privonor.wave.dsp.domain.Campaign
import io.privonor.wave.dsp.domain.Experiment
import io.privonor.wave.dsp.domain.TestUser
import io.privonor.wave.Joshi
import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Types
import io.privonor.wave.Util

/**
 * Reads and writes FullscreenAd.MRAID as a JSON object. Required fields fail when absent or
 * explicitly null. experimentsPartition, experiments, responseExtras, privonorViewUrl, privonorClickUrl,
 * uiOptions and installPrompt may be absent or null.
 */
class FullscreenAd_MRAIDJsonAdapter(joshi: Joshi) : JsonAdapter<FullscreenAd.MRAID>() {
    /**
     * selectName yields a name's position here, and fromJson's branches rely on it: responseExtras
     * is 11, privonorViewUrl 12, privonorClickUrl 13 and installPrompt 18, which is not the Vast
     * adapter's order. Inserting a name shifts every later index and the branch that reads it.
     */
    private val options = JsonReader.Options.of("id", "type", "placementId", "bidderName",
		"auction", "experiment", "experimentsPartition", "experiments", "campaign",
		"testUser", "isPrivonor", "responseExtras", "privonorViewUrl",
		"privonorClickUrl", "impressionTrackers", "payloadIdentifier", "isOmEnabled", "uiOptions",
		"installPrompt")
  
    /**
     * One String adapter serves id, placementId, bidderName and payloadIdentifier, and each of
     * those call sites throws on a null result because all four are required.
     */
    private val stringAdapter = joshi.adapter(String::class.java, emptySet(), "id")
  
    private val typeAdapter = joshi.adapter(AdType::class.java, emptySet(),
        "type")
  
    private val auctionAdapter = joshi.adapter(Auction::class.java, emptySet(), "auction")
  
    private val experimentAdapter = joshi.adapter(Experiment::class.java, emptySet(), "experiment")
  
    /**
     * Uses the boxed Int type, matching the nullable Int? local it fills and passes on unchecked.
     */
    private val experimentsPartitionAdapter = joshi.adapter(Int::class.javaObjectType, emptySet(), "experimentsPartition")
  
    /**
     * Decodes into the MutableList local that goes straight to the constructor; there is no null
     * check, so a null experiments list is kept as null.
     */
    private val experimentsAdapter = joshi.adapter<MutableList<Experiment>?>(Types.newParameterizedType(MutableList::class.java, Experiment::class.java), emptySet(), "experiments")
  
    private val campaignAdapter = joshi.adapter(Campaign::class.java, emptySet(), "campaign")
  
    private val testUserAdapter = joshi.adapter(TestUser::class.java, emptySet(), "testUser")
  
    /**
     * Shared by isPrivonor and isOmEnabled, both of which are required.
     */
    private val booleanAdapter = joshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
        "isPrivonor")
  
    /**
     * responseExtras is optional: the map is assigned as read, null included, and passed to the ad
     * unchanged.
     */
    private val responseExtrasAdapter = joshi.adapter<Map<String, AdResponseExtraValue>?>(Types.newParameterizedType(Map::class.java, String::class.java,
        AdResponseExtraValue::class.java), emptySet(), "responseExtras")
  
    /**
     * Also used for privonorClickUrl. Neither result is null-checked, so null URLs are kept as null.
     */
    private val privonorViewUrlAdapter = joshi.adapter(String::class.java, emptySet(),
        "privonorViewUrl")
  
    /**
     * Although this adapter's type is nullable, impressionTrackers is required: fromJson throws
     * both on an explicit null and on a missing member.
     */
    private val impressionTrackersAdapter = joshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "impressionTrackers")
  
    /**
     * uiOptions and the following installPrompt are optional and are assigned without a null
     * check.
     */
    private val uiOptionsAdapter = joshi.adapter(UIOptions::class.java, emptySet(), "uiOptions")
  
    private val installPromptAdapter = joshi.adapter(FullscreenAd.InstallPrompt::class.java,
        emptySet(), "installPrompt")
  
  /**
   * Capacity 40 is the exact length: 21 characters for the prefix, 18 for FullscreenAd.MRAID and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = StringBuilder(40).append("GeneratedJsonAdapter(").append("FullscreenAd.MRAID").append(')').toString()

    /**
     * Each local starts as null and serves as its own presence flag: a non-null value after the
     * loop means the member appeared with a value. The reader must be at an object. A repeated
     * name overwrites the earlier value, so {"id":"a","id":"b"} yields id "b".
     */
    override fun fromJson(reader: JsonReader): FullscreenAd.MRAID {
        var id: String? = null
        var type: AdType? = null
        var placementId: String? = null
        var bidderName: String? = null
        var auction: Auction? = null
        var experiment: Experiment? = null
        var experimentsPartition: Int? = null
        var experiments: MutableList<Experiment>? = null
        var campaign: Campaign? = null
        var testUser: TestUser? = null
        var isPrivonor: Boolean? = null
        var responseExtras: Map<String, AdResponseExtraValue>? = null
        var privonorViewUrl: String? = null
        var privonorClickUrl: String? = null
        var impressionTrackers: List<String>? = null
        var payloadIdentifier: String? = null
        var isOmEnabled: Boolean? = null
        var uiOptions: UIOptions? = null
        var installPrompt: FullscreenAd.InstallPrompt? = null
        
        reader.beginObject()
        // Loops until the object's members are used up; endObject and all missing-field checks run
        // only after the whole object has been consumed.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognized name gets -1, and both its name and its value are skipped so
                    // the next hasNext sees the following member; unknown fields never cause an
                    // error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for a required field throws at once, before later members
                    // are read; for example "id": null fails here even if every other field is
                    // valid.
                    id = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "id", reader)
                    
                }
                1 -> {
                    type = typeAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("type", "type", reader)
                    
                }
                2 -> {
                    placementId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("placementId", "placementId",
                        reader)
                    
                }
                3 -> {
                    bidderName = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("bidderName", "bidderName",
                        reader)
                    
                }
                4 -> {
                    auction = auctionAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("auction", "auction", reader)
                    
                }
                5 -> {
                    experiment = experimentAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("experiment", "experiment",
                        reader)
                    
                }
                // Optional members keep whatever the adapter returns, null included, and an absent
                // member simply leaves the local null.
                6 -> experimentsPartition = experimentsPartitionAdapter.fromJson(reader)
                7 -> experiments = experimentsAdapter.fromJson(reader)
                8 -> {
                    campaign = campaignAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("campaign", "campaign", reader)
                    
                }
                9 -> {
                    testUser = testUserAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("testUser", "testUser", reader)
                    
                }
                10 -> {
                    isPrivonor = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isPrivonor", "isPrivonor", reader)
                    
                }
                11 -> responseExtras = responseExtrasAdapter.fromJson(reader)
                12 -> privonorViewUrl = privonorViewUrlAdapter.fromJson(reader)
                13 -> privonorClickUrl = privonorViewUrlAdapter.fromJson(reader)
                14 -> {
                    impressionTrackers = impressionTrackersAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("impressionTrackers", "impressionTrackers", reader)
                    
                }
                15 -> {
                    payloadIdentifier = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("payloadIdentifier", "payloadIdentifier", reader)
                    
                }
                16 -> {
                    isOmEnabled = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isOmEnabled", "isOmEnabled", reader)
                    
                }
                17 -> uiOptions = uiOptionsAdapter.fromJson(reader)
                18 -> installPrompt = installPromptAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required values are checked in argument order, so with both campaign and
        // payloadIdentifier absent the missingProperty error names campaign, the earlier one.
        // Optional values pass through as null when absent.
        return FullscreenAd.MRAID(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            placementId = placementId ?: throw Util.missingProperty("placementId", "placementId", reader),
            bidderName = bidderName ?: throw Util.missingProperty("bidderName", "bidderName", reader),
            auction = auction ?: throw Util.missingProperty("auction", "auction", reader),
            experiment = experiment ?: throw Util.missingProperty("experiment", "experiment", reader),
            experimentsPartition = experimentsPartition,
            experiments = experiments,
            campaign = campaign ?: throw Util.missingProperty("campaign", "campaign", reader),
            testUser = testUser ?: throw Util.missingProperty("testUser", "testUser", reader),
            isPrivonor = isPrivonor ?: throw Util.missingProperty("isPrivonor", "isPrivonor", reader),
            responseExtras = responseExtras,
            privonorViewUrl = privonorViewUrl,
            privonorClickUrl = privonorClickUrl,
            impressionTrackers = impressionTrackers ?: throw Util.missingProperty("impressionTrackers", "impressionTrackers", reader),
            payloadIdentifier = payloadIdentifier ?: throw Util.missingProperty("payloadIdentifier", "payloadIdentifier", reader),
            isOmEnabled = isOmEnabled ?: throw Util.missingProperty("isOmEnabled", "isOmEnabled", reader),
            uiOptions = uiOptions,
            installPrompt = installPrompt
            )
        }

    /**
     * The value itself must be non-null; a null throws NullPointerException instead of writing a
     * JSON null, and the message points to nullSafe for nullable use.
     */
    override fun toJson(writer: JsonWriter, value: FullscreenAd.MRAID?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        
        // Every property name is written, optional ones included; how a null value such as an
        // absent privonorViewUrl comes out is left to the field adapter and the writer.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        
        writer.name("placementId")
        stringAdapter.toJson(writer, value.placementId)
        
        writer.name("bidderName")
        stringAdapter.toJson(writer, value.bidderName)
        
        writer.name("auction")
        auctionAdapter.toJson(writer, value.auction)
        
        writer.name("experiment")
        experimentAdapter.toJson(writer, value.experiment)
        
        writer.name("experimentsPartition")
        experimentsPartitionAdapter.toJson(writer, value.experimentsPartition)
        
        writer.name("experiments")
        experimentsAdapter.toJson(writer, value.experiments)
        
        writer.name("campaign")
        campaignAdapter.toJson(writer, value.campaign)
        
        writer.name("testUser")
        testUserAdapter.toJson(writer, value.testUser)
        
        writer.name("isPrivonor")
        booleanAdapter.toJson(writer, value.isPrivonor)
        
        writer.name("responseExtras")
        responseExtrasAdapter.toJson(writer, value.responseExtras)
        
        writer.name("privonorViewUrl")
        privonorViewUrlAdapter.toJson(writer, value.privonorViewUrl)
        
        writer.name("privonorClickUrl")
        privonorViewUrlAdapter.toJson(writer, value.privonorClickUrl)
        
        writer.name("impressionTrackers")
        impressionTrackersAdapter.toJson(writer, value.impressionTrackers)
        
        writer.name("payloadIdentifier")
        stringAdapter.toJson(writer, value.payloadIdentifier)
        
        writer.name("isOmEnabled")
        booleanAdapter.toJson(writer, value.isOmEnabled)
        
        writer.name("uiOptions")
        uiOptionsAdapter.toJson(writer, value.uiOptions)
        
        writer.name("installPrompt")
        installPromptAdapter.toJson(writer, value.installPrompt)
        
        // Closes the object opened by beginObject above; the two calls must stay paired when
        // fields are added.
        writer.endObject()
    }
}
