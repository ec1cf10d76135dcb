/*
 * Serves hint rows to other apps through a read-only ContentProvider with two content URIs, each
 * answered with a cursor of HINT_ID, LOCALE, CAPTION, DESCRIPTION and AVT_TITLE columns. onCreate
 * builds the Dagger component and injects the helpers, so the injected fields are usable only once
 * it has run. query matches the URI, reads weblab treatments and the first request context, and
 * then returns an empty cursor, returns null, or delegates to queryHints. queryHints tries the
 * remote getHints call only when its gating treatment is T1. Otherwise, or when that call yields
 * no rows, it falls back to a per-domain, per-event lookup through cuesHintHelper that filters
 * hints by their embedded weblab treatments.
 */
package com.amazon.aca.cues.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper
import com.amazon.aca.avt.configuration.model.ExperimentalHintResponseCode
import com.amazon.aca.avt.configuration.model.HintInfo
import com.amazon.aca.avt.hint.CuesHintHelper
import com.amazon.aca.avt.hint.CuesHintManager
import com.amazon.aca.avt.hint.HintExperimentHelper
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.avt.utils.AspUtils
import com.amazon.aca.avt.utils.OobeUtils
import com.amazon.aca.common.enums.WeblabTreatment
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.weblab.AcaMobileWeblabClient
import com.amazon.aca.cues.contextualizer.CuesDomainPrioritizer
import com.amazon.aca.cues.contextualizer.CuesHintContextualizer
import com.amazon.aca.cues.dagger.DaggerHintsProviderComponent
import com.amazon.aca.dagger.modules.context.ContextModule
import com.amazon.aca.livecards.server.contract.GetHintsContract
import com.amazon.aca.livecards.server.request.GetHintsRequestHelper
import com.amazon.cues.commons.CuesRequest
import com.amazon.cues.commons.CuesRequestContext
import com.amazon.cues.commons.HintsProviderUtils

import javax.inject.Inject

/**
 * Hints Provider is responsible for fetching Hint data from underlying cloud APIs.
 */
class HintsProvider : ContentProvider() {

    /**
     * The weblab names are var, so they can be reassigned at runtime. Each one is passed to
     * getAssignedTreatment as both the gating and the experimental name.
     */
    companion object {
        private const val AUTHORITY = "com.amazon.cues.hints.provider"
        private const val CUES_SERVICE_PATH = "getCuesServiceHints"
        private const val PATH = "getHints"

        // Content URIs served by this provider
        val URI: Uri = Uri.parse("content://$AUTHORITY/$PATH")
        /**
         * query serves rows on this URI only under the treatment combinations checked in its
         * second branch.
         */
        val URI_CuesService: Uri = Uri.parse("content://$AUTHORITY/$CUES_SERVICE_PATH")

        /**
         * These codes are returned by uriMatcher.match; any other URI yields UriMatcher.NO_MATCH,
         * which query and getType treat as invalid.
         */
        private val getHintsURIConstant = 1
        private val getCuesServiceHintsURIConstant = 2

        /**
         * These MIME types are returned by getType; the vnd.android.cursor.dir prefix marks a
         * multi-row result under the Android convention.
         */
        private val getHintsContentType = "vnd.android.cursor.dir/com.amazon.cues.hints.provider.getHints"
        private val getCuesServiceHintsContentType = "vnd.android.cursor.dir/com.amazon.cues.hints.provider.getCuesServiceHints"

        private val LOGGER = Logger.getLogger(HintsProvider::class.java)

        /**
         * When the response surface equals this value, no rows are returned and the first hint
         * caption is sent as a broadcast instead.
         */
        private const val GET_HINTS_SURFACE_ASP = "ASP"

        /**
         * This value is compared case-insensitively with each request context's domain. It decides
         * whether isCuesEnabled or the launcher 1P flag gates that context, and whether its hints
         * get contextualized.
         */
        var CUES_DOMAIN = "AVL_CUES"

        var DISABLE_HINT_CACHING_WEBLAB = "DISABLE_HINT_CACHING_794368"

        var CUES_GET_HINTS_GATING_WEBLAB = "CUES_GETHINTS_API_796890"

        var DISABLE_GETCUESDATA_API_CALL_WEBLAB = "DISABLE_GETCUESDATA_API_CALL_737757"

        var MIGRATE_AMBIENT_HINTS_WEBLAB = "AMBIENT_HINTS_MIGRATION_GETHINTSV2_794165"
    }

    // Matches the getHints and getCuesServiceHints paths
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    /**
     * This runs at construction, before onCreate, so getType works without any injected state.
     */
    init {
        uriMatcher.addURI(AUTHORITY, PATH, getHintsURIConstant)
        uriMatcher.addURI(AUTHORITY, CUES_SERVICE_PATH, getCuesServiceHintsURIConstant)
    }

    /**
     * Created at construction rather than injected. It parses the selection args into the request,
     * the hint limit and the request id.
     */
    val hintsProviderUtils = HintsProviderUtils()

    @Inject
    lateinit var cuesHintHelper: CuesHintHelper

    @Inject
    lateinit var cuesHintManager: CuesHintManager

    @Inject
    lateinit var mobileWeblabClient: AcaMobileWeblabClient

    @Inject
    lateinit var oobeUtils: OobeUtils

    @Inject
    lateinit var cuesConfigSharedPrefHelper: CuesConfigSharedPrefHelper

    @Inject
    lateinit var hintExperimentHelper: HintExperimentHelper

    @Inject
    lateinit var getHintsRequestHelper: GetHintsRequestHelper

    @Inject
    lateinit var cuesHintContextualizer: CuesHintContextualizer;

    @Inject
    lateinit var monitorMetricsRecorder: AVTMonitorMetricsRecorder

    /**
     * This uses only the URI matcher, so it is callable at any time; an unmatched URI returns
     * null.
     */
    override fun getType(uri: Uri): String? {
        val uriType = uriMatcher.match(uri)
        return when (uriType) {
            getHintsURIConstant -> getHintsContentType
            getCuesServiceHintsURIConstant -> getCuesServiceHintsContentType
            else -> null
        }
    }

    /**
     * The framework attaches the context before onCreate, which is what context!! relies on. If
     * building or injecting the component throws, the provider does not load.
     */
    override fun onCreate(): Boolean {
        val hintsProviderComponent = DaggerHintsProviderComponent.builder().contextModule(ContextModule(context!!)).build()
        hintsProviderComponent.inject(this)
        LOGGER.i("Successfully Loaded Hints Provider.")
        return true
    }

    /**
     * This function is responsible fetching hints from AVLCuesService or AHS.
     * @param selectionArgs Is used to build the cuesRequest
     * @return MatrixCursor consisting of hintID,locale,hintCaption,description,title information
     */
    fun queryHints(selectionArgs: Array<out String>?): MatrixCursor {
        // This column order must match every addRow array below and the empty cursors built in
        // query.
        val cursor = MatrixCursor(arrayOf("HINT_ID", "LOCALE", "CAPTION", "DESCRIPTION", "AVT_TITLE"))
        val cuesRequest: CuesRequest = hintsProviderUtils.getCuesRequestFromSelectionArgs(selectionArgs)
        // maxlimit is passed only to the fallback lookup; rows from the remote getHints response
        // are not capped by it.
        val maxlimit = hintsProviderUtils.getHintLimitFromSelectionArgs(selectionArgs)
        val requestId = hintsProviderUtils.getRequestIdFromSelectionArgs(selectionArgs)
        val isCuesEnabled = cuesConfigSharedPrefHelper.isCuesEnabled
        val wakeword = cuesHintManager.wakewordRetriever.getWakeword(context)
        // This lowercased locale fills the LOCALE column of remote rows only; fallback rows use
        // hintlist.locale.
        val locale: String = getHintsRequestHelper.locale.toLowerCase()

        LOGGER.i("Received request:$requestId from CuesClient Lib for fetching Hints")

        // check the gating weblab
        val cuesGetHintsTreatment = hintExperimentHelper.getAssignedTreatment(CUES_GET_HINTS_GATING_WEBLAB, CUES_GET_HINTS_GATING_WEBLAB, mobileWeblabClient)
        LOGGER.i("Treatment for $CUES_GET_HINTS_GATING_WEBLAB is $cuesGetHintsTreatment")

        // Only T1 attempts the remote call; every other treatment goes straight to the fallback
        // lookup.
        if (cuesGetHintsTreatment == WeblabTreatment.T1) {
            LOGGER.i("Calling getHints API of AVLCuesService to get hints")

            val oobeTimestamp = oobeUtils.getOobeCompleteTimestamp()
            val aspImpressionCount = AspUtils.getAspImpressionCounter(context!!)
            var responseBody: GetHintsContract.ResponseBody? = null
            try {
                // call() runs synchronously on the querying thread. Any Exception is logged and
                // counted and leaves responseBody null.
                responseBody = getHintsRequestHelper.getHintsCallable(cuesRequest, wakeword, oobeTimestamp, aspImpressionCount).call()
            } catch (e: Exception) {
                LOGGER.e("Error retrieving data from getHints API ", e)
                monitorMetricsRecorder.addCounter("GetHintsError", 1.0)
            }

            // After an exception, the null body also reaches the else branch, so one failure
            // increments both GetHintsError and GetHints.NullResponseCount.
            if (responseBody != null) {
                LOGGER.i("Received response from getHintsv2")
                val surface = responseBody.surface
                val hintInfoList = responseBody.hintInfoList
                // Only the ASP branch returns early. After the other branches, control reaches the
                // row loop below, so hints arriving with a null or empty surface are still added
                // as rows.
                if (surface.isNullOrEmpty()) {
                    // invalid scenario, silently ignore it
                    LOGGER.i("Surface is null or empty")
                } else if (hintInfoList.isNullOrEmpty()) {
                    // invalid scenario, silently ignore it
                    LOGGER.i("hintInfoList is null or empty")
                    // This counter fires only when the surface is present but the list is empty;
                    // the fallback then runs because no rows were added.
                    monitorMetricsRecorder.addCounter("GetHints.EmptyResponseCount", 1.0)
                } else if (surface == GET_HINTS_SURFACE_ASP) {
                    LOGGER.i("getHints response has ASP surface")
                    var caption: String? = null
                    if (hintInfoList.size > 0) {
                        val alexaIntegratedHint = hintInfoList.get(0)
                        caption = alexaIntegratedHint.hintCaption
                    }
                    // The broadcast result is only logged. The returned cursor is empty either
                    // way, and because of the early return the fallback lookup never runs for ASP.
                    if (AspUtils.sendAspBroadcast(context!!, caption)) {
                        LOGGER.i("Successful sending ASP directive")
                    } else {
                        LOGGER.i("Failed to send ASP directive")
                    }
                    return cursor
                }
                if (!hintInfoList.isNullOrEmpty()) {
                    // This counts once per response, not once per hint.
                    monitorMetricsRecorder.addCounter("GetHints.ValidResponseCount", 1.0)
                    for (hint in hintInfoList) {
                        LOGGER.i("Hints received from getHintsV2 : ${hint.hintCaption}")
                        cursor.addRow(arrayOf(hint.hintId, locale, hint.hintCaption, hint.hintDescription, hint.hintTitle))
                    }
                }
            } else {
                monitorMetricsRecorder.addCounter("GetHints.NullResponseCount", 1.0)
                LOGGER.i("Received null from AVLCuesService")
            }
            // Falls through to the AHS path whenever the getHints API yields no rows, including
            // after an exception, a null body or an empty list. An ASP surface has already
            // returned above.
            if (cursor.count != 0) {
                // For example, three remote hints give three rows here and skip the fallback
                // lookup; zero rows continue below.
                return cursor
            }
        }

        LOGGER.i("Calling AHS getHints")

        val cuesRequestContext: List<CuesRequestContext> = cuesRequest.cuesRequestContext

        // sort daes context
        val sortedCuesRequestContext = cuesRequestContext.sortedWith(CuesDomainPrioritizer())

        // Contexts are visited in the order CuesDomainPrioritizer defines, and sortedWith is
        // stable, so equally ranked contexts keep request order. Rows accumulate in one cursor
        // across all contexts and events.
        for (dae in sortedCuesRequestContext) {
            // check if CUES is enabled
            var skipLog = false
            // The CUES domain needs isCuesEnabled, while any other domain needs
            // isLauncher1PHintsEnabled(). For example, domain "avl_cues" with CUES disabled is
            // skipped at the outer check, and a non-CUES domain with the launcher flag off is
            // skipped at the inner one.
            if (!CUES_DOMAIN.equals(dae.domain, ignoreCase = true) || isCuesEnabled) {
                // continue if either domian is not cues, or cues enabled is true
                if (CUES_DOMAIN.equals(dae!!.domain, ignoreCase = true) || cuesConfigSharedPrefHelper.isLauncher1PHintsEnabled()) {
                    // launcher1P is enabled for non-cues domains
                    for (event in dae!!.events) {
                        // The lookup key is domain/application/event; for example, domain
                        // "AVL_CUES", application "X" and event "Y" give "AVL_CUES/X/Y".
                        val daeString = dae!!.domain + "/" + dae!!.application + "/" + event
                        LOGGER.i("Fetching hints for $daeString ")
                        // The locale is re-read for every event, and the stored CUES data locale
                        // takes precedence over the system one.
                        var localeToSet = cuesConfigSharedPrefHelper.getCuesDataLocale()
                        // if cues locale data locale is null, then fetch locale from system
                        if (localeToSet == null) {
                            // Locale.toString gives a form such as "en_US", which becomes "en_us"
                            // here.
                            localeToSet = context!!.resources.configuration.locale.toString().toLowerCase()
                        }

                        // get hints for the event
                        val hintlist = cuesHintHelper.getHintsForDAEAndLocale(daeString, localeToSet, maxlimit)

                        // A null result adds no rows for this event, and the loop moves on to the
                        // next event.
                        if (hintlist != null) {
                            // A hint without weblab is shown as is. A hint carrying a gating and an
                            // experimental weblab is shown only if the assigned treatment matches
                            // the experimental weblab treatment of the hint.
                            var newHintInfoList: ArrayList<HintInfo> = ArrayList()
                            // A hint whose state is neither SUCCESS_NO_WEBLAB nor SUCCESS is
                            // dropped, because neither branch below adds it.
                            for (hint in hintlist.hintInfo) {
                                LOGGER.i("Analyzing hint ${hint.hintCaption}")
                                // parse for gating weblab, hint and experimental weblab
                                val captionAndWeblab = hintExperimentHelper.extractWeblabAndHint(hint.hintCaption, hint.hintText)
                                LOGGER.i("Processed hint: ${captionAndWeblab.cleanHintText}, gating weblab: ${captionAndWeblab.gatingWeblab}, exp weblab: ${captionAndWeblab.experimentalWeblab}")

                                // caption contains no weblab, continue with this hint
                                if (captionAndWeblab.state == ExperimentalHintResponseCode.SUCCESS_NO_WEBLAB) {
                                    newHintInfoList.add(hint)
                                } // the hint contain a gating and experimental weblab, do the check
                                else if (captionAndWeblab.state == ExperimentalHintResponseCode.SUCCESS) {
                                    val targetHintGatingWeblabName = captionAndWeblab!!.gatingWeblab // gating weblab defined in the hint
                                    val targetHintWeblabName = captionAndWeblab.experimentalWeblab // experimental weblab defined in the hint
                                    // The hint's own gating and experimental weblab names are
                                    // looked up, unlike the file-level weblabs, which reuse one
                                    // name for both.
                                    val treatment = hintExperimentHelper.getAssignedTreatment(targetHintGatingWeblabName, targetHintWeblabName, mobileWeblabClient)
                                    // For example, a hint targeting treatment T1 is dropped when
                                    // the customer is assigned C.
                                    LOGGER.i("Treatment for ${captionAndWeblab.experimentalWeblab} is $treatment")

                                    // if the customer is assigned to the experimental weblab treatment of the hint
                                    if (treatment == captionAndWeblab.experimentalWeblabTreatment) {
                                        // replace the caption with the caption parsed from the weblab hint
                                        val newHint = HintInfo(hint.hintId, hint.hintTitle, captionAndWeblab.cleanHintText, hint.hintDescription, hint.hintText)
                                        LOGGER.i("Customer in assigned treatment $treatment showing hint: $newHint")
                                        // The rebuilt hint keeps the id, title, description and
                                        // text and swaps only the caption for cleanHintText. The
                                        // HintInfo constructor takes the title before the caption.
                                        newHintInfoList.add(newHint)
                                    }
                                }
                            }

                            // only keep the eligible hints
                            hintlist.hintInfo = newHintInfoList

                            // The treatment is fetched once per event inside the loop. Only C
                            // triggers contextualization, and only for the CUES domain; any other
                            // treatment keeps the filtered list.
                            val disableGetCuesDataApiCallTreatment = hintExperimentHelper.getAssignedTreatment(DISABLE_GETCUESDATA_API_CALL_WEBLAB, DISABLE_GETCUESDATA_API_CALL_WEBLAB, mobileWeblabClient)
                            if (disableGetCuesDataApiCallTreatment == WeblabTreatment.C) {
                                LOGGER.i("Customer is outside the weblab, contextualizing hints")
                                if (CUES_DOMAIN.equals(dae.domain, ignoreCase = true)) {
                                    // The filtered list and the resolved locale go in, and the
                                    // returned list replaces hintlist.hintInfo.
                                    hintlist.hintInfo = cuesHintContextualizer.contextualizeHints(newHintInfoList, localeToSet)
                                }
                            }

                            // These rows take LOCALE from hintlist.locale, not from localeToSet.
                            for (hint in hintlist.hintInfo) {
                                cursor.addRow(arrayOf(hint.hintId, hintlist.locale, hint.hintCaption, hint.hintDescription, hint.hintTitle))
                            }
                        }
                    }
                } else {
                    // A non-CUES domain is skipped here because the launcher 1P flag is off.
                    skipLog = true
                }
            } else {
                // A CUES domain is skipped here because CUES is disabled.
                skipLog = true
            }
            if (skipLog) {
                LOGGER.i("Cues/1P is disabled, skipping ${dae!!.domain} domain from getHints request")
            }
        }
        return cursor
    }

    /**
     * The result is null for an unmatched URI and for URI1 when its condition fails. The two
     * matched branches are otherwise complementary, as traced in the second branch.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        // dispatch on the matched URI; both flows are gated by weblab treatments
        val uriType = uriMatcher.match(uri)
        var hintCursor: MatrixCursor? = null
        if (uriType == getHintsURIConstant) {
            LOGGER.i("Executing URI1")
            // Both treatments are read before the request is parsed, so they are fetched even when
            // the later check does not use them.
            val disableHintCachingTreatment = hintExperimentHelper.getAssignedTreatment(DISABLE_HINT_CACHING_WEBLAB, DISABLE_HINT_CACHING_WEBLAB, mobileWeblabClient)
            val migrateAmbientHintsTreatment = hintExperimentHelper.getAssignedTreatment(MIGRATE_AMBIENT_HINTS_WEBLAB, MIGRATE_AMBIENT_HINTS_WEBLAB, mobileWeblabClient)

            LOGGER.i("Treatment for $DISABLE_HINT_CACHING_WEBLAB is $disableHintCachingTreatment ")
            LOGGER.i("Treatment for $MIGRATE_AMBIENT_HINTS_WEBLAB is $migrateAmbientHintsTreatment ")

            val cuesRequest: CuesRequest = hintsProviderUtils.getCuesRequestFromSelectionArgs(selectionArgs)

            // get application and domain name to identify ambient hints
            val dae = cuesRequest.cuesRequestContext!!.get(0)
            val domain = dae.domain
            val application = dae.application
            LOGGER.i("Domain for the request is $domain")
            LOGGER.i("Application for the request is $application")

            // both URI1 and URI2 are capable of fetching HintList from their respective call-backs. This is controlled by an experiment
            if (("AVT" == domain && "AMBIENT" == application && migrateAmbientHintsTreatment == WeblabTreatment.C) || disableHintCachingTreatment == WeblabTreatment.C) {
                // This branch is reached for domain "AVT" with application "AMBIENT" while the
                // migration treatment is C, or for any request while the caching treatment is C.
                // In every other case hintCursor stays null.
                LOGGER.i("URI1 querying hints")
                monitorMetricsRecorder.addCounter("AVT_URI1_Returning_Hints", 1.0)
                hintCursor = queryHints(selectionArgs)
            }
        } else if (uriType == getCuesServiceHintsURIConstant) {
            // The same treatments and first context are read again as in the URI1 branch.
            LOGGER.i("Executing URI2")
            val disableHintCachingTreatment = hintExperimentHelper.getAssignedTreatment(DISABLE_HINT_CACHING_WEBLAB, DISABLE_HINT_CACHING_WEBLAB, mobileWeblabClient)
            val migrateAmbientHintsTreatment = hintExperimentHelper.getAssignedTreatment(MIGRATE_AMBIENT_HINTS_WEBLAB, MIGRATE_AMBIENT_HINTS_WEBLAB, mobileWeblabClient)

            LOGGER.i("Treatment for $DISABLE_HINT_CACHING_WEBLAB is $disableHintCachingTreatment")
            LOGGER.i("Treatment for $MIGRATE_AMBIENT_HINTS_WEBLAB is $migrateAmbientHintsTreatment ")

            val cuesRequest: CuesRequest = hintsProviderUtils.getCuesRequestFromSelectionArgs(selectionArgs)

            // get application and domain name to identify ambient hints
            val dae = cuesRequest.cuesRequestContext!!.get(0)
            val domain = dae.domain
            val application = dae.application
            LOGGER.i("Domain for the request is $domain")
            LOGGER.i("Application for the request is $application")

            // both URI1 and URI2 are capable of fetching HintList from their respective call-backs. This is controlled by an experiment
            if ("AVT" == domain && "AMBIENT" == application && migrateAmbientHintsTreatment == WeblabTreatment.C) {
                // ambient requests get an empty cursor here
                hintCursor = MatrixCursor(arrayOf(
                        "HINT_ID",
                        "LOCALE",
                        "CAPTION",
                        "DESCRIPTION",
                        "AVT_TITLE")
                )
            } else if (disableHintCachingTreatment == WeblabTreatment.T1) {
                // Example across both URIs: a non-ambient request with caching T1 gets null from
                // URI1 and rows here. An ambient request with migration C gets rows from URI1 and
                // an empty cursor here.
                LOGGER.i("URI2 querying hints")
                monitorMetricsRecorder.addCounter("AVT_URI2_Returning_Hints", 1.0)
                hintCursor = queryHints(selectionArgs)
            } else {
                // for all other treatments except for T1, just return an empty hintsList
                hintCursor = MatrixCursor(arrayOf(
                        "HINT_ID",
                        "LOCALE",
                        "CAPTION",
                        "DESCRIPTION",
                        "AVT_TITLE")
                )
            }
        } else {
            // Unmatched URIs are logged at debug level and fall through to return null.
            LOGGER.d("Received invalid request : $uri")
        }
        return hintCursor
    }

    /**
     * The provider is read-only, so insert, delete and update always throw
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
