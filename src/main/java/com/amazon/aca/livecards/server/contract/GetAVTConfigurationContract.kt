package com.amazon.aca.livecards.server.contract

import com.google.gson.annotations.SerializedName

/**
 * Service Contract for the AVT configuration.
 */
class GetAVTConfigurationContract {
    /**
     * The AVT configuration response body contract.
     */
    data class ResponseBody(

        /**
         * The AVT card configuration per ASIN to be used for the app.
         */
        @SerializedName("AVTAppConfigs")
        val AVTAppConfigs: Map<String, AVTAppConfigs>,

        /**
         * Time to live for the app launch service.
         */

        @SerializedName("appLaunchServiceTTLMillis")
        val appLaunchServiceTTLMillis: Long,

        @SerializedName("periodicSyncInitialBackoffMillis")
        val periodicSyncInitialBackoffMillis: Long,

        @SerializedName("periodicSyncIntervalMillis")
        val periodicSyncIntervalMillis: Long,

        @SerializedName("CuesConfigs")
        val CuesConfigs: CuesConfigs

    )

    /**
     * The configuration of a single hint type.
     */
    data class HintTypeConfig (

        /**
         * The application ID for AHS based hint retrieval.
         */
        @SerializedName("application")
        val ahsApplication: String,

        /**
         * The domain to filter AHS suggestions.
         */
        @SerializedName("domain")
        val ahsDomain: String,

        /**
         * The event type to filter AHS suggestions.
         */
        @SerializedName("eventType")
        val ahsEventType: String,

        /**
         * The duration to display a hint.
         */
        @SerializedName("displayTimeMillis")
        val displayTimeMillis : Long,

        /**
         * The delay between a trigger and displaying a hint.
         */
        @SerializedName("triggerToHintDelayMillis")
        val triggerToHintDelayMillis : Long,

        /**
         * The login status dependency for the hint.
         */
        @SerializedName("loginStatusDependency")
        val loginStatusDependency : String,

        /**
         * Boolean to say whether to show hints during media play.
         */
        @SerializedName("showDuringMediaPlay")
        val showDuringMediaPlay : Boolean,

        /**
         * Total number of voice tips to be shown.
         */
        @SerializedName("totalVoiceTipsShown")
        val totalVoiceTipsShown : Int,

        /**
         * Reset time counter for hints. time between two total voice tip shown.
         */
        @SerializedName("resetCounter")
        val resetCounter : Int,

        /**
         * The maximum delay before a hint is displayed.
         */
        @SerializedName("maxDisplayDelayMillis")
        val maxDisplayDelayMillis : Long

    )

    /**
     * Gson fills this class without calling its Kotlin constructor, so a key missing from the JSON
     * leaves an Int or Long at 0, and a map or String at null, even where the type is non-null.
     * Only asin and weblab are declared nullable. Durations such as coolDownMillis are in
     * milliseconds, and hintTypes is keyed by the trigger type string. The map key in
     * ResponseBody.AVTAppConfigs and the asin field inside each entry are parsed separately, so
     * the two can differ.
     */
    data class AVTAppConfigs (
        /**
         * The Asin for the App.
         */
        @SerializedName("asin")
        val asin: String?,

        /**
         * The Weblab group name.
         */
        @SerializedName("weblab")
        val weblab: String?,

        /**
         * Minimum number of App launches required before hints can be shown.
         */
        @SerializedName("minimumAppLaunchEvents")
        val minimumAppLaunchEvents: Int,

        /**
         * The base version.
         */
        @SerializedName("baseVersion")
        val baseVersion: Int,

        /**
         * The cool down period.
         */
        @SerializedName("coolDownMillis")
        val coolDownMillis: Long,

        /**
         * The daily voice tip limit.
         */
        @SerializedName("voiceTipLimitCountPerDay")
        val voiceTipLimitCountPerDay: Int,

        /**
         * Hint configurations per trigger type.
         */
        @SerializedName("hintTypes")
        val hintTypes: Map<String, HintTypeConfig>
    )

    data class CuesConfigs(
        @SerializedName("instantHintsEnabled")
        val instantHintsEnabled: Boolean,

        @SerializedName("cuesEnabled")
        val cuesEnabled: Boolean,

        @SerializedName("syncIntervalCuesService")
        val syncIntervalCuesService: Long,

        @SerializedName("syncIntervalAHSCues")
        val syncIntervalAHSCues: Long,

        @SerializedName("syncIntervalAHSInstantHints")
        val syncIntervalAHSInstantHints: Long,

        @SerializedName("numberOfTopSlots")
        val numberOfTopSlots: Int,

        @SerializedName("priorityOrderOfHints")
        val priorityOrderOfHints: List<String>,

        @SerializedName("mapDAEToLastUpdatedTime")
        val mapDAEToLastUpdatedTime : Map<String,Long>,

        @SerializedName("packageToDAEMapping")
        val packageToDAEMapping : Map<String,String>,

        @SerializedName("packageActivityToDAEMapping")
        val packageActivityToDAEMapping : Map<String,String>,

        @SerializedName("entertainmentDomainDAEs")
        val entertainmentDomainDAEList : List<String>,

        @SerializedName("nonEntertainmentDomainDAEs")
        val nonEntertainmentDomainDAEList : List<String>,

        @SerializedName("mapDAEToNonEntertainmentHintCount")
        val mapDAEToEntertainmentHintCount : Map<String, Int>,

        @SerializedName("isInstaHintsAHSSyncEnabled")
        val isInstaHintsAHSSyncEnabled : Boolean,

        @SerializedName("ahsDailySyncDAECount")
        val ahsDailySyncDAECount : Int,

        @SerializedName("vizziniFontWeblabTreatment")
        val vizziniFontWeblabTreatment : String?,

        @SerializedName("cuesInstaHintsStreamlineEnabled")
        val cuesInstaHintsStreamlineEnabled : Boolean,

        @SerializedName("isLauncher1PHintsEnabled")
        val isLauncher1PHintsEnabled : Boolean,

        @SerializedName("cxExperimentConfig")
        val cxExperimentConfig : CXExperimentConfig
    )
}
