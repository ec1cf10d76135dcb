/*
 * Fetches one voice tip from the Alexa Hint Service and hands it back to the caller, blocking
 * until the service replies. getHint picks a wakeword retriever, resolves a locale and builds a
 * request capped at one hint. It then starts the asynchronous call and waits on a latch for up to
 * five seconds. The callback turns the first returned hint into an AVTHint, or logs a Bugsnag
 * error when the response is unusable. Counters for timeout, interruption and success are recorded
 * on every call that reaches the wait.
 */
package com.amazon.aca.avt.hint

import android.content.Context
import com.amazon.aca.avt.bugsnag.AVTBugsnagMetadata
import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.common.auth.AcaAuthUtility
import com.amazon.aca.common.bugsnag.BugsnagMetadata
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.logging.logBugsnagError
import com.amazon.alexa.hint.client.AlexaHintServiceClient
import com.amazon.alexa.hint.client.DefaultWakewordRetriever
import com.amazon.alexa.hint.client.HintError
import com.amazon.alexa.hint.client.HintRequest
import com.amazon.alexa.hint.client.HintResponse
import com.amazon.alexa.hint.client.StaticWakewordRetriever
import com.amazon.alexa.hint.client.WakewordRetriever
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.apache.commons.lang.LocaleUtils

/**
 * AVT Hint Manager to generate hint.
 */
public class AVTHintManager @Inject constructor(
    private val context: Context,
    private val acaAuthUtility: AcaAuthUtility,
    private val monitorMetricsRecorder: AVTMonitorMetricsRecorder,
    private val cuesConfigSharedPrefHelper: CuesConfigSharedPrefHelper
) {

    /**
     * @return appropriate wakeword retriever
     */
    public fun getWakewordRetriever(): WakewordRetriever {
        val packageManager = context.applicationContext.packageManager
        // A null package manager counts as no far-field feature, so the static retriever is
        // chosen.
        val isPushToTalk =
            packageManager?.hasSystemFeature("com.amazon.far_field.enabled") ?: false
        return if (isPushToTalk) {
            LOGGER.d("Using AHS DefaultWakewordRetriever, push-to-talk detected")
            DefaultWakewordRetriever()
        } else {
            LOGGER.d("Fallback to AHS StaticWakewordRetriever")
            StaticWakewordRetriever()
        }
    }

    /**
     * Retrieves hint for the specific app.
     *
     * @param ahsDomain Alexa Hint Service Domain
     * @param ahsApplication Application package name
     * @param ahsEventType Event in context
     * @return hint to be displayed to the user
     */
    public fun getHint(ahsDomain: String, ahsApplication: String, ahsEventType: String): AVTHint? {
        val wakewordRetriever = getWakewordRetriever()
        // The locale comes from the stored alexaLocale when it parses to a non-null value. A null
        // result, or a parse exception from a malformed string, falls back to the device
        // configuration locale, and only the exception path records a parse-error counter.
        val locale = try {
            LocaleUtils.toLocale(cuesConfigSharedPrefHelper.alexaLocale)
                ?: context.resources.configuration.locale
        } catch (exception: Exception) {
            val contextLocale = context.resources.configuration.locale
            LOGGER.e("Exception while obtaining locale from alexaLocale ${cuesConfigSharedPrefHelper.alexaLocale} ${exception.message}")
            monitorMetricsRecorder.addCounter("ConfigSync.AlexaLocaletoLocaleObjectParseError", 1.0)
            contextLocale
        }
        val client = AlexaHintServiceClient.getInstance(context)
        val hintRequest = HintRequest.Builder(ahsDomain, ahsEventType)
            .setSendLocale(true)
            .setLocale(locale)
            .setApplication(ahsApplication)
            .setLimit(AHS_HINT_LIMIT)
            .setWakewordRetriever(wakewordRetriever)
            .build()

        // Written by the callback and read by this thread only after the latch wait returns, so it
        // stays null when no usable hint arrived in time.
        var retrievedHint: AVTHint? = null
        // Count of one: whichever callback runs first releases the waiting thread.
        val latch = CountDownLatch(1)

        client.getHints(
            hintRequest,
            object : AlexaHintServiceClient.Callback {

                // Shared by both callbacks, so the common request fields are attached to every
                // error report, with per-response fields added later.
                val bugsnagMetadataBuilder = AVTBugsnagMetadata.Builder()
                    .withMetadata("ahsApplication", ahsApplication)
                    .withMetadata("ahsDomain", ahsDomain)
                    .withMetadata("ahsEvent", ahsEventType)
                    .withMetadata("wakewordRetriever", wakewordRetriever.javaClass.simpleName)
                    .withMetadata("customerPFM", acaAuthUtility.marketPlace)

                // countDown sits outside the try so the waiter is released even when conversion
                // fails. Only RuntimeException is caught, which covers every failure that
                // retrieveAvtHint throws itself.
                override fun onHintResponse(id: String?, hintResponse: HintResponse?) {
                    try {
                        retrievedHint = retrieveAvtHint(hintResponse)
                    } catch (exception: RuntimeException) {
                        val bugsnagMetadata: BugsnagMetadata = bugsnagMetadataBuilder
                            .withMetadata("hintId", id)
                            .withMetadata("requestId", hintResponse?.serviceRequestId)
                            .build()
                        LOGGER.logBugsnagError(exception, bugsnagMetadata)
                    }
                    latch.countDown()
                }

                // Every service error is reported as a RuntimeException carrying the service's
                // message, response code and request id, and no hint is set.
                override fun onHintError(id: String?, hintError: HintError?) {
                    val bugsnagMetadata = bugsnagMetadataBuilder
                        .withMetadata("hintId", id)
                        .withMetadata("hintMessage", hintError?.message)
                        .withMetadata("hintResponseCode", hintError?.hintServiceResponseCode)
                        .withMetadata("requestId", hintError?.serviceRequestId)
                        .build()
                    LOGGER.logBugsnagError(RuntimeException("Error when trying to get hints, cannot show voice tip"), bugsnagMetadata)
                    latch.countDown()
                }

                // Throws for a null response, an empty hint list, no localized content or a blank
                // caption. A missing id or title becomes an empty string instead, so the tip can
                // still be shown.
                private fun retrieveAvtHint(hintResponse: HintResponse?): AVTHint {
                    if (hintResponse == null) {
                        throw RuntimeException("Hint response is null, cannot show voice tip")
                    }

                    val hint = hintResponse.hints.firstOrNull() ?: throw RuntimeException("No hints returned, cannot show voice tip")

                    val hintId = hint.id ?: run {
                        LOGGER.w("Hint id is missing. Set it as blank and continue showing.")
                        ""
                    }

                    // Only the first localized content entry is used; the map's iteration order
                    // decides which one that is.
                    val hintContent = hint.localizedContent.values.firstOrNull() ?: throw RuntimeException("Returned hintContent is null, cannot show voice tip")

                    val hintTitle = hintContent.avtTitle ?: run {
                        LOGGER.d("AVT title is missing. Set it as blank and continue showing.")
                        ""
                    }

                    val hintCaption = hintContent.caption
                    // Besides rejecting blank text, the isNullOrBlank check smart-casts the
                    // caption to non-null String for the constructor below.
                    if (hintCaption.isNullOrBlank()) {
                        throw RuntimeException("Hint caption is missing, cannot show voice tip")
                    }

                    return AVTHint(
                        hintId = hintId, hintTitle = hintTitle, hintCaption = hintCaption
                    )
                }
            }
        )

        try {
            // A false result means five seconds passed without any callback, and the TimedOut
            // counter gets 1. If the wait is interrupted, only the ThreadInterrupted counter is
            // set to 1 and no TimedOut value is recorded.
            if (!latch.await(LATCH_TIMEOUT, TimeUnit.SECONDS)) {
                monitorMetricsRecorder.addCounter("HintMetrics.HintResponse.TimedOut", 1.0)
            } else {
                monitorMetricsRecorder.addCounter("HintMetrics.HintResponse.TimedOut", 0.0)
            }
            monitorMetricsRecorder.addCounter("HintMetrics.HintResponse.ThreadInterrupted", 0.0)
        } catch (e: InterruptedException) {
            monitorMetricsRecorder.addCounter("HintMetrics.HintResponse.ThreadInterrupted", 1.0)
        }
        // Records 1.0 when a hint was set and 0.0 otherwise, covering timeouts, service errors and
        // rejected responses alike.
        monitorMetricsRecorder.addCounter("HintMetrics.HintResponse.Success", retrievedHint?.let { 1.0 } ?: 0.0)

        return retrievedHint
    }

    /**
     * AHS_HINT_LIMIT goes to setLimit on the request. LATCH_TIMEOUT is measured in seconds by the
     * await call.
     */
    companion object {
        private val LOGGER = Logger.getLogger(AVTHintManager::class.java)
        private const val AHS_HINT_LIMIT = 1
        private const val LATCH_TIMEOUT = 5L
    }
}
