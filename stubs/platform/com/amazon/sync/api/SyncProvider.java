/** Stand-in for the device's sync framework API: decides whether a sync is needed. Not the real library. */
package com.amazon.sync.api;

public interface SyncProvider {

    SyncRequestInfo checkSyncNeeded(SyncContext syncContext, SyncAttributeStore syncAttributeStore);
}
