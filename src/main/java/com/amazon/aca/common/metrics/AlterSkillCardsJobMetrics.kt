package com.amazon.aca.common.metrics

/**
 * Class that defines keys used to identify metrics used in AlterSkillCardsJob.
 */
object AlterSkillCardsJobMetrics {
    private const val PREFIX = "AppstoreAlexaAndroidClient.AlterSkillCardsJob"
    /**
     * The suffix has no extra segment, so the key ends in "AlterSkillCardsJob.Success".
     */
    const val ALTER_SKILL_CARDS_JOB_SUCCESS = "$PREFIX.Success"
    const val ALTER_SKILL_CARDS_SERVICE_HEALTH = "$PREFIX.Health"
}
