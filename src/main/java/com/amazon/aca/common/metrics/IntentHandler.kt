/*
 * Metric names for launches from app and skill live cards and from Ftue, plus card interactions of
 * an unrecognized type.
 */
package com.amazon.aca.common.metrics

object IntentHandler {
    private const val PREFIX = "AppstoreAlexaAndroidClient.IntentHandler"
    const val APP_LIVE_CARD_INTERACTION = "$PREFIX.AppLiveCard.Launch"
    const val SKILL_LIVE_CARD_INTERACTION = "$PREFIX.SkillLiveCard.Launch"
    const val UNRECOGNIZED_CARD_INTERACTION = "$PREFIX.UnrecognizedCard"
    const val FTUE_INTERACTION = "$PREFIX.Ftue.Launch"
}
