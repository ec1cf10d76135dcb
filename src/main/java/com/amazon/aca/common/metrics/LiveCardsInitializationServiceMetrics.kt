package com.amazon.aca.common.metrics

/**
 * Contains all keys that can be recorded by the LiveCardsInitializationService
 */
object LiveCardsInitializationServiceMetrics {

    /**
     * Every key below is this prefix, a dot and a suffix, so INITIALIZATION_SUCCESS becomes
     * AppstoreAlexaAndroidClient.LiveCardsInitializationService.Init.Success. Suffixes such as
     * Health and Application.Uninitialized recur in other key objects, so only this prefix tells
     * them apart.
     */
    private const val PREFIX = "AppstoreAlexaAndroidClient.LiveCardsInitializationService"

    /* indicates the initialization service is started or not */
    const val INITIALIZATION_SERVICE_HEALTH = "$PREFIX.Health"

    /* indicates that Live Cards initialized successfully */
    const val INITIALIZATION_SUCCESS = "$PREFIX.Init.Success"

    /* indicates that initialization succeeded but would fail on next launch */
    const val SECONDARY_ACCOUNT = "$PREFIX.Account.Secondary"

    /* indicates that initialization succeeded but would fail on next launch */
    const val UNREGISTERED_DEVICE = "$PREFIX.Unregistered"

    /* device is not supported */
    const val DEVICE_FAMILY_UNKNOWN = "$PREFIX.DeviceFamily.Unknown"

    /* initialization fails without the client being online */
    const val NO_NETWORK = "$PREFIX.NoInternet"

    /* LiveCardManager throws an exception during initialize */
    const val SETTINGS_ALREADY_EXISTS = "$PREFIX.Settings.AlreadyExists"

    /* indicates that the mode switch service is available */
    const val MODE_SWITCH_SERVICE_AVAILABLE = "$PREFIX.ModeSwitchService.Available"

    /* indicates that the user is not eligible for live cards */
    const val CLIENT_INELIGIBLE = "$PREFIX.Client.Ineligible"

    /* indicates that the Live Cards Initialization service did not start up when it was supposed to */
    const val APPLICATION_UNINITIALIZED = "$PREFIX.Application.Uninitialized"

    /* indicates that the PFM/COR is invalid */
    const val PFM_COR_INVALID = "$PREFIX.PfmCor.Invalid"

    /**
     * measures how long it takes to initialize live cards, from receiving feature flags to
     * actually setup the first list of live cards
     */
    const val INIT_LATENCY = "$PREFIX.Init.Latency"

    /* Arcus Failure metric cluster */
    const val ARCUS_SYNC_FAILED = "$PREFIX.ArcusSyncFailed"
    /**
     * Each scheduled job gets its own segment before Success, so renaming a segment changes the
     * emitted key for that job.
     */
    const val ALTER_SKILL_CARDS_PERIODIC_JOB_SUCCESS = "$PREFIX.AlterSkillCardsJob.Success"
    const val REMOVE_EXPIRED_LIVE_CARDS_SCHEDULE_JOB_SUCCESS = "$PREFIX.RemoveExpiredLiveCardsJob.Success"
    const val ARCUS_CONFIG_SYNC_SCHEDULE_JOB_SUCCESS = "$PREFIX.ArcusConfigSyncJob.Success"
    const val UPDATE_LIVE_CARDS_JOB_SUCCESS = "$PREFIX.UpdateLiveCardsJob.Success"
}
