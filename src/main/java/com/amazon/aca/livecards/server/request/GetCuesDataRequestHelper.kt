/*
 * Builds a deferred request that, when run, asks the "v1" cues endpoint of the live-cards service
 * for data matching the device language and marketplace. It records latency and per-status
 * counters, then returns the response body or throws when the status is not Success. The lazily
 * injected helpers are resolved only inside call(), so constructing this helper or the Callable
 * sends nothing.
 */
package com.amazon.aca.livecards.server.request

import com.amazon.aca.AcaServerInfoProvider
import com.amazon.aca.common.enums.Marketplace
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder
import com.amazon.aca.livecards.server.contract.GetCuesDataContract
import com.amazon.aca.livecards.server.contract.HTTPResponseStatus
import com.amazon.aca.livecards.server.contract.HttpResponseException
import com.amazon.aca.livecards.server.contract.LiveCardsService
import com.amazon.aca.livecards.server.contract.ResponseAndStatus

import java.util.concurrent.Callable

import javax.inject.Inject

import retrofit2.Call

/**
 * Wrapper class to retrieve CuesData callable.
 */
class GetCuesDataRequestHelper @Inject constructor(
    private val liveCardsServerRequestHelper: dagger.Lazy<LiveCardsServerRequestHelper>,
    private val monitorMetricsRecorder: dagger.Lazy<PlatformMonitorMetricsRecorder>,
    private val acaServerInfoProvider: dagger.Lazy<AcaServerInfoProvider>
) {
    /** Returns an instance of a [Callable].
     * When this [Callable] is executed, it will return a [GetCuesDataContract.ResponseBody].  */
    fun getCuesDataCallable(): Callable<GetCuesDataContract.ResponseBody> {
        return object :
            Callable<GetCuesDataContract.ResponseBody> {
            override fun call(): GetCuesDataContract.ResponseBody? {
                LOGGER.d("Beginning execution of getCuesDataCallable call")

                // A fresh service is generated on every execution.
                val liveCardsService: LiveCardsService = liveCardsServerRequestHelper.get()
                    .generateLiveCardsService("v1")

                // The pfm value from the server-info provider is mapped to its Marketplace enum,
                // and that enum's identityPFM string is what the server receives.
                val marketplaceName: String =
                    Marketplace.fromPFMNameToPFMEnum(acaServerInfoProvider.get().pfm).identityPFM
                // Language and marketplace are read at call time, so a changed device language is
                // picked up by the next execution of the same Callable.
                val languageTag: String = acaServerInfoProvider.get().getDeviceLanguage()

                val call: Call<GetCuesDataContract.ResponseBody> =
                    liveCardsService.getCuesData(languageTag, marketplaceName)
                val responseAndStatus: ResponseAndStatus<GetCuesDataContract.ResponseBody> =
                    liveCardsServerRequestHelper.get().executeCall(call)
                // Timed whatever the outcome, since this runs before the status check.
                responseAndStatus.logLatencyMetric(
                    "GetCuesData.Latency",
                    monitorMetricsRecorder.get()
                )

                LOGGER.i("response status code: " + responseAndStatus.httpResponseCode)

                // Both counters are added before the check below so failures show up in metrics; a
                // null status or code skips its counter, and code 500 yields
                // GetCuesData.ResponseStatusCode.500.
                responseAndStatus.httpResponseStatus?.let {
                    monitorMetricsRecorder.get().addCounter(
                        String.format("GetCuesData.ResponseStatus.%s", it)
                    )
                }
                responseAndStatus.httpResponseCode?.let {
                    monitorMetricsRecorder.get().addCounter(
                        String.format("GetCuesData.ResponseStatusCode.%s", it)
                    )
                }
                // A null status is treated as failure too, and a missing HTTP code is reported as
                // -1 in the exception.
                if (responseAndStatus.httpResponseStatus != HTTPResponseStatus.Success) {
                    throw HttpResponseException(
                        responseAndStatus.httpResponseCode ?: -1,
                        "Http request was not successful."
                    )
                }
                return responseAndStatus.response
            }
        }
    }

    companion object {
        val LOGGER = Logger.getLogger(GetCuesDataRequestHelper::class.java)
    }
}
