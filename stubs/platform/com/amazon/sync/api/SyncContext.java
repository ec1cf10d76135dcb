/** Stand-in for the device's sync framework API: the context of a sync check. Not the real library. */
package com.amazon.sync.api;

public class SyncContext {

    private final SyncEvent syncEvent;

    /** A context whose sync event has the given action (possibly null). */
    public SyncContext(String action) {
        this.syncEvent = new SyncEvent(action);
    }

    public SyncEvent getSyncEvent() {
        return syncEvent;
    }
}
