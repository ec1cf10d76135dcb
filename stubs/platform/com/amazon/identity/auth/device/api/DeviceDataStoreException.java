package com.amazon.identity.auth.device.api;

/**
 * Stand-in for the platform's sign-in (MAP) library: thrown when device data can't be read.
 * Not the real library.
 */
public class DeviceDataStoreException extends Exception {

    public DeviceDataStoreException(String message) {
        super(message);
    }
}
