/*
 * Health metric names, one per config section fetched from Arcus: whitelisted apps and packages,
 * settings, card config, backend, periodic refresh, alter skill card and Ftue configs.
 */
package com.amazon.aca.common.metrics

object LiveCardsArcusManagerMetrics {
    private const val PREFIX = "AppstoreAlexaAndroidClient.LiveCardsArcusManager"

    const val WHITELISTED_APPS_FETCH_FROM_ARCUS_HEALTH = "$PREFIX.WhitelistedApps.Health"
    const val WHITELISTED_PACKAGES_FETCH_FROM_ARCUS_HEALTH = "$PREFIX.WhitelistedAppPackages.Health"
    const val LIVE_CARDS_SETTING_FETCH_FROM_ARCUS_HEALTH = "$PREFIX.Settings.Health"
    const val CARD_CONFIG_FETCH_FROM_ARCUS_HEALTH = "$PREFIX.CardConfig.Health"
    const val BACKEND_FETCH_FROM_ARCUS_HEALTH = "$PREFIX.BackendConfig.Health"
    /**
     * The constant name and the key differ here: the emitted name ends in
     * "PeriodicRefresh.Health", not in a queue refresh suffix.
     */
    const val QUEUE_REFRESH_FETCH_FROM_ARCUS_HEALTH = "$PREFIX.PeriodicRefresh.Health"
    const val ALTER_SKILL_CARD_FETCH_FROM_ARCUS_HEALTH = "$PREFIX.AlterSkillCardConfig.Health"
    const val FTUE_FETCH_FROM_ARCUS_HEALTH = "$PREFIX.FtueConfig.Health"
}
