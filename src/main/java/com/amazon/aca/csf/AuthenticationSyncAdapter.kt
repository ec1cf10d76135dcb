/*
 * Reacts to account sync events by refreshing or clearing account-linked state, picking what to do
 * from an action string that AuthenticationSyncProvider puts in the sync extras under
 * KEY_SYNC_ACTION. An added account prefetches customer attributes and starts configuration sync.
 * A removed account cancels the sync job, invalidates auth caches and deletes the stored cues
 * hints and cues preferences. The third action clears the same cues data between a prefetch and a
 * fresh sync. The nested stub provider exists only so the sync framework has a content authority
 * to bind to.
 */
package com.amazon.aca.csf

import android.accounts.Account
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProvider
import android.content.ContentProviderClient
import android.content.ContentValues
import android.content.Context
import android.content.SyncResult
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import com.amazon.aca.avt.configuration.ConfigurationSyncManager
import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.avt.persistence.AVTDatabase
import com.amazon.aca.common.auth.AcaAuthUtility
import com.amazon.aca.common.logging.Logger

/**
 * This is a Sync Adapter which listens for Authentication events to resync
 * authentication info or reload application data.
 */
class AuthenticationSyncAdapter constructor(
    context: Context,
    autoInitialize: Boolean,
    private val configurationSyncManager: ConfigurationSyncManager,
    private val acaAuthUtility: AcaAuthUtility,
    private val monitorMetricsRecorder: AVTMonitorMetricsRecorder,
    private val avtDb: AVTDatabase,
    private val cuesConfigSharedPrefHelper: CuesConfigSharedPrefHelper,
    allowParallelSyncs: Boolean = false)
    : AbstractThreadedSyncAdapter(context, autoInitialize, allowParallelSyncs) {

    /**
     * Handles the authentication action passed in the extras by the sync provider.
     */
    override fun onPerformSync(account: Account?, extras: Bundle?, authority: String?, provider: ContentProviderClient?, syncResult: SyncResult?) {
        // When the extras are null or lack the key, this is null and the whole block is skipped,
        // so no success counter is recorded at all.
        val intentAction = extras?.getString(AuthenticationSyncProvider.KEY_SYNC_ACTION)
        LOGGER.d("Received authentication sync action due to: $intentAction")

        intentAction?.let {
            // Starts true and only the else branch sets it to false, so each known action counts
            // as a success.
            var actionPerformed = true
            when (it) {
                // When an account is added
                ACCOUNT_ADDED_INTENT_ACTION -> {
                    acaAuthUtility.prefetchCustomerAttributesFromMAP(true)
                    configurationSyncManager.sync()
                }

                // When an account is removed
                ACCOUNT_REMOVED_INTENT_ACTION -> {
                    // Stops any scheduled configuration sync before cached and stored data for the
                    // departing account is cleared; unlike the other two branches, no new sync is
                    // started.
                    configurationSyncManager.cancelSyncJob()
                    acaAuthUtility.invalidateCaches()
                    LOGGER.i("Account Deregistered : Clearing Cues Hints from DB")
                    avtDb.getHintListDAO().deleteCuesHints()
                    cuesConfigSharedPrefHelper.clearCuesSharedPref()
                    monitorMetricsRecorder.addCounter(
                        "AcaApplication.AccountDeregistered.ClearCuesHints", 1.0)
                }

                /**COR PFM Changed- Prefetch Customer attributes and
                    clear cues hints for the older account */
                COR_PFM_CHANGED_INTENT_ACTION -> {
                    acaAuthUtility.prefetchCustomerAttributesFromMAP(true)
                    cuesConfigSharedPrefHelper.clearCuesSharedPref()
                    LOGGER.i("Cor PFM Changed : Clearing Cues Hints from DB")
                    avtDb.getHintListDAO().deleteCuesHints()
                    configurationSyncManager.sync()
                    monitorMetricsRecorder.addCounter(
                        "AcaApplication.CorPfmChanged.ClearCuesHints", 1.0)
                }

                else -> {
                    actionPerformed = false
                }
            }
            // Records 1.0 for a handled action and 0.0 for an unrecognized one, so the counter's
            // average gives the share of recognized actions.
            monitorMetricsRecorder.addCounter("AcaApplication.AuthenticationSyncAdapter.Success",
                if (actionPerformed) 1.0 else 0.0)
        }
    }

    /**
     * Stub content provider required by the sync framework.
     */
    class AuthenticationStubContentProvider : ContentProvider() {

        /**
         * Every operation is a no-op: empty type, no cursor, no inserted URI and zero rows
         * changed.
         */
        override fun getType(uri : Uri) = ""
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    /**
     * The when above compares these with plain string equality, so they must match the event
     * action strings exactly.
     */
    companion object {

        const val ACCOUNT_REMOVED_INTENT_ACTION = "com.amazon.dcp.sso.action.account.removed"
        const val ACCOUNT_ADDED_INTENT_ACTION = "com.amazon.dcp.sso.action.account.added"
        const val COR_PFM_CHANGED_INTENT_ACTION = "com.amazon.dcp.sso.broadcast.CORPFMHasChanged"
        private val LOGGER = Logger.getLogger(AuthenticationSyncAdapter::class.java)
    }

}
