/*
 * Builds a deferred request that, when run, sends the installed launcher's version code to the
 * "v1" AVT configuration endpoint of the live-cards service. It records latency and per-status
 * counters, then returns the response body or throws when the status is not Success. Nothing is
 * sent until call() runs, and the lazily injected helpers are resolved only then. A separate
 * method maps a weblab name to its treatment through a converter shared by all instances.
 */
package com.amazon.aca.livecards.server.request

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

import com.amazon.aca.common.enums.Weblab
import com.amazon.aca.common.enums.WeblabConverters
import com.amazon.aca.common.enums.WeblabTreatment
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder
import com.amazon.aca.common.weblab.AcaMobileWeblabClient
import com.amazon.aca.livecards.server.contract.GetAVTConfigurationContract
import com.amazon.aca.livecards.server.contract.HTTPResponseStatus
import com.amazon.aca.livecards.server.contract.HttpResponseException
import com.amazon.aca.livecards.server.contract.LiveCardsService
import com.amazon.aca.livecards.server.contract.ResponseAndStatus

import java.util.concurrent.Callable

import javax.inject.Inject

class GetAVTConfigurationRequestHelper @Inject constructor(
    private val liveCardsServerRequestHelper: dagger.Lazy<LiveCardsServerRequestHelper>,
    private val monitorMetricsRecorder: dagger.Lazy<PlatformMonitorMetricsRecorder>,
    private val context: Context
) {

    /**
     * Each invocation returns a new Callable, and the network work happens on whichever thread
     * invokes call(), so callers can hand it to an executor.
     */
    fun getAVTConfigurationCallable(): Callable<GetAVTConfigurationContract.ResponseBody> {
        return object :
            Callable<GetAVTConfigurationContract.ResponseBody> {
            @Throws(PackageManager.NameNotFoundException::class)
            override fun call(): GetAVTConfigurationContract.ResponseBody? {
                LOGGER.i("Beginning execution of getAVTConfiguration call")

                // The service is generated afresh on every execution rather than cached between
                // calls.
                val liveCardsService: LiveCardsService = liveCardsServerRequestHelper.get()
                    .generateLiveCardsService("v1")

                // getPackageInfo throws NameNotFoundException when the launcher package is not
                // installed, so call() fails before any request is sent; the safe calls below only
                // guard a null return.
                val packageInfo: PackageInfo? = context.packageManager.getPackageInfo("com.amazon.tv.launcher", 0)

                LOGGER.d("Sending Launcher VersionCode " + packageInfo?.versionCode + " in getAVTConfiguration")
                val call = liveCardsService.getAVTConfiguration(packageInfo?.versionCode)

                val responseAndStatus: ResponseAndStatus<GetAVTConfigurationContract.ResponseBody> =
                    liveCardsServerRequestHelper.get().executeCall(call)

                // Latency is logged before any status check, so failed requests are timed too.
                responseAndStatus.logLatencyMetric("GetAVTConfiguration.Latency", monitorMetricsRecorder.get())
                LOGGER.d("response status code: " + responseAndStatus.httpResponseCode)

                // Counters are added before the success check below so failures also reach
                // metrics; the key appends the status's string form, and a null status adds no
                // counter.
                responseAndStatus.httpResponseStatus?.let {
                    monitorMetricsRecorder.get().addCounter(
                        String.format("GetAVTConfiguration.ResponseStatus.%s", it)
                    )
                }
                // With code 404 this adds GetAVTConfiguration.ResponseStatusCode.404; a null code
                // adds no counter.
                responseAndStatus.httpResponseCode?.let {
                    monitorMetricsRecorder.get().addCounter(
                        String.format("GetAVTConfiguration.ResponseStatusCode.%s", it)
                    )
                }

                // A null status also counts as failure, and when no HTTP code is available the
                // exception carries -1.
                if (responseAndStatus.httpResponseStatus != HTTPResponseStatus.Success) {
                    throw HttpResponseException(
                        responseAndStatus.httpResponseCode ?: -1,
                        "Http request is not success."
                    )
                }

                return responseAndStatus.response
            }
        }
    }

    /**
     * An unknown name, for which the converter yields null, is logged and answered with treatment
     * C without consulting the client; otherwise the client decides the treatment.
     */
    fun getAssignedTreatment(weblabName: String, mobileWeblabClient: AcaMobileWeblabClient): WeblabTreatment {
        val weblab: Weblab? = weblabConverters.toDynamicWeblab(weblabName)
        return if (weblab == null) {
            LOGGER.i("Gating weblab $weblabName is not valid")
            WeblabTreatment.C
        } else {
            mobileWeblabClient.getTreatment(weblab)
        }
    }

    companion object {
        val LOGGER = Logger.getLogger(GetAVTConfigurationRequestHelper::class.java)
        /**
         * One converter instance is shared by every helper instance and by every call to
         * getAssignedTreatment.
         */
        private val weblabConverters = WeblabConverters()
    }
}
