/*
 * Fetches hints for one domain, application and event type from the hint service and groups them
 * by locale. The client answers through a callback, so the calling thread blocks on a
 * CountDownLatch for up to LATCH_TIMEOUT seconds. Meanwhile the callback fills a shared result
 * guarded by that latch's monitor. Each call reports counters for parse errors, service errors,
 * timeouts, interrupts and success. It returns an empty map when no parsed response has been
 * stored by the time it reads.
 */
package com.amazon.aca.avt.hint

import android.content.Context
import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper
import com.amazon.aca.avt.configuration.model.HintInfo
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.common.auth.AcaAuthUtility
import com.amazon.aca.common.logging.Logger
import com.amazon.alexa.hint.client.AlexaHintServiceClient
import com.amazon.alexa.hint.client.DefaultWakewordRetriever
import com.amazon.alexa.hint.client.HintError
import com.amazon.alexa.hint.client.HintRequest
import com.amazon.alexa.hint.client.HintResponse
import com.amazon.alexa.hint.client.StaticWakewordRetriever
import com.amazon.alexa.hint.client.WakewordRetriever
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.apache.commons.lang.LocaleUtils

class CuesHintManager @Inject constructor(
    private val context: Context,
    private val acaAuthUtility: AcaAuthUtility,
    private val monitorMetricsRecorder: AVTMonitorMetricsRecorder,
    private val cuesConfigSharedPrefHelper: CuesConfigSharedPrefHelper,
) {
    fun getHintsFromServer(ahsDomain: String, ahsApplication: String, ahsEventType: String,
                           hintLimit: Int): Map<String, List<HintInfo>> {
        // Read once so the request uses a single retriever, since the getter builds a new one on
        // every access.
        val wakewordRetriever = this.wakewordRetriever
        var locale: Locale? = null
        // alexaLocale is parsed first. A null parse falls back to the device configuration locale,
        // and a string LocaleUtils rejects also falls back to it and counts a parse error.
        try {
            locale = LocaleUtils.toLocale(cuesConfigSharedPrefHelper.alexaLocale)
            if (locale == null)
                locale = context.resources.configuration.locale
        } catch (e: Exception) {
            locale = context.resources.configuration.locale
            LOGGER.e("Exception while obtaining locale from alexaLocale "
                     + cuesConfigSharedPrefHelper.alexaLocale + " " + e.message)
            monitorMetricsRecorder.addCounter("ConfigSync.AlexaLocaletoLocaleObjectParseError", 1.0)
        }

        val client = AlexaHintServiceClient.getInstance(context)
        val request = HintRequest.Builder(ahsDomain, ahsEventType)
                .setSendLocale(true)
                .setLocale(locale)
                .setApplication(ahsApplication)
                .setLimit(hintLimit)
                .setWakewordRetriever(wakewordRetriever)
                .build()

        var hintList: Map<String, List<HintInfo>> = emptyMap()
        // Counted down once by either callback. The synchronized blocks on it also hand hintList
        // and hintResponseSuccess from the callback thread to this one.
        val latch = CountDownLatch(1)
        var hintResponseSuccess = false

        client.getHints(request, object : AlexaHintServiceClient.Callback {
            override fun onHintResponse(id: String?, hintResponse: HintResponse?) {
                try {
                    // Parsing happens outside the lock, and only the finished map and the success
                    // flag are written under it.
                    val hints = retrieveHint(hintResponse)
                    synchronized(latch) {
                        hintList = hints
                        hintResponseSuccess = true
                    }
                } catch (e: RuntimeException) {
                    LOGGER.e("Error while parsing AHS response, $e")
                    monitorMetricsRecorder.addCounter("CuesMetrics.HintResponse.ParseError", 1.0)
                    hintList = emptyMap()
                }
                latch.countDown()
            }

            // Leaves hintList empty and hintResponseSuccess false. The counter name ends in the
            // service response code, or -1 when the error is null.
            override fun onHintError(id: String?, hintError: HintError?) {
                LOGGER.e("Error while invoking AHS =" + hintError
                         + " errorcode:" + hintError?.hintServiceResponseCode)
                monitorMetricsRecorder.addCounter("CuesMetrics.HintResponse.Error."
                                                  + (hintError?.hintServiceResponseCode ?: "-1"), 1.0)
                latch.countDown()
            }

            @Throws(RuntimeException::class)
            private fun retrieveHint(hintResponse: HintResponse?): Map<String, List<HintInfo>> {
                if (hintResponse == null)
                    throw RuntimeException("returned Hint response from AHS is null")
                else if (hintResponse.hints == null)
                    throw RuntimeException("No hints  returned from AHS")

                // LinkedHashMap keeps locales in first-seen order and each list in response order.
                // Hints with a null id or null localized content are skipped. Each remaining hint
                // adds one HintInfo per locale it carries, so a hint with en-US and de-DE content
                // lands in both the en-us and de-de lists.
                val mapLocaleToHints = LinkedHashMap<String, MutableList<HintInfo>>()
                for (hint in hintResponse.hints) {
                    if (hint.localizedContent == null || hint.id == null)
                        LOGGER.e("Hint locale/id null")
                    else {
                        for ((key, hintContent) in hint.localizedContent) {
                            val locale = key.toLowerCase()
                            if (mapLocaleToHints[locale] == null) {
                                mapLocaleToHints[locale] =
                                    mutableListOf(HintInfo(hint.id, hintContent.avtTitle, hintContent.caption,
                                                           hintContent.description, hintContent.hintText))
                            } else {
                                mapLocaleToHints[locale]?.add(HintInfo(hint.id, hintContent.avtTitle,
                                                                       hintContent.caption, hintContent.description,
                                                                       hintContent.hintText))
                            }
                        }
                    }
                }
                return mapLocaleToHints
            }
        })

        try {
            // The metric records 1 on timeout and 0 otherwise, so it reads as a timeout rate.
            // After a timeout, the method returns whatever the callback has stored by then.
            if (!latch.await(LATCH_TIMEOUT, TimeUnit.SECONDS))
                monitorMetricsRecorder.addCounter("CuesMetrics.HintResponse.TimedOut", 1.0)
            else
                monitorMetricsRecorder.addCounter("CuesMetrics.HintResponse.TimedOut", 0.0)
            // Recorded only when await returns without interruption, so this counter also reads as
            // a rate.
            monitorMetricsRecorder.addCounter("CuesMetrics.HintResponse.ThreadInterrupted", 0.0)
        } catch (e: InterruptedException) {
            monitorMetricsRecorder.addCounter("CuesMetrics.HintResponse.ThreadInterrupted", 1.0)
            // Restores the interrupt flag that catching InterruptedException cleared, so callers
            // further up can still see it.
            Thread.currentThread().interrupt()
        }
        // Reads both values under the same lock the callback writes with, so a late callback
        // cannot be seen half-written.
        val (hints, success) = synchronized(latch) { hintList to hintResponseSuccess }
        // Success means a response was parsed before this read. A timeout, service error, parse
        // failure or interrupt records 0.
        monitorMetricsRecorder.addCounter("CuesMetrics.HintResponse.Success", if (success) 1.0 else 0.0)

        LOGGER.i("hints fetched: " + hints.size)
        return hints
    }

    /**
     * Picks DefaultWakewordRetriever when the device reports the far-field system feature, and
     * StaticWakewordRetriever otherwise, including when no PackageManager is available.
     * CuesHintHelper also reads it to get the current wake word.
     */
    val wakewordRetriever: WakewordRetriever
        get() {
            val pm = context.applicationContext.packageManager
            val wakewordRetriever: WakewordRetriever
            if (pm != null && pm.hasSystemFeature("com.amazon.far_field.enabled")) {
                wakewordRetriever = DefaultWakewordRetriever()
                LOGGER.d("Using AHS DefaultWakewordRetriever, push-to-talk detected")
            } else {
                wakewordRetriever = StaticWakewordRetriever()
                LOGGER.d("Fallback to AHS StaticWakewordRetriever")
            }
            return wakewordRetriever
        }

    companion object {
        private val LOGGER = Logger.getLogger(CuesHintManager::class.java)

        /**
         * In seconds, paired with TimeUnit.SECONDS. Each DAE lookup that reaches the server can
         * block this long.
         */
        private const val LATCH_TIMEOUT = 5L

    }
}
