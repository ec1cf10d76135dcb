package com.amazon.aca.livecards.server.request

import com.amazon.aca.AcaServerInfoProvider
import com.amazon.aca.common.enums.Marketplace
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder
import com.amazon.aca.livecards.server.contract.GetHintsContract
import com.amazon.aca.livecards.server.contract.HTTPResponseStatus
import com.amazon.cues.commons.CuesRequest
import com.amazon.cues.commons.Dae
import com.amazon.cues.commons.HintsContext
import com.amazon.cues.commons.HintsSignals
import com.google.gson.Gson
import dagger.Lazy
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.Callable
import javax.inject.Inject

/** This class is responsible to execute getHints API call */
class GetHintsRequestHelper
@Inject
constructor(
    private val liveCardsServerRequestHelper: Lazy<LiveCardsServerRequestHelper>,
    private val monitorMetricsRecorder: Lazy<PlatformMonitorMetricsRecorder>,
    private val acaServerInfoProvider: Lazy<AcaServerInfoProvider>
) {

    // Builds the getHints work as a Callable for the caller to run, returning the response body on
    // success and null otherwise.
    fun getHintsCallable(
        cuesRequest: CuesRequest,
        wakeWord: String,
        oobeTimestamp: Long,
        aspCounter: Int
    ): Callable<GetHintsContract.ResponseBody?> {
        // Nothing runs until call(), so the pfm, device id and language are read from the provider
        // at execution time, not when the Callable is built.
        return Callable {
            LOGGER.i("Beginning execution of getHints API call")
            val liveCardsService =
                liveCardsServerRequestHelper
                    .get()
                    .generateLiveCardsService("v1")
            val marketplace =
                Marketplace.fromPFMNameToPFMEnum(acaServerInfoProvider.get().pfm)
                    .identityPFM
            val locale = this.locale
            val deviceId = acaServerInfoProvider.get().getDeviceField()
            // Only the first request context is used, and it must exist and not be null,
            // otherwise the Callable throws when run.
            val cuesRequestContext =
                cuesRequest.cuesRequestContext[0]
            val dae =
                Dae(
                    cuesRequestContext.domain,
                    cuesRequestContext.application,
                    cuesRequestContext.events
                )
            val hintsContext = HintsContext(deviceId, locale, marketplace, wakeWord, dae)
            val hintsSignals = HintsSignals()
            val hintId = cuesRequest.hintId
            hintsSignals.setHintId(hintId)
            hintsSignals.setaspCounter(aspCounter)
            // Without UI elements none of the six row signals are set. With them, each
            // parseUIState call parses the whole string again, six parses per request.
            if (cuesRequest.uiElements != null) {
                hintsSignals.setGuideAndOnNow(
                    parseUIState(cuesRequest.uiElements, GUIDE_AND_ON_ROW_NAME)
                )
                hintsSignals.setRecentlyWatchedApps(
                    parseUIState(cuesRequest.uiElements, RECENTLY_USED_APPS_ROW_NAME)
                )
                hintsSignals.setNextUpForYou(
                    parseUIState(cuesRequest.uiElements, NEXT_UP_FOR_YOU_ROW_NAME)
                )
                hintsSignals.setPopularTv(
                    parseUIState(cuesRequest.uiElements, POPULAR_TV_ROW_NAME)
                )
                hintsSignals.setMoviesUnder90Minutes(
                    parseUIState(cuesRequest.uiElements, MOVIES_UNDER_90_MINUTES_ROW_NAME)
                )
                hintsSignals.setRecommendedFreeMoviesTvShows(
                    parseUIState(cuesRequest.uiElements, RECOMMENDED_FREE_MOVIES_AND_TV_SHOWS_ROW_NAME)
                )
            }
            LOGGER.i("Settng OOBETimeStamp $oobeTimestamp")
            // The OOBE completion time is sent whether or not UI elements were present.
            hintsSignals.setoobeCompletionTime(oobeTimestamp)
            // Signals and context travel as two separate JSON strings rather than one body.
            val hintsSignalsString = gson.toJson(hintsSignals)
            val hintsContextString = gson.toJson(hintsContext)
            val call = liveCardsService.getHints(hintsContextString, hintsSignalsString)
            val responseAndStatus = liveCardsServerRequestHelper.get().executeCall(call)
            responseAndStatus.logLatencyMetric(
                "GetHints.Latency",
                monitorMetricsRecorder.get()
            )
            LOGGER.i("GetHints API Response status code: " + responseAndStatus.httpResponseCode)
            // Each counter is only added when its value is present, so a call with no status or
            // code adds none.
            responseAndStatus.httpResponseStatus?.let {
                monitorMetricsRecorder
                    .get()
                    .addCounter(
                        String.format(
                            "GetHints.ResponseStatus.%s",
                            it
                        )
                    )
            }
            responseAndStatus.httpResponseCode?.let {
                monitorMetricsRecorder
                    .get()
                    .addCounter(
                        String.format(
                            "GetHints.ResponseStatusCode.%s",
                            it
                        )
                    )
            }
            // Metrics above are recorded before this check, so failed calls are counted too. Any
            // status other than Success, including null, yields null rather than an exception.
            if (responseAndStatus.httpResponseStatus != HTTPResponseStatus.Success) {
                LOGGER.i("GetHints API was not successful, returning null response")
                return@Callable null
            }
            LOGGER.i("GetHints API was successful, returning response")
            // The body is nullable, so a successful call can still return null.
            responseAndStatus.response
        }
    }

    /**
     * The locale to send with the hints request, taken from the device language
     *
     * @return The device language
     */
    val locale: String
        get() = acaServerInfoProvider.get().getDeviceLanguage()

    /** Returns the non-empty entity values of the given row in the UI state, or an empty list if the row is not found */
    private fun parseUIState(uiState: String, rowToBeSearched: String): List<String> {
        // Expects {"elements":[{"elements":[row, ...]}]}, where a row is matched
        // case-insensitively on entity.name.value and its own "elements" hold the values to
        // return.
        LOGGER.i("Searching for row $rowToBeSearched in the UIState")
        val elements: MutableList<String> = ArrayList()
        try {
            val jsonObj = JSONObject(uiState)

            // Check whether the json object has attribute "elements"
            if (jsonObj.has(ELEMENTS_ATTRIBUTE_UISTATE)) {
                // Get the JSON Array stored in this attribute
                val uiElementsArray =
                    jsonObj.getJSONArray(ELEMENTS_ATTRIBUTE_UISTATE)
                // Only the first outer element is inspected; an empty outer array throws
                // JSONException and the row counts as not found.
                val outerElement = uiElementsArray.getJSONObject(0)

                // Check whether the outerElement has attribute "elements"
                if (outerElement.has(ELEMENTS_ATTRIBUTE_UISTATE)) {
                    // Get the JSONarray stored in this attribute
                    val innerElements =
                        outerElement.getJSONArray(ELEMENTS_ATTRIBUTE_UISTATE)
                    // Iterate over all the rows of the array
                    for (i in 0 until innerElements.length()) {
                        // Every row entry must be a JSON object, and a present "entity" or "name"
                        // must be an object too, or getJSONObject throws and ends the search.
                        val innerRow = innerElements.getJSONObject(i)
                        // Check whether innerRow has attribute "entity"
                        if (innerRow.has(ENTITY_ATTRIBUTE_UISTATE) &&
                            // Check whether the attribute "entity" has attribute "name"
                            innerRow
                                .getJSONObject(ENTITY_ATTRIBUTE_UISTATE)
                                .has(NAME_ATTRIBUTE_UISTATE) &&
                            // Check whether the attribute "name" has attribute "value"
                            innerRow
                                .getJSONObject(ENTITY_ATTRIBUTE_UISTATE)
                                .getJSONObject(NAME_ATTRIBUTE_UISTATE)
                                .has(VALUE_ATTRIBUTE_UISTATE) &&
                            // Check whether the value of "value" is rowToBeSearched
                            innerRow
                                .getJSONObject(ENTITY_ATTRIBUTE_UISTATE)
                                .getJSONObject(NAME_ATTRIBUTE_UISTATE)
                                .getString(VALUE_ATTRIBUTE_UISTATE)
                                .equals(rowToBeSearched, ignoreCase = true)
                        ) {
                            LOGGER.i(
                                "Row " +
                                    rowToBeSearched +
                                    " found in UIState, storing row values"
                            )
                            // The counter name is the row name plus " FOUND", for example "POPULAR
                            // TV FOUND". A matching row without "elements" still bumps this
                            // counter, so FOUND and NOT FOUND can both be counted for one search.
                            monitorMetricsRecorder
                                .get()
                                .addCounter(String.format("$rowToBeSearched FOUND", 1.0))

                            // Check whether the rowToBeSearched has attribute "elements"
                            if (innerRow.has(ELEMENTS_ATTRIBUTE_UISTATE)) {
                                // Get the JSONarray stored in this attribute
                                val rowElements =
                                    innerRow.getJSONArray(ELEMENTS_ATTRIBUTE_UISTATE)
                                // Iterate over all the elements of the row
                                for (j in 0 until rowElements.length()) {
                                    // Elements missing "entity", "name" or "value", or whose value
                                    // is an empty string, are skipped without ending the row.
                                    val element = rowElements.getJSONObject(j)
                                    // Check whether element has attribute "entity"
                                    if (element.has(ENTITY_ATTRIBUTE_UISTATE) &&
                                        // Check whether the attribute "entity" has attribute "name"
                                        element
                                            .getJSONObject(ENTITY_ATTRIBUTE_UISTATE)
                                            .has(NAME_ATTRIBUTE_UISTATE) &&
                                        // Check whether the attribute "name" has attribute "value"
                                        element
                                            .getJSONObject(ENTITY_ATTRIBUTE_UISTATE)
                                            .getJSONObject(NAME_ATTRIBUTE_UISTATE)
                                            .has(VALUE_ATTRIBUTE_UISTATE)
                                    ) {
                                        // Get the value associated with the current row element
                                        val elementValue =
                                            element
                                                .getJSONObject(ENTITY_ATTRIBUTE_UISTATE)
                                                .getJSONObject(NAME_ATTRIBUTE_UISTATE)
                                                .getString(VALUE_ATTRIBUTE_UISTATE)
                                        // Check whether the row element is empty
                                        if (elementValue.isNotEmpty()) {
                                            LOGGER.i(
                                                "Element with value " +
                                                    elementValue +
                                                    " found for row " +
                                                    rowToBeSearched +
                                                    " in UIState"
                                            )
                                            // Add the value of element to the list of elements for
                                            // this row
                                            elements.add(elementValue)
                                        }
                                    }
                                }
                                LOGGER.i(
                                    "Finished storing values for row $rowToBeSearched from UIState"
                                )
                                // The first matching row that has an "elements" array wins; a
                                // matching row without one is passed over and the search
                                // continues.
                                return elements
                            }
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            // Any malformed node aborts the whole search; values already added to the list before
            // the exception are still returned below.
            LOGGER.w("JsonException encountered while parsing the UIState")
            monitorMetricsRecorder
                .get()
                .addCounter(
                    String.format(
                        "JSONExceptionWhileParsingUIState",
                        1.0
                    )
                )
            e.printStackTrace()
        }
        LOGGER.i("Row $rowToBeSearched not found in UIState")
        // Also reached after a JSONException, so that case is counted both as a parse error and as
        // not found.
        monitorMetricsRecorder.get().addCounter(String.format("$rowToBeSearched NOT FOUND", 1.0))
        return elements
    }

    companion object {
        /** Attribute of uiState holding the list of child elements */
        private const val ELEMENTS_ATTRIBUTE_UISTATE = "elements"

        /** Attribute of uiState holding the entity of an element */
        private const val ENTITY_ATTRIBUTE_UISTATE = "entity"

        /** Attribute of an entity holding its name */
        private const val NAME_ATTRIBUTE_UISTATE = "name"

        /** Attribute of a name holding its value */
        private const val VALUE_ATTRIBUTE_UISTATE = "value"

        /** Name of UiRows used in parser */
        private const val GUIDE_AND_ON_ROW_NAME = "GUIDE AND ON NOW"

        /** Name of UiRows used in parser */
        private const val NEXT_UP_FOR_YOU_ROW_NAME = "NEXT UP FOR YOU"

        /** Name of UiRows used in parser */
        private const val RECENTLY_USED_APPS_ROW_NAME = "RECENTLY USED APPS"

        /** Name of UiRows used in parser */
        private const val POPULAR_TV_ROW_NAME = "POPULAR TV"

        /** Name of UiRows used in parser */
        private const val MOVIES_UNDER_90_MINUTES_ROW_NAME = "MOVIES UNDER 90 MINUTES"

        /** Name of UiRows used in parser */
        private const val RECOMMENDED_FREE_MOVIES_AND_TV_SHOWS_ROW_NAME =
            "RECOMMENDED FREE MOVIES & TV SHOWS"

        val LOGGER = Logger.getLogger(GetHintsRequestHelper::class.java)

        /**
         * One shared Gson instance serves every Callable; Gson is thread-safe, so concurrent
         * executions can use it.
         */
        val gson = Gson()
    }
}
