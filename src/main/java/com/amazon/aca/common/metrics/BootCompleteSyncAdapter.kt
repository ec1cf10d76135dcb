package com.amazon.aca.common.metrics

/**
 * Class that defines keys used to identify metrics used in BootCompleteSyncAdapter.
 */
object BootCompleteSyncAdapter {
    private const val PREFIX = "AppstoreAlexaAndroidClient.BootCompleteSyncAdapter"

    /**
     * Resolves to "AppstoreAlexaAndroidClient.BootCompleteSyncAdapter.LRS.Created".
     */
    const val LRS_CREATED = "$PREFIX.LRS.Created"
    const val BOOT_COMPLETE_SYNC_SUCCESS = "$PREFIX.Success"
    const val APPLICATION_UNINITIALIZED = "$PREFIX.Application.Uninitialized"
}
