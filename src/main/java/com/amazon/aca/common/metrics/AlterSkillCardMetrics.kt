package com.amazon.aca.common.metrics

/**
 * Class that defines keys used to identify metrics used in AlterSkillCard.
 */
object AlterSkillCardMetrics {
    private const val PREFIX = "AppstoreAlexaAndroidClient.AlterSkillCard"
    const val CARD_DISMISS = "$PREFIX.Card.Dismiss"
    /**
     * The constant name differs from its suffix; the emitted key is
     * "AppstoreAlexaAndroidClient.AlterSkillCard.NetworkUnavailable".
     */
    const val NETWORK_UNAVAILABILITY = "$PREFIX.NetworkUnavailable"
    const val ACCESS_TOKEN_UNAVAILABLE = "$PREFIX.AccessToken.Unavailable"
    const val CONVERT_TO_SKILL_CARD_FAILED = "$PREFIX.ConvertToSkillCard.Failed"
    const val CONVERT_TO_APP_CARD_FAILED = "$PREFIX.ConvertToAppCard.Failed"
}
