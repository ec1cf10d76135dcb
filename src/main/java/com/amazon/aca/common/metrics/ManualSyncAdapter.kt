package com.amazon.aca.common.metrics

/**
 * This is the list of all metrics emitted from the Manual Sync Adapter Service
 */
object ManualSyncAdapter {

    /**
     * APPLICATION_UNINITIALIZED here shares its suffix with keys of the same name in other objects
     * and differs from them only by this prefix.
     */
    private const val PREFIX = "AppstoreAlexaAndroidClient.ManualSyncAdapter"

    /**
     * This metric logs when the application is uninitialized while the sync adapter runs
     */
    const val APPLICATION_UNINITIALIZED = "$PREFIX.Application.Uninitialized"

    /**
     * This metric logs the successful database events and manual sync events
     */
    const val MANUAL_SYNC_SUCCESS = "$PREFIX.Success"
}
