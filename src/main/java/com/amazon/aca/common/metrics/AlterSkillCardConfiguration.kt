package com.amazon.aca.common.metrics

/**
 * Class that defines keys used to identify metrics used in AlterSkillCardConfiguration.
 */
object AlterSkillCardConfiguration {
    private const val PREFIX = "AppstoreAlexaAndroidClient.AlterSkillCardConfiguration"
    /**
     * The full key is
     * "AppstoreAlexaAndroidClient.AlterSkillCardConfiguration.Deserialize.Success".
     */
    const val ALTER_SKILL_CARD_DESERIALIZE_SUCCESS = "$PREFIX.Deserialize.Success"
}
