/** Stand-in for the device's Minerva metrics client: predefined fields an event can carry. Not the real library. */
package com.amazon.minerva.client.api;

public enum Predefined {
    DEVICE_TYPE,
    MARKETPLACE_ID
}
