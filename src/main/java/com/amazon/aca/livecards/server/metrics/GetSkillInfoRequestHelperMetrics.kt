/*
 * Fixed metric names for GetSkillInfoRequestHelper failures: an invalid enablement body, an
 * invalid error body, and skills returned with an error.
 */
package com.amazon.aca.livecards.server.metrics

object GetSkillInfoRequestHelperMetrics {
    private const val PREFIX = "AppstoreAlexaAndroidClient.GetSkillInfoRequestHelper"
    const val ENABLEMENT_BODY_INVALID = "$PREFIX.EnablementBody.Invalid"
    const val ERROR_BODY_INVALID = "$PREFIX.ErrorBody.Invalid"
    const val SKILLS_RETURNED_ERROR = "$PREFIX.SkillsReturned.Error"
}
