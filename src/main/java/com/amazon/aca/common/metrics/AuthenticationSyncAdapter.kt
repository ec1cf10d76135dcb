package com.amazon.aca.common.metrics

/**
 * Class that defines keys used to identify metrics used in AuthenticationSyncAdapter.
 */
object AuthenticationSyncAdapter {
    private const val PREFIX = "AppstoreAlexaAndroidClient.AuthenticationSyncAdapter"
    /**
     * Resolves to "AppstoreAlexaAndroidClient.AuthenticationSyncAdapter.Success".
     */
    const val AUTHENTICATION_SYNC_SUCCESS = "$PREFIX.Success"
}
