/*
 * Serves read-only hint and configuration data to the InstaHintsClient lib through Android's
 * ContentProvider query interface. onCreate builds a Dagger component and injects three lazily
 * created helpers. query then matches the URI against five registered paths, reads an optional
 * locale from the selection, and fills a MatrixCursor with one column set per path, using the
 * hints helper and the cues configuration helper. Apart from the config path, every path adds rows
 * only when instant hints are enabled; otherwise it returns its columns with no rows. Unmatched
 * URIs, or a missing or mismatched locale where one is checked, yield a cursor with no columns,
 * and insert, update and delete always throw.
 */
package com.amazon.aca.instahints.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.dagger.modules.context.ContextModule
import com.amazon.aca.instahints.provider.dagger.DaggerInstaHintsProviderComponent
import com.amazon.aca.instahints.provider.utility.InstaHintsHelperUtils

import dagger.Lazy

import javax.inject.Inject

/**
 * Content provider that responds with data based on the requested type for the InstaHintsClient lib
 */
class InstaHintsProvider: ContentProvider() {

    /**
     * Lazy wrappers defer building each helper until query first calls get(). The fields are
     * lateinit, so the inject call in onCreate must fill them before query or
     * getLauncherExperience runs, or access throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var instaHintsHelper: Lazy<InstaHintsHelper>
    /**
     * Source of every config value and of the enabled flag that gates all data rows. It also
     * supplies the DAE hint counts, the favourite entities, the package mapping and the cues data
     * locale.
     */
    @Inject lateinit var cuesConfigSharedPrefHelper: Lazy<CuesConfigSharedPrefHelper>
    /**
     * Used only to count failures when reading the launcher version code.
     */
    @Inject lateinit var monitorMetricsRecorder : Lazy<AVTMonitorMetricsRecorder>

    companion object {
        private val LOGGER: Logger = Logger.getLogger(InstaHintsProvider::class.java)
        // Content Provider constants
        private const val AUTHORITY = "com.amazon.instahints.provider"
        // Each path name is both a single-segment URI path registered with the matcher and the
        // suffix of its MIME type below.
        private const val GET_CONFIG = "getConfig"
        private const val GET_ENTERTAINMENT_HINTS = "getEntertainmentDomainHints"
        private const val GET_NON_ENTERTAINMENT_HINTS = "getNonEntertainmentDomainHints"
        private const val GET_FAVOURITE_ENTITIES = "getFavouriteEntities"
        private const val GET_PACKAGE_SPECIFIC_DAES = "getPackageSpecificDAEs"
        // Directory MIME types are built as vnd.android.cursor.dir/<authority>.<path>, e.g. the
        // config path gives vnd.android.cursor.dir/com.amazon.instahints.provider.getConfig.
        private const val GET_CONFIG_TYPE = "vnd.android.cursor.dir/$AUTHORITY.$GET_CONFIG"
        private const val GET_ENTERTAINMENT_HINTS_TYPE = "vnd.android.cursor.dir/$AUTHORITY.$GET_ENTERTAINMENT_HINTS"
        private const val GET_NON_ENTERTAINMENT_HINTS_TYPE = "vnd.android.cursor.dir/$AUTHORITY.$GET_NON_ENTERTAINMENT_HINTS"
        private const val GET_FAVOURITE_ENTITIES_TYPE = "vnd.android.cursor.dir/$AUTHORITY.$GET_FAVOURITE_ENTITIES"
        private const val GET_PACKAGE_SPECIFIC_DAES_TYPE = "vnd.android.cursor.dir/$AUTHORITY.$GET_PACKAGE_SPECIFIC_DAES"
        // Match codes returned by uriMatcher must stay distinct from each other and from
        // UriMatcher.NO_MATCH (-1), so the when blocks can tell the paths apart.
        private const val GET_CONFIG_CODE = 1
        private const val GET_ENTERTAINMENT_HINTS_CODE = 2
        private const val GET_NON_ENTERTAINMENT_HINTS_CODE = 3
        private const val GET_FAVOURITE_ENTITIES_CODE = 4
        private const val GET_PACKAGE_SPECIFIC_DAES_CODE = 5
        // KEY_LOCALE is looked up in the query selection. The remaining keys are cursor column
        // names the client reads, so renaming any of them changes what the client receives.
        private const val KEY_LOCALE = "locale"
        private const val KEY_INSTAHINTS_ENABLED = "is_instahints_enabled"
        private const val KEY_ENTERTAINMENT_HINT_COUNT = "entertainment_hint_count"
        private const val KEY_LAUNCHER_EXPERIENCE = "launcher_experience"
        private const val KEY_VIZZINI_FONT_WEBLAB_TREATMENT = "vizzini_font_weblab_treatment"
        private const val KEY_IH_CUES_STREAMLINE = "ih_cues_streamline"
        private const val HINTS_CONTINUATION_ENABLED = "hints_continuation_enabled"
        private const val HINTS_DELAY_CONFIG = "hints_delay_config"
        private const val KEY_DAE = "dae"
        private const val KEY_HINT_ID = "hint_id"
        private const val KEY_HINT_TEXT = "text"
        private const val KEY_PACKAGE = "package"
        private const val KEY_ENTITY_NAME = "entity_name"
        private const val KEY_ENTITY_VALUES = "entity_values"
        // These are the two values getLauncherExperience can return, and Caltrain is the fallback.
        private const val LAUNCHER_EXPERIENCE_CALTRAIN = "Caltrain"
        private const val LAUNCHER_EXPERIENCE_JARVIS = "Jarvis"

        // Used to format favourite entity rows: values are joined with the delimiter, and names
        // are wrapped in the prefix and suffix.
        private const val FAVORITE_ENTITY_DELIMITER = "|"
        private const val FAVORITE_ENTITY_NAME_PREFIX = "{{"
        private const val FAVORITE_ENTITY_NAME_SUFFIX = "}}"
        // Cap passed to the hints helper for both entertainment and non-entertainment queries.
        private const val MAX_HINTS_LIMIT = 100
        // Count written for an entertainment hint whose DAE has no entry in the configured
        // mapping.
        private const val DEFAULT_ENTERTAINMENT_HINT_COUNT = 2
        // One shared instance parses query parameters out of selection and selectionArgs for every
        // call.
        private val utils = InstaHintsHelperUtils()
        // Launcher version codes at or above this value select the Jarvis experience.
        private const val LAUNCHER_APK_JARVIS_MIN_VERSIONCODE = 630000000
    }

    private val uriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI(AUTHORITY, GET_CONFIG, GET_CONFIG_CODE)
        addURI(AUTHORITY, GET_ENTERTAINMENT_HINTS , GET_ENTERTAINMENT_HINTS_CODE)
        addURI(AUTHORITY, GET_NON_ENTERTAINMENT_HINTS , GET_NON_ENTERTAINMENT_HINTS_CODE)
        addURI(AUTHORITY, GET_FAVOURITE_ENTITIES , GET_FAVOURITE_ENTITIES_CODE)
        addURI(AUTHORITY, GET_PACKAGE_SPECIFIC_DAES , GET_PACKAGE_SPECIFIC_DAES_CODE)
    }

    /**
     * Reports the directory MIME type for each registered path and null for any other URI.
     */
    override fun getType(uri: Uri): String? {
       return when (uriMatcher.match(uri)) {
            GET_CONFIG_CODE -> GET_CONFIG_TYPE
            GET_ENTERTAINMENT_HINTS_CODE -> GET_ENTERTAINMENT_HINTS_TYPE
           GET_NON_ENTERTAINMENT_HINTS_CODE -> GET_NON_ENTERTAINMENT_HINTS_TYPE
           GET_FAVOURITE_ENTITIES_CODE -> GET_FAVOURITE_ENTITIES_TYPE
            GET_PACKAGE_SPECIFIC_DAES_CODE -> GET_PACKAGE_SPECIFIC_DAES_TYPE
            else -> null
        }
    }
    /**
     * Android calls onCreate before any query, so this is where the lateinit fields get filled.
     * context!! throws if no context is attached yet, and returning true reports a successful
     * load.
     */
    override fun onCreate(): Boolean {
        // Get dagger
        val daggerInstaHintsProviderComponent = DaggerInstaHintsProviderComponent
                .builder()
                .contextModule(ContextModule(context!!))
                .build()
        // Initialize components
        daggerInstaHintsProviderComponent.inject(this)
        LOGGER.d("InstaHintsProvider onCreate successful")
        return true
    }

    /**
     * Returns the cursor object with requested information such as Configs/Hints
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        // Default result is a cursor with no columns and no rows. It is returned for unmatched
        // URIs and for hint or favourite requests whose locale check fails.
        var response: Cursor? =  MatrixCursor(arrayOf())
        // The result is null when the selection does not carry the KEY_LOCALE key.
        var locale: String? = utils.getQueryParam(KEY_LOCALE, selection, selectionArgs)
        // Lower-casing happens before both the hints lookup and the favourites locale comparison,
        // so "en-US" in the selection becomes "en-us".
        locale = locale?.toLowerCase()

        // The first get() on each Lazy creates the helper, and later queries reuse that same
        // instance.
        val instaHintsHelper = instaHintsHelper.get()
        val cuesConfigHelper = cuesConfigSharedPrefHelper.get()
        when (uriMatcher.match(uri)) {
            // Always returns exactly one row, regardless of locale or the enabled flag, so the
            // client can read the enabled flag itself.
            GET_CONFIG_CODE -> {
                LOGGER.d("Received request from InstaHintsClient lib for getConfig")
                val launcherExperience = getLauncherExperience()

                LOGGER.d("Sending Configs for GET_CONFIG_CODE URI : " +
                        "$KEY_INSTAHINTS_ENABLED: ${cuesConfigHelper.isInstantHintsEnabled}, " +
                        "$KEY_VIZZINI_FONT_WEBLAB_TREATMENT: ${cuesConfigHelper.vizziniFontWeblabTreatment}, " +
                        "$KEY_LAUNCHER_EXPERIENCE: $launcherExperience " +
                        "$KEY_IH_CUES_STREAMLINE: ${cuesConfigHelper.isCuesInstaHintsStreamlineEnabled} " +
                        "$HINTS_CONTINUATION_ENABLED: ${cuesConfigHelper.hintsContinuationEnabled()} " +
                        "$HINTS_DELAY_CONFIG: ${cuesConfigHelper.hintsDelayConfig}")

                response = MatrixCursor(arrayOf(KEY_INSTAHINTS_ENABLED,
                    KEY_LAUNCHER_EXPERIENCE,
                    KEY_VIZZINI_FONT_WEBLAB_TREATMENT,
                    KEY_IH_CUES_STREAMLINE,
                    HINTS_CONTINUATION_ENABLED,
                    HINTS_DELAY_CONFIG))
                // Values must stay in the same order as the column array above, since
                // MatrixCursor.addRow maps values to columns by position.
                response.addRow(arrayOf(cuesConfigHelper.isInstantHintsEnabled,
                    launcherExperience,
                    cuesConfigHelper.vizziniFontWeblabTreatment,
                    cuesConfigHelper.isCuesInstaHintsStreamlineEnabled,
                    cuesConfigHelper.hintsContinuationEnabled(),
                    cuesConfigHelper.hintsDelayConfig))

            }
            GET_ENTERTAINMENT_HINTS_CODE -> {
                // Without a locale the columnless default cursor is returned.
                if(locale == null) {
                    LOGGER.e("Received request from InstaHintsClient lib for getEntertainmentHints with null locale")
                } else {
                    LOGGER.d("Received request from InstaHintsClient lib for getEntertainmentHints for locale $locale")
                    // Columns are set before the enabled check, so a disabled feature yields an
                    // empty cursor that still has these four columns.
                    response = MatrixCursor(arrayOf(KEY_DAE, KEY_ENTERTAINMENT_HINT_COUNT, KEY_HINT_ID, KEY_HINT_TEXT))
                    if(cuesConfigHelper.isInstantHintsEnabled) {
                        val entertainmentHints = instaHintsHelper.getHintsForEntertainmentDomainDAEs(locale, MAX_HINTS_LIMIT)
                        val daeEntertainmentHintCountMapping = cuesConfigHelper.mapDAEToEntertainmentHintCount

                        for (hint in entertainmentHints) {
                            // The per-DAE count comes from the config mapping. For example, with
                            // mapping {A: 3}, a hint for DAE A gets 3 and a hint for DAE B gets
                            // the default 2.
                            var entertainmentHintCount = daeEntertainmentHintCountMapping[hint.DAE]
                            if (entertainmentHintCount == null) {
                                entertainmentHintCount = DEFAULT_ENTERTAINMENT_HINT_COUNT
                            }
                            response.addRow(arrayOf(hint.DAE, entertainmentHintCount, hint.hintId, hint.hintCaption))
                        }
                    }
                }
            }
            GET_NON_ENTERTAINMENT_HINTS_CODE -> {
                if(locale == null) {
                    LOGGER.e("Received request from InstaHintsClient lib for getNonEntertainmentHints with null locale")
                } else {
                    LOGGER.d("Received request from InstaHintsClient lib for getNonEntertainmentHints for locale $locale")
                    // Same shape as the entertainment case, but with only ID and text columns and
                    // no per-DAE count.
                    response = MatrixCursor(arrayOf(KEY_HINT_ID, KEY_HINT_TEXT))
                    if(cuesConfigHelper.isInstantHintsEnabled) {
                        val nonEntertainmentHints = instaHintsHelper.getHintsForNonEntertainmentDomainDAEs(locale, MAX_HINTS_LIMIT)
                        for (hint in nonEntertainmentHints) {
                            response.addRow(arrayOf(hint.hintId, hint.hintCaption))
                        }
                    }
                }
            }
            GET_FAVOURITE_ENTITIES_CODE -> {
                // Favourites are served only when the lower-cased request locale equals the locale
                // the cues data are held for; otherwise the columnless default is returned.
                if (locale == null || locale != cuesConfigHelper.getCuesDataLocale()) {
                    LOGGER.i("Received request from InstaHintsClient lib for getFavEntities with null locale or different locale")
                } else {
                    LOGGER.d("Received request from InstaHintsClient lib for getFavouriteEntities for locale $locale")
                    val favouriteEntities: Map<String, List<String>> = cuesConfigHelper.getFavouriteEntities()
                    response = MatrixCursor(arrayOf(KEY_ENTITY_NAME, KEY_ENTITY_VALUES))
                    if (cuesConfigHelper.isInstantHintsEnabled) {
                        for ((key, entityValues) in favouriteEntities) {
                            // Builds each entity's values into one delimited string, e.g. ["a",
                            // "b", "c"] becomes "a|b|c"; an empty list leaves the text empty.
                            var entityMappingsText = ""
                            for (value in entityValues) {
                                entityMappingsText = if (entityMappingsText == "") {
                                    value
                                } else {
                                    entityMappingsText + FAVORITE_ENTITY_DELIMITER + value
                                }
                            }
                            // The entity name is wrapped in double braces, so key city becomes
                            // "{{city}}".
                            response.addRow(arrayOf("$FAVORITE_ENTITY_NAME_PREFIX$key$FAVORITE_ENTITY_NAME_SUFFIX", entityMappingsText))
                        }
                    }
                }
            }
            // Does not depend on locale. It writes one row per package in the configured mapping,
            // and only when instant hints are enabled.
            GET_PACKAGE_SPECIFIC_DAES_CODE -> {
                LOGGER.d("Received request from InstaHintsClient lib for getPackageSpecificDAEs")
                val packageToDAEMapping: Map<String, String> = cuesConfigHelper.packageToDAEMapping
                response = MatrixCursor(arrayOf(KEY_PACKAGE, KEY_DAE))
                if (cuesConfigHelper.isInstantHintsEnabled) {
                    for ((packageExtracted, dae) in packageToDAEMapping) {
                        response.addRow(arrayOf(packageExtracted, dae))
                    }
                }
            }
            else -> {
                LOGGER.d("Received invalid request : $uri")
            }
        }
        // Never null here: it is either one of the branch cursors or the columnless default.
        return response
    }

    /**
     * Returns which launcher experience is connected as to serve content using [PackageManager]
     */
    private fun getLauncherExperience(): String {
        // Starts from Caltrain so that any lookup failure still returns a value.
        var launcherExperience = LAUNCHER_EXPERIENCE_CALTRAIN
        try {
           // getPackageInfo throws NameNotFoundException when the launcher package is not
           // installed, and the catch turns that into the Caltrain result.
           val versionCode = context!!
                .packageManager
                .getPackageInfo("com.amazon.tv.launcher", 0).versionCode
            if (versionCode >= LAUNCHER_APK_JARVIS_MIN_VERSIONCODE)
                launcherExperience = LAUNCHER_EXPERIENCE_JARVIS
        } catch (exception: Exception) {
            LOGGER.e("Exception in parsing launcherAPK VersionCode")
            // The counter name ends with the exception message, so each distinct message produces
            // its own counter, and a null message is formatted as "null".
            monitorMetricsRecorder.get().addCounter(String.format("InstaHints.VizziniSync.LauncherAPKVersionCodeRetrievalException.%s", exception.localizedMessage))
        }
        return launcherExperience
    }

    /**
     * The provider is read-only: insert, delete and update always throw
     * UnsupportedOperationException.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException("Insert: Unsupported operation")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException("Delete: Unsupported operation")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException("Update: Unsupported operation")
    }
}
