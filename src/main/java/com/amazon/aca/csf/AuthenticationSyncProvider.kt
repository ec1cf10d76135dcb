/*
 * Answers the sync library's check for needed work by always returning a request whose extras
 * carry the triggering event's action under KEY_SYNC_ACTION. The adapter reads that value to
 * choose its branch.
 */
package com.amazon.aca.csf

import com.amazon.aca.common.logging.Logger
import com.amazon.sync.api.SyncAttributeStore
import com.amazon.sync.api.SyncContext
import com.amazon.sync.api.SyncProvider
import com.amazon.sync.api.SyncRequestInfo

/**
 * This is a sync provider for obtaining Authentication info.
 */
class AuthenticationSyncProvider : SyncProvider {

    companion object {
        val LOGGER = Logger.getLogger(AuthenticationSyncProvider::class.java)
        const val KEY_SYNC_ACTION =
            "com.amazon.aca.csf.auth.KEY_SYNC_ACTION"
    }

    override fun checkSyncNeeded(syncContext: SyncContext?, syncAttributeStore: SyncAttributeStore?): SyncRequestInfo {
        LOGGER.d("Received Sync Request due to ${syncContext?.syncEvent?.action}")
        val syncRequestInfo = SyncRequestInfo()
        // If the context or event is null, a null action is stored, and the adapter then does
        // nothing.
        syncRequestInfo.extraBundle.putString(KEY_SYNC_ACTION, syncContext?.syncEvent?.action)
        return syncRequestInfo
    }

}
