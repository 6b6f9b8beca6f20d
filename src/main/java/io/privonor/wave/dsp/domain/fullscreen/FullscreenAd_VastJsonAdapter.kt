/*
 * Converts a fullscreen VAST ad between FullscreenAd.Vast and a JSON object, with one adapter per
 * field type fetched from the Joshi instance at construction. fromJson reads members in any order
 * and dispatches on each name's index in the options list, storing decoded values in nullable
 * locals. It builds the ad only after the whole object has been read, and throws if a required
 * field never appeared. toJson writes all twenty fields in options order. The field layout matches
 * the MRAID adapter, except that privonorViewUrl and privonorClickUrl come before responseExtras
 * and vastContent is added as a required last field.
 */
package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.ad.AdType
import io.privonor.wave.dsp.domain.AdResponseExtraValue
import io.privonor.wave.dsp.domain.Auction
import io.privonor.wave.dsp.domain.Campaign
import io.privonor.wave.dsp.domain.Experiment
import io.privonor.wave.dsp.domain.TestUser
import io.privonor.wave.dsp.domain.fullscreen.vast.VastContent
import io.privonor.wave.Joshi
import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Types
import io.privonor.wave.Util

/**
 * Required fields throw when absent or explicitly null: id, type, placementId, bidderName,
 * auction, experiment, campaign, testUser, isPrivonor, impressionTrackers, payloadIdentifier,
 * isOmEnabled and vastContent. The other seven, experimentsPartition, experiments,
 * privonorViewUrl, privonorClickUrl, responseExtras, uiOptions and installPrompt, may be absent or
 * null.
 */
class FullscreenAd_VastJsonAdapter(joshi: Joshi) : JsonAdapter<FullscreenAd.Vast>() {
    /**
     * selectName returns a name's position in this list, and the when branches in fromJson depend
     * on it. Here privonorViewUrl is 11, privonorClickUrl 12, responseExtras 13 and vastContent 19.
     * Adding a name in the middle shifts every later index.
     */
    private val options = JsonReader.Options.of("id", "type", "placementId", "bidderName",
		"auction", "experiment", "experimentsPartition", "experiments", "campaign", "testUser",
		"isPrivonor", "privonorViewUrl", "privonorClickUrl", "responseExtras", "impressionTrackers", "payloadIdentifier",
		"isOmEnabled", "uiOptions", "installPrompt", "vastContent")
  
    /**
     * Shared by the four required strings id, placementId, bidderName and payloadIdentifier; each
     * call site in fromJson turns a null result into an error.
     */
    private val stringAdapter = joshi.adapter(String::class.java, emptySet(), "id")
  
    private val typeAdapter = joshi.adapter(AdType::class.java, emptySet(),
        "type")
  
    private val auctionAdapter = joshi.adapter(Auction::class.java, emptySet(), "auction")
  
    private val experimentAdapter = joshi.adapter(Experiment::class.java, emptySet(), "experiment")
  
    /**
     * Boxed Int type, matching the nullable Int? local that is handed to the ad without a check.
     */
    private val experimentsPartitionAdapter = joshi.adapter(Int::class.javaObjectType, emptySet(), "experimentsPartition")
  
    /**
     * Its result goes straight into the MutableList local and on to the constructor, so a null
     * experiments list is kept as null.
     */
    private val experimentsAdapter = joshi.adapter<MutableList<Experiment>?>(Types.newParameterizedType(MutableList::class.java, Experiment::class.java), emptySet(), "experiments")
  
    private val campaignAdapter = joshi.adapter(Campaign::class.java, emptySet(), "campaign")
  
    private val testUserAdapter = joshi.adapter(TestUser::class.java, emptySet(), "testUser")
  
    /**
     * Shared by the required isPrivonor and isOmEnabled.
     */
    private val booleanAdapter = joshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
        "isPrivonor")
  
    /**
     * Also reads and writes privonorClickUrl. Callers do not null-check its result, so both URLs may
     * be null.
     */
    private val privonorViewUrlAdapter = joshi.adapter(String::class.java, emptySet(),
        "privonorViewUrl")
  
    /**
     * responseExtras is optional; the decoded map, or null, is stored as it is.
     */
    private val responseExtrasAdapter = joshi.adapter<Map<String, AdResponseExtraValue>?>(Types.newParameterizedType(Map::class.java, String::class.java,
        AdResponseExtraValue::class.java), emptySet(), "responseExtras")
  
    /**
     * The adapter's type allows null, but fromJson rejects a null or missing impressionTrackers
     * list.
     */
    private val impressionTrackersAdapter = joshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "impressionTrackers")
  
    private val uiOptionsAdapter = joshi.adapter(UIOptions::class.java, emptySet(), "uiOptions")
  
    private val installPromptAdapter = joshi.adapter(FullscreenAd.InstallPrompt::class.java,
        emptySet(), "installPrompt")
  
    /**
     * Only this adapter has it: vastContent is required, so a null value throws as it is read and
     * an absent one throws when the ad is built.
     */
    private val vastContentAdapter = joshi.adapter(VastContent::class.java, emptySet(), "vastContent")
  
  /**
   * Capacity 39 fits exactly: 21 characters of prefix, 17 for FullscreenAd.Vast and 1 for the
   * parenthesis.
   */
  override fun toString(): String = StringBuilder(39).append("GeneratedJsonAdapter(").append("FullscreenAd.Vast").append(')').toString()

    /**
     * Each local stays null until its member is read with a value, so for a required field a null
     * after the loop means the member was missing. Names may come in any order, a repeated name
     * keeps only its last value, and unknown names are ignored. For example, an object with every
     * required member except vastContent is read fully and then fails with missingProperty for
     * vastContent.
     */
    override fun fromJson(reader: JsonReader): FullscreenAd.Vast {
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
        var privonorViewUrl: String? = null
        var privonorClickUrl: String? = null
        var responseExtras: Map<String, AdResponseExtraValue>? = null
        var impressionTrackers: List<String>? = null
        var payloadIdentifier: String? = null
        var isOmEnabled: Boolean? = null
        var uiOptions: UIOptions? = null
        var installPrompt: FullscreenAd.InstallPrompt? = null
        var vastContent: VastContent? = null
        
        reader.beginObject()
        while (reader.hasNext()) {
            // The returned index is the name's position in options; indexes 11 to 13 mean
            // different fields here than in the MRAID adapter, so branches cannot be copied
            // between the two without rechecking them.
            when (reader.selectName(options)) {
                -1 -> {
                    // Skips an unmatched name and its value so the loop can go on to the next
                    // member, and extra members never fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Required fields fail immediately on an explicit null, naming the field,
                    // before the rest of the object is read.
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
                // Optional fields accept null and need no check; leaving them out of the JSON
                // gives the same null.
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
                11 -> privonorViewUrl = privonorViewUrlAdapter.fromJson(reader)
                12 -> privonorClickUrl = privonorViewUrlAdapter.fromJson(reader)
                13 -> responseExtras = responseExtrasAdapter.fromJson(reader)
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
                19 -> {
                    // Same rule as the other required fields: an explicit null for vastContent
                    // throws here.
                    vastContent = vastContentAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("vastContent", "vastContent", reader)
                    
                }
            }
        }
        // Called once the loop has consumed every member; only then are missing required fields
        // reported, in constructor argument order.
        reader.endObject()
        // If several required fields are absent, the first in this list is reported: with both
        // type and vastContent missing, the error names type.
        return FullscreenAd.Vast(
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
            privonorViewUrl = privonorViewUrl,
            privonorClickUrl = privonorClickUrl,
            responseExtras = responseExtras,
            impressionTrackers = impressionTrackers ?: throw Util.missingProperty("impressionTrackers", "impressionTrackers", reader),
            payloadIdentifier = payloadIdentifier ?: throw Util.missingProperty("payloadIdentifier", "payloadIdentifier", reader),
            isOmEnabled = isOmEnabled ?: throw Util.missingProperty("isOmEnabled", "isOmEnabled", reader),
            uiOptions = uiOptions,
            installPrompt = installPrompt,
            vastContent = vastContent ?: throw Util.missingProperty("vastContent", "vastContent", reader)
            )
        }

    /**
     * Writes only a non-null ad; a null argument throws NullPointerException rather than producing
     * a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: FullscreenAd.Vast?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        
        // All twenty names are written in options order, optional ones too, so this output holds
        // every member fromJson looks for and no unknown names for it to skip.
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
        
        writer.name("privonorViewUrl")
        privonorViewUrlAdapter.toJson(writer, value.privonorViewUrl)
        
        writer.name("privonorClickUrl")
        privonorViewUrlAdapter.toJson(writer, value.privonorClickUrl)
        
        writer.name("responseExtras")
        responseExtrasAdapter.toJson(writer, value.responseExtras)
        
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
        
        // vastContent is written last, after installPrompt, matching its index 19 in options.
        writer.name("vastContent")
        vastContentAdapter.toJson(writer, value.vastContent)
        
        // Ends the object begun by beginObject; the two calls must stay paired.
        writer.endObject()
    }
}
