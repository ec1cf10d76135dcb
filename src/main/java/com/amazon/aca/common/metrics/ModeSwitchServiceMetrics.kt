package com.amazon.aca.common.metrics

/**
 * Contains all keys that can be recorded by the mode switch service
 */
object ModeSwitchServiceMetrics {

    /**
     * The Health and Application.Uninitialized suffixes also appear in other key objects, and only
     * this prefix keeps these keys distinct, so it must stay unique.
     */
    private const val PREFIX = "AppstoreAlexaAndroidClient.ModeSwitchService"

    /* indicates mode switch service is started or not */
    const val MODE_SWITCH_SERVICE_HEALTH = "$PREFIX.Health"

    /* logs the time that it takes to handle the feature flag state change */
    const val PROCESSING_TIME = "$PREFIX.ProcessingTime"

    /* logs the expiration dates scheduled for the future update jobs */
    const val LIVE_CARDS_UPDATE_DB_JOB_SCHEDULED = "$PREFIX.UpdateLiveCardsJobs.Scheduled"

    /* indicates that the application was uninitialized when the mode switch service ran */
    const val APPLICATION_UNINITIALIZED = "$PREFIX.Application.Uninitialized"
}
