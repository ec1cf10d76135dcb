/*
 * Metric names for converting data into app and skill live cards, and for a character limit being
 * exceeded, keyed by reference ID.
 */
package com.amazon.aca.common.metrics

object LiveCardsDataParserMetrics {
    private const val PREFIX = "AppstoreAlexaAndroidClient.LiveCardsDataParser"
    const val CONVERT_TO_APP_LIVE_CARD = "$PREFIX.AppCard.Convert"
    const val CONVERT_TO_SKILL_LIVE_CARD = "$PREFIX.SkillCard.Convert"
    const val CHAR_LIMIT_EXCEEDED_REF_ID = "$PREFIX.CharLimitExceeded.RefId"
}
