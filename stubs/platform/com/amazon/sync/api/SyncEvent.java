/** Stand-in for the device's sync framework API: the event that triggered a sync. Not the real library. */
package com.amazon.sync.api;

public class SyncEvent {

    private final String action;

    public SyncEvent(String action) {
        this.action = action;
    }

    /** The action of the event, possibly null. */
    public String getAction() {
        return action;
    }
}
