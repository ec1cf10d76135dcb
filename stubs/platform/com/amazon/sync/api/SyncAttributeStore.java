/** Stand-in for the device's sync framework API: the attribute store handed to a sync provider. Not the real library. */
package com.amazon.sync.api;

public interface SyncAttributeStore {
}
