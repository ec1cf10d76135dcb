/*
 * Keeps the cues and instant-hints configuration in the private "CuesConfig" SharedPreferences
 * file, storing scalars directly and lists and maps as Gson JSON strings. updateCuesSharedPref
 * writes the backend configuration in one editor batch, while the user cues data, locales, wake
 * word and favourite metadata come in through their own update methods. The getters read a fresh
 * value on each call, so a list or map they return is a new object whose changes stay unsaved
 * until it goes back through a matching update method. hasConfig and hasInstaHintsConfig judge
 * whether the stored data is present and still matches the current locale. clearCuesSharedPref
 * wipes every key at once.
 */
package com.amazon.aca.avt.configuration

import android.content.Context
import android.content.SharedPreferences
import com.amazon.aca.avt.configuration.model.AVTConfiguration
import com.amazon.aca.avt.configuration.model.FavoriteEntityMetadata
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.cues.model.CuesData
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import java.util.Locale
import javax.inject.Inject
import org.apache.commons.collections4.map.CaseInsensitiveMap

class CuesConfigSharedPrefHelper @Inject constructor(private val context: Context) {

    companion object {
        private val LOGGER = Logger.getLogger(CuesConfigSharedPrefHelper::class.java)

        /**
         * One Gson instance is shared by every helper instance; it is used only to convert the
         * lists and maps to and from JSON strings.
         */
        private val gson = Gson()

        private const val CUES_SHARED_PREF = "CuesConfig"
        private const val KEY_CUES_ENABLED = "cuesEnabled"
        private const val KEY_INSTANT_HINTS_ENABLED = "instantHintsEnabled"
        private const val KEY_NUMBER_OF_TOP_SLOTS = "numberOfTopSlots"
        private const val KEY_SYNC_INTERVAL_CUES_SERVICE = "syncIntervalCuesService"
        private const val KEY_SYNC_INTERVAL_AHS_CUES = "syncIntervalAHSCues"
        private const val KEY_SYNC_INTERVAL_AHS_INSTANT_HINTS = "syncIntervalAHSInstantHints"
        private const val KEY_PRIORITY_ORDER_OF_HINTS = "priorityOrderOfHints"
        private const val KEY_MAP_DAE_TO_LAST_UPDATED_TIME = "mapDAEToLastUpdatedTime"
        private const val KEY_PACKAGE_ACTIVITY_TO_DAE_MAPPING = "packageActivityToDAEMapping"
        private const val KEY_PACKAGE_TO_DAE_MAPPING = "packageToDAEMapping"
        private const val KEY_MAP_DAE_TO_LAST_AHS_SYNC_TIME = "mapDAEToLastAHSSyncTime"
        private const val KEY_MAP_DAE_TO_ENTERTAINMENT_HINT_COUNT = "mapDAEToEntertainmentHintCount"
        private const val ENTERTAINMENT_DOMAIN_DAE_LIST = "entertainmentDomainDAEList"
        private const val NON_ENTERTAINMENT_DOMAIN_DAE_LIST = "nonEntertainmentDomainDAEList"
        private const val KEY_IS_INSTAHINTS_AHS_SYNC_ENABLED = "isInstaHintsAHSSyncEnabled"

        private const val KEY_AHS_DAILY_SYNC_DAE_COUNT = "ahsDailySyncDAECount"
        private const val VIZZINI_FONT_WEBLAB_TREATMENT = "vizziniFontWeblabTreatment"

        private const val ALEXA_LOCALE = "ALEXA_LOCALE"
        private const val FAVOURITE_ENTITIES = "FavouriteEntities"
        private const val KNOWN_INTENTS = "KnownIntents"
        private const val LOCALE = "Locale"
        private const val FAVOURITE_ENTITIES_ROTATION_TIME = "FavouriteEntitiesRotationTime"
        private const val FAVOURITE_ENTITIES_METADATA = "FavouriteEntitiesMetadata"
        private const val WAKE_WORD = "wakeWord"
        private const val CUES_INSTAHINTS_STREAMLINE_ENABLED = "cuesInstaHintsStreamlineEnabled"
        private const val HINTS_DELAY_CONFIG = "hintsDelayConfig"
        private const val HINTS_CONTINUATION_ENABLED = "hintsContinuationEnabled"
        private const val DEFAULT_HINTS_DELAY_CONFIG = "{}"
        private const val LAUNCHER_VERSION_CODE = "launcherVersionCode"
        private const val IS_LAUNCHER_1P_HINTS_ENABLED = "isLauncher1PHintsEnabled"
    }

    /**
     * Fetched once when the helper is built; every getter and update method below reads or edits
     * this single preferences file.
     */
    private val sharedPref: SharedPreferences = context.getSharedPreferences(CUES_SHARED_PREF, Context.MODE_PRIVATE)

    /**
     * Returns false only when the cues-enabled key has never been written. A stored "disabled"
     * still counts as valid config. When cues are enabled, the stored cues data locale must match
     * the Alexa locale, or the device locale if the Alexa locale is missing or DLS is unsupported.
     */
    fun hasConfig(isDLSSupportedInFireTv: Boolean): Boolean {
        return if (!sharedPref.contains(KEY_CUES_ENABLED)) {
            LOGGER.i("cues enabled key not present")
            false
        } else if (!sharedPref.getBoolean(KEY_CUES_ENABLED, false)) {
            LOGGER.i("cues not enabled")
            true
        } else {
            val alexaLocale = this.alexaLocale;
            // Example: the Alexa locale is unset, and the device locale prints as "en_US" while
            // the stored locale is "en_us". The case-insensitive match then returns true. If the
            // stored locale is null, the comparison is false.
            if (alexaLocale.isNullOrEmpty() || !isDLSSupportedInFireTv) {
                context.resources.configuration.locale.toString()
                    .equals(getCuesDataLocale(), ignoreCase = true);
            } else {
                // An empty or missing cues data locale fails this branch even when an Alexa locale
                // is set.
                return !getCuesDataLocale().isNullOrEmpty() &&
                        getCuesDataLocale().equals(alexaLocale, ignoreCase = true);
            }
        }
    }

    /**
     * Both the entertainment hint-count map and the instant-hints flag must be stored. As in
     * hasConfig, a stored disabled flag returns true.
     */
    fun hasInstaHintsConfig(): Boolean {
        return if (!sharedPref.contains(KEY_MAP_DAE_TO_ENTERTAINMENT_HINT_COUNT) ||
            !sharedPref.contains(KEY_INSTANT_HINTS_ENABLED)
        ) {
            LOGGER.i("instahints enabled key not present")
            false
        } else if (!sharedPref.getBoolean(KEY_INSTANT_HINTS_ENABLED, false)) {
            LOGGER.i("insta hints not enabled")
            true
        } else {
            // The device locale is lowercased and then compared exactly. Example: "en_US" becomes
            // "en_us", which matches a stored "en_us" but not a stored "en_US".
            context.resources.configuration.locale.toString()
                .lowercase(Locale.getDefault()) == getCuesDataLocale()
        }
    }

    /**
     * Defaults to 0 slots when the backend config has not been saved yet.
     */
    fun getNumberOfTopSlots(): Int {
        return sharedPref.getInt(KEY_NUMBER_OF_TOP_SLOTS, 0)
    }

    /**
     * Defaults to 1 when no backend value is stored.
     */
    fun getAhsDailySyncDAECount(): Int {
        return sharedPref.getInt(KEY_AHS_DAILY_SYNC_DAE_COUNT, 1)
    }

    /**
     * The "[]" default turns a missing key into an empty list. A stored value that is not valid
     * JSON makes Gson throw, and nothing here catches it.
     */
    fun getPriorityOrderOfHints(): List<String> {
        val priorityOrderOfHintsString =
            sharedPref.getString(KEY_PRIORITY_ORDER_OF_HINTS, "[]")

        return gson.fromJson(
            priorityOrderOfHintsString,
            object : TypeToken<List<String>>() {}.type
        )
    }

    val isInstantHintsEnabled: Boolean get() {
        return sharedPref.getBoolean(KEY_INSTANT_HINTS_ENABLED, false)
    }

    val isCuesEnabled: Boolean get() {
        return sharedPref.getBoolean(KEY_CUES_ENABLED, false)
    }

    fun hintsContinuationEnabled(): Boolean {
        return sharedPref.getBoolean(HINTS_CONTINUATION_ENABLED, false)
    }

    /**
     * Each read builds a new case-insensitive map from the JSON, so a lookup with "Foo" finds a
     * key stored as "foo".
     */
    val hintsDelayConfig: CaseInsensitiveMap<String, Long> get() {
        var hintsDelayRecord = sharedPref.getString(HINTS_DELAY_CONFIG, DEFAULT_HINTS_DELAY_CONFIG)
        LOGGER.i("getHintsDelayConfig in sharedPref is $hintsDelayRecord")
        // A missing key, an empty string and the literal text "null" all fall back to "{}". Each
        // of them yields an empty map.
        if(hintsDelayRecord.isNullOrEmpty() || hintsDelayRecord.equals("null", ignoreCase = true)) {
            hintsDelayRecord = DEFAULT_HINTS_DELAY_CONFIG
        }
        LOGGER.i ("getHintsDelayConfig Final is $hintsDelayRecord")
        return gson.fromJson(hintsDelayRecord, object : TypeToken<CaseInsensitiveMap<String, Long>>() {}.type)
    }

    val isInstaHintsAHSSyncEnabled: Boolean get() {
        return sharedPref.getBoolean(KEY_IS_INSTAHINTS_AHS_SYNC_ENABLED, false)
    }

    fun isLauncher1PHintsEnabled(): Boolean {
        return sharedPref.getBoolean(IS_LAUNCHER_1P_HINTS_ENABLED, false)
    }

    /**
     * Changes only this flag. The next updateCuesSharedPref call overwrites it with the backend
     * value.
     */
    fun updateInstaHintsAHSSyncEnabled(isInstaHintsAHSSyncEnabled: Boolean) {
        with(sharedPref.edit()) {
            putBoolean(KEY_IS_INSTAHINTS_AHS_SYNC_ENABLED, isInstaHintsAHSSyncEnabled)
            apply()
        }
    }

    fun getSyncIntervalCuesService(): Long {
        /*
        DEFAULT currentValue 1 Day = 24 * 60 * 60 * 1000 (Milli second)
         */
        return sharedPref.getLong(KEY_SYNC_INTERVAL_CUES_SERVICE, 24 * 60 * 60 * 1000L)
    }

    val syncIntervalAHSCues: Long get() {
        /*
        DEFAULT CurrentValue 7 Days = 7 * 24 * 60 * 60 * 1000 (Milli second)
         */
        return sharedPref.getLong(KEY_SYNC_INTERVAL_AHS_CUES, 7 * 24 * 60 * 60 * 1000L)
    }

    fun getSyncIntervalAHSInstantHints(): Long {
        /*
        DEFAULT CurrentValue 7 Days = 7 * 24 * 60 * 60 * 1000 (Milli second)
         */
        return sharedPref.getLong(
            KEY_SYNC_INTERVAL_AHS_INSTANT_HINTS,
            7 * 24 * 60 * 60 * 1000L
        )
    }

    /**
     * With no stored value, this returns a new empty map, so callers can add entries and pass it
     * to updateMapDAEToLastUpdatedTime.
     */
    val mapDAEToLastUpdatedTime: CaseInsensitiveMap<String, Long> get() {
        val mapDAEToLastUpdatedTimeString =
            sharedPref.getString(KEY_MAP_DAE_TO_LAST_UPDATED_TIME, null)
        return if (mapDAEToLastUpdatedTimeString != null) {
            gson.fromJson(
                mapDAEToLastUpdatedTimeString,
                object : TypeToken<CaseInsensitiveMap<String, Long>>() {}.type
            )
        } else {
            CaseInsensitiveMap()
        }
    }

    /**
     * Keys and values stay case-sensitive here, unlike the CaseInsensitiveMap getters. A missing
     * key gives an immutable empty map.
     */
    val packageToDAEMapping: Map<String, String> get() {
        val packageToDAEMappingString =
            sharedPref.getString(KEY_PACKAGE_TO_DAE_MAPPING, null)

        return if (packageToDAEMappingString != null) gson.fromJson(
            packageToDAEMappingString,
            object : TypeToken<Map<String, String>>() {}.type
        ) else emptyMap()
    }

    /**
     * Works like packageToDAEMapping but reads the package-activity key. Lookups are also
     * case-sensitive.
     */
    fun getPackageActivityToDAEMapping(): Map<String, String> {
        val packageActivityToDAEMappingString =
            sharedPref.getString(KEY_PACKAGE_ACTIVITY_TO_DAE_MAPPING, null)

        return if (packageActivityToDAEMappingString != null) gson.fromJson(
            packageActivityToDAEMappingString,
            object : TypeToken<Map<String, String>>() {}.type
        ) else emptyMap()
    }

    /**
     * This is the read half of updateLastAHSSyncTime's read-modify-write cycle.
     */
    val mapDAEToLastAHSSyncTime: CaseInsensitiveMap<String, Long> get() {
        val mapDAEToLastAHSSyncTimeString =
            sharedPref.getString(KEY_MAP_DAE_TO_LAST_AHS_SYNC_TIME, null)
        return if (mapDAEToLastAHSSyncTimeString != null) {
            gson.fromJson(
                mapDAEToLastAHSSyncTimeString,
                object : TypeToken<CaseInsensitiveMap<String, Long>>() {}.type
            )
        } else {
            CaseInsensitiveMap()
        }
    }

    /**
     * The hint-count map must be stored for hasInstaHintsConfig to return anything but false.
     */
    val mapDAEToEntertainmentHintCount: CaseInsensitiveMap<String, Int> get() {
        val mapDAEToEntertainmentHintCountString =
            sharedPref.getString(KEY_MAP_DAE_TO_ENTERTAINMENT_HINT_COUNT, null)
        return if (mapDAEToEntertainmentHintCountString != null) {
            gson.fromJson(
                mapDAEToEntertainmentHintCountString,
                object : TypeToken<CaseInsensitiveMap<String, Int>>() {}.type
            )
        } else {
            CaseInsensitiveMap()
        }
    }

    /**
     * Entries written by updateCuesSharedPref are already lowercased with Locale.ROOT. Entries
     * written through updateEntertainmentDomainDAEList are stored exactly as given.
     */
    fun getEntertainmentDomainDAEList(): List<String> {
        val entertainmentDomainDAEList =
            sharedPref.getString(ENTERTAINMENT_DOMAIN_DAE_LIST, null)
        return if (entertainmentDomainDAEList != null) {
            gson.fromJson(entertainmentDomainDAEList, object : TypeToken<List<String>>() {}.type)
        } else {
            emptyList()
        }
    }

    /**
     * Replaces the whole stored list rather than merging. Passing an empty list stores "[]".
     */
    fun updateEntertainmentDomainDAEList(entertainmentDomainDAEList: List<String>) {
        with(sharedPref.edit()) {
            putString(ENTERTAINMENT_DOMAIN_DAE_LIST, gson.toJson(entertainmentDomainDAEList))
            apply()
        }
    }

    /**
     * A missing key gives an empty list, the same result as a stored "[]".
     */
    fun getNonEntertainmentDomainDAEList(): List<String> {
        val nonEntertainmentDomainDAEList =
            sharedPref.getString(NON_ENTERTAINMENT_DOMAIN_DAE_LIST, null)
        return if (nonEntertainmentDomainDAEList != null) {
            gson.fromJson(nonEntertainmentDomainDAEList, object : TypeToken<List<String>>() {}.type)
        } else {
            emptyList()
        }
    }

    /**
     * Replaces the whole list and stores entries unchanged. Only updateCuesSharedPref lowercases
     * them.
     */
    fun updateNonEntertainmentDomainDAEList(nonEntertainmentDomainDAEList: List<String>) {
        with(sharedPref.edit()) {
            putString(
                NON_ENTERTAINMENT_DOMAIN_DAE_LIST,
                gson.toJson(nonEntertainmentDomainDAEList)
            )
            apply()
        }
    }

    /**
     * Synchronized so two calls on this helper cannot both read the old map and drop each other's
     * entry. apply() updates the in-memory preferences before returning, so the next call reads
     * this entry.
     */
    @Synchronized
    fun updateLastAHSSyncTime(DAE: String, timeMillis: Long) {
        val startTime = System.currentTimeMillis()
        LOGGER.i("update last AHS SYNC time for $DAE started at $startTime")
        val mapDAEToLastAHSSyncTime = this.mapDAEToLastAHSSyncTime
        // The map is case-insensitive, so "Music" and "music" overwrite the same entry.
        mapDAEToLastAHSSyncTime[DAE] = timeMillis
        updateMapDAEToLastAHSSyncTime(mapDAEToLastAHSSyncTime)
        LOGGER.i("Time in millis taken to update last AHS SYNC time for $DAE = ${System.currentTimeMillis() - startTime}")
    }

    /**
     * Stores the whole map, replacing every entry kept under this key.
     */
    fun updateMapDAEToLastAHSSyncTime(mapDAEToLastAHSSyncTime: CaseInsensitiveMap<String, Long>) {
        with(sharedPref.edit()) {
            putString(KEY_MAP_DAE_TO_LAST_AHS_SYNC_TIME, gson.toJson(mapDAEToLastAHSSyncTime))
            apply()
        }
    }

    /**
     * Replaces the whole stored map, including entries that updateCuesSharedPref wrote from the
     * backend config.
     */
    fun updateMapDAEToLastUpdatedTime(mapDAEToLastUpdatedTime: CaseInsensitiveMap<String, Long>) {
        with(sharedPref.edit()) {
            putString(KEY_MAP_DAE_TO_LAST_UPDATED_TIME, gson.toJson(mapDAEToLastUpdatedTime))
            apply()
        }
    }

    /**
     * Defaults to 86400 when no rotation time is stored.
     */
    fun getFavouriteEntityRotationTime(): Long {
        return sharedPref.getLong(FAVOURITE_ENTITIES_ROTATION_TIME, 86400)
    }

    /**
     * Reads the favourite entities stored by updateUserCuesData. A missing key gives an empty map.
     */
    fun getFavouriteEntities(): Map<String, List<String>> {
        val mapFromSharedPref =
            sharedPref.getString(FAVOURITE_ENTITIES, null)

        return if (mapFromSharedPref != null) gson.fromJson(
            mapFromSharedPref,
            object : TypeToken<Map<String, List<String>>>() {}.type
        ) else emptyMap()
    }

    /**
     * Values are built by Gson into FavoriteEntityMetadata objects. A missing key gives an empty
     * map.
     */
    fun getFavouriteEntityMetadataList(): Map<String, FavoriteEntityMetadata> {
        val mapFromSharedPref =
            sharedPref.getString(FAVOURITE_ENTITIES_METADATA, null)

        return if (mapFromSharedPref != null) gson.fromJson(
            mapFromSharedPref,
            object : TypeToken<Map<String, FavoriteEntityMetadata>>() {}.type
        ) else emptyMap()
    }

    val wakeWord: String get() {
        // Storing null removes the key, so this falls back to "" and the !! cannot fail.
        return sharedPref.getString(WAKE_WORD, "")!!
    }

    val vizziniFontWeblabTreatment: String get() {
        // Any stored value outside "C", "T1" and "T2" falls back to "C", for example "T3". So does
        // a missing key.
        var weblabValue = sharedPref.getString(VIZZINI_FONT_WEBLAB_TREATMENT, "C")
        if (!(weblabValue in arrayOf("C", "T1", "T2"))) {
            weblabValue = "C"
        }
        // At this point the value is either one of the three array entries or "C", so the !!
        // cannot fail.
        return weblabValue!!
    }

    fun updateWakeWord(wakeWord: String?) {
        // Passing null removes the key; wakeWord then reads "".
        sharedPref.edit().putString(WAKE_WORD, wakeWord).apply()
    }

    /**
     * Passing null removes the key. alexaLocale then reads null, and hasConfig compares against
     * the device locale instead.
     */
    fun updateAlexaLocale(locale: String?) {
        sharedPref.edit().putString(ALEXA_LOCALE, locale).apply()
    }

    /**
     * Replaces the whole metadata map in one write.
     */
    fun updateFavouriteEntityMetadataList(map: Map<String, FavoriteEntityMetadata>) {
        with(sharedPref.edit()) {
            putString(FAVOURITE_ENTITIES_METADATA, gson.toJson(map))
            apply()
        }
    }

    /**
     * Returns the intents written by updateUserCuesData. A missing key gives an empty list.
     */
    fun getKnownIntents(): List<String> {
        val knownIntents = sharedPref.getString(KNOWN_INTENTS, null)

        return if (knownIntents != null) gson.fromJson(
            knownIntents,
            object : TypeToken<List<String>>() {}.type
        ) else emptyList()
    }

    /**
     * @return the Cues data locale
     */
    fun getCuesDataLocale(): String? {
        // Returns null until updateLocale has stored a value. While this is null, hasConfig is
        // false once cues are enabled.
        return sharedPref.getString(LOCALE, null)
    }


    /**
     * Passing null removes the locale. hasConfig then returns false whenever cues are enabled.
     */
    fun updateLocale(locale: String?) {
        sharedPref.edit().putString(LOCALE, locale).apply()
    }

    val alexaLocale: String? get() {
        return sharedPref.getString(ALEXA_LOCALE, null)
    }

    val isCuesInstaHintsStreamlineEnabled: Boolean get() {
        return sharedPref.getBoolean(CUES_INSTAHINTS_STREAMLINE_ENABLED, false)
    }

    /**
     * Both values are serialized before the editor opens and saved in the same apply(), so readers
     * see either both new values or neither.
     */
    fun updateUserCuesData(userCuesData: CuesData) {
        val favouriteEntities: String = gson.toJson(userCuesData.favouriteEntities)
        val knownIntents: String = gson.toJson(userCuesData.knownIntents)

        with(sharedPref.edit()) {
            putString(FAVOURITE_ENTITIES, favouriteEntities)
            putString(KNOWN_INTENTS, knownIntents)
            apply()
        }
    }

    /**
     * Every backend field is written through one editor and one apply(), so the new configuration
     * replaces the old one as a single batch. Locales, wake word, favourites, favourite metadata
     * and known intents are left untouched.
     */
    fun updateCuesSharedPref(backendResponse: AVTConfiguration) {
        val cuesConfigs = backendResponse.cuesConfigs

        with(sharedPref.edit()) {
            putBoolean(KEY_CUES_ENABLED, cuesConfigs.cuesEnabled)
            putBoolean(KEY_INSTANT_HINTS_ENABLED, cuesConfigs.instantHintsEnabled)
            putInt(KEY_NUMBER_OF_TOP_SLOTS, cuesConfigs.numberOfTopSlots)
            putLong(KEY_SYNC_INTERVAL_AHS_CUES, cuesConfigs.syncIntervalAHSCues)
            putLong(
                KEY_SYNC_INTERVAL_AHS_INSTANT_HINTS, cuesConfigs.syncIntervalAHSInstantHints
            )
            putLong(
                KEY_SYNC_INTERVAL_CUES_SERVICE, cuesConfigs.syncIntervalCuesService
            )
            putString(
                KEY_PRIORITY_ORDER_OF_HINTS, gson.toJson(cuesConfigs.priorityOrderOfHints)
            )
            putString(
                KEY_MAP_DAE_TO_LAST_UPDATED_TIME,
                gson.toJson(cuesConfigs.mapDAEToLastUpdatedTime)
            )
            putString(
                KEY_PACKAGE_ACTIVITY_TO_DAE_MAPPING,
                gson.toJson(cuesConfigs.packageActivityToDAEMapping)
            )

            putString(
                KEY_PACKAGE_TO_DAE_MAPPING,
                gson.toJson(cuesConfigs.packageToDAEMapping)
            )

            // Entries are lowercased with Locale.ROOT, so "Music" is stored as "music" whatever
            // the device language.
            putString(
                ENTERTAINMENT_DOMAIN_DAE_LIST,
                gson.toJson(cuesConfigs.entertainmentDomainDAEList.map { it.lowercase(Locale.ROOT) })
            )
            putString(
                NON_ENTERTAINMENT_DOMAIN_DAE_LIST,
                gson.toJson(cuesConfigs.nonEntertainmentDomainDAEList.map { it.lowercase(Locale.ROOT) })
            )
            // Storing this map, together with the instant-hints flag above, is what lets
            // hasInstaHintsConfig move past its first check.
            putString(
                KEY_MAP_DAE_TO_ENTERTAINMENT_HINT_COUNT,
                gson.toJson(cuesConfigs.mapDAEToEntertainmentHintCount)
            )

            putBoolean(
                KEY_IS_INSTAHINTS_AHS_SYNC_ENABLED,
                cuesConfigs.isInstaHintsAHSSyncEnabled
            )
            putInt(KEY_AHS_DAILY_SYNC_DAE_COUNT, cuesConfigs.ahsDailySyncDAECount)
            putString(
                VIZZINI_FONT_WEBLAB_TREATMENT, cuesConfigs.vizziniFontWeblabTreatment
            )
            putBoolean(
                CUES_INSTAHINTS_STREAMLINE_ENABLED, cuesConfigs.cuesInstaHintsStreamlineEnabled
            )

            // Without an experiment config, hints continuation is stored as false instead of
            // keeping an older value.
            putBoolean(
                HINTS_CONTINUATION_ENABLED, cuesConfigs.cxExperimentConfig?.hintsContinuation ?: false
            )
            // Writes the text "null" when there is no experiment config; hintsDelayConfig maps
            // that to an empty map.
            putString(
                HINTS_DELAY_CONFIG, gson.toJson(cuesConfigs.cxExperimentConfig?.hintsDelayConfig)
            )
            putBoolean(IS_LAUNCHER_1P_HINTS_ENABLED, cuesConfigs.isLauncher1PHintsEnabled)
            apply()
        }
    }

    /**
     * Removes every key, including locales and wake word. Afterwards hasConfig returns false and
     * each getter returns its default.
     */
    fun clearCuesSharedPref() {
        sharedPref.edit().clear().apply()
    }
}
