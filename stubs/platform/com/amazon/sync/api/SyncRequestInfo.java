/** Stand-in for the device's sync framework API: a provider's request for a sync. Not the real library. */
package com.amazon.sync.api;

import android.os.Bundle;

public class SyncRequestInfo {

    private final Bundle extraBundle = new Bundle();

    public SyncRequestInfo() {
    }

    /** Extras passed on to the sync; never null. */
    public Bundle getExtraBundle() {
        return extraBundle;
    }
}
