/*
 * Builds a deferred task that asks the live cards service (API path "v1") for each skill's
 * enablement and account-linking info, then flattens the reply into one result list. Running the
 * returned FutureTask does the network work through LiveCardsServerRequestHelper, which first
 * builds the service and then executes the call. Because executeCall throws on the main thread,
 * the task must run on a background thread. Every returned skill entry and partial error is
 * validated, wrapped as InvalidResponse when it fails, and counted in metrics.
 */
package com.amazon.aca.livecards.server.request

import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder
import com.amazon.aca.livecards.server.contract.GetSkillInfoContract.ResponseType
import com.amazon.aca.livecards.server.contract.HTTPResponseStatus
import dagger.Lazy
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask
import javax.inject.Inject

class GetSkillInfoRequestHelper @Inject constructor(
    private val liveCardsServerRequestHelper: Lazy<LiveCardsServerRequestHelper>,
    private val monitorMetricsRecorder: Lazy<PlatformMonitorMetricsRecorder>) {

    /**
     * Nothing runs until the caller runs the returned FutureTask, for example on an executor.
     * shouldAutoEnable is passed unchanged to the service request.
     */
    fun getSkillInfo(skillIdentifiers: List<String>, shouldAutoEnable: Boolean = false):
            FutureTask<List<ResponseType>> {
        return FutureTask(object : Callable<List<ResponseType>> {
            override fun call(): List<ResponseType> {
                LOGGER.i("Beginning execution of getSkillEnablementAndAccountLinkingStatus call " +
                        "with ${skillIdentifiers.size} skills")
                val parsedResponses = mutableListOf<ResponseType>()

                // generateLiveCardsService throws when the server URL cannot be parsed or when the
                // access token or device type is null. Catching that here makes the task return an
                // empty list instead of failing.
                val liveCardsService = try {
                    liveCardsServerRequestHelper.get().generateLiveCardsService(
                        "v1"
                    )
                } catch (exception: Exception) {
                    LOGGER.w("Cannot get liveCardsService object. Return empty list.", exception)
                    return emptyList()
                }

                // All identifiers go out as one string, since joinToString separates them with ",
                // ". For example, ["a", "b"] becomes "a, b".
                val call = liveCardsService.getEnableSkillsInfo(skillIdentifiers.joinToString(), shouldAutoEnable)

                val responseAndStatus = liveCardsServerRequestHelper.get().executeCall(call)
                responseAndStatus.logLatencyMetric("AppstoreAlexaAndroidClient.GetSkillsInfo.Latency", monitorMetricsRecorder.get())
                // The status-code counter is added only when the call produced a status, so calls
                // that yielded no status add no code metric.
                if (responseAndStatus.httpResponseStatus != null) {
                    monitorMetricsRecorder.get()
                        .addCounter(String.format("AppstoreAlexaAndroidClient.GetSkillsInfo.StatusCode.%s",
                            responseAndStatus.httpResponseCode))
                }

                // A null body leaves the list empty. Skill entries are appended first and partial
                // errors after them, so one list mixes valid entries, errors and invalid wrappers.
                responseAndStatus.response?.apply {
                    enablementAndAccountLinkingInfos?.filterNotNull()?.forEach { skillInfo ->
                        val validationErrors = skillInfo.getValidationErrors()

                        parsedResponses.add(
                            if (validationErrors.isEmpty()) {
                                skillInfo
                            } else {
                                monitorMetricsRecorder.get().addCounter(
                                    "AppstoreAlexaAndroidClient.GetSkillInfoRequestHelper.EnablementBody.Invalid")

                                ResponseType.InvalidResponse(
                                    validationErrors.joinToString(),
                                    skillInfo
                                )
                            }
                        )
                    }

                    errors?.filterNotNull()?.forEach { partialError ->
                        val validationErrors = partialError.getValidationErrors()

                        parsedResponses.add(
                            if (validationErrors.isEmpty()) {
                                monitorMetricsRecorder.get().addCounter(
                                    String.format(
                                        "AppstoreAlexaAndroidClient.GetSkillsInfo.PartialError.StatusCode.%s",
                                        partialError.getErrorCode()
                                    )
                                )

                                partialError
                            } else {
                                monitorMetricsRecorder.get().addCounter(
                                    "AppstoreAlexaAndroidClient.GetSkillInfoRequestHelper.ErrorBody.Invalid")

                                ResponseType.InvalidResponse(
                                    validationErrors.joinToString(),
                                    partialError
                                )
                            }
                        )
                    }
                }

                // The count check runs only on success, and it counts every appended item,
                // including partial errors and invalid wrappers. For example, 3 identifiers with 2
                // parsed items adds the SkillsReturned.Error counter, yet the 2 items are still
                // returned.
                if (responseAndStatus.httpResponseStatus == HTTPResponseStatus.Success) {
                    val skillsPassedIn = skillIdentifiers.size
                    val skillsReturnedFrom = parsedResponses.size

                    if (skillsReturnedFrom < skillsPassedIn) {
                        monitorMetricsRecorder.get().addCounter(
                            "AppstoreAlexaAndroidClient.GetSkillInfoRequestHelper.SkillsReturned.Error")

                        LOGGER.e("Fewer skills ($skillsReturnedFrom) were returned from the request " +
                                "than passed in (${skillIdentifiers.size})")
                    } else {
                        LOGGER.d("Successfully returning $skillsReturnedFrom skill(s)")
                    }
                }

                // The list may be shorter or longer than skillIdentifiers, and it is not ordered
                // to match the identifiers, so callers should not pair results by index.
                return parsedResponses
            }

        })
    }

    companion object {
        val LOGGER = Logger.getLogger(GetSkillInfoRequestHelper::class.java)
    }

}
