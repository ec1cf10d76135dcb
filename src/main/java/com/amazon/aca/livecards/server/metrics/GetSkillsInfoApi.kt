/*
 * Metric names for the GetSkillsInfo call: a status-code template, a partial-error status-code
 * template and a latency name.
 */
package com.amazon.aca.livecards.server.metrics

object GetSkillsInfoApi {
    private const val PREFIX = "AppstoreAlexaAndroidClient.GetSkillsInfo"

    const val GET_SKILLS_INFO_STATUS_CODE = "$PREFIX.StatusCode.%s"
    const val GET_SKILLS_INFO_PARTIAL_ERROR_STATUS_CODE = "$PREFIX.PartialError.StatusCode.%s"
    const val GET_SKILLS_INFO_LATENCY = "$PREFIX.Latency"
}
