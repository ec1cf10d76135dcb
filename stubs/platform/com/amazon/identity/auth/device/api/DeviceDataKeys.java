package com.amazon.identity.auth.device.api;

/**
 * Stand-in for the platform's sign-in (MAP) library: names of device data keys. Not the real
 * library.
 */
public final class DeviceDataKeys {

    static final String DEVICE_TYPE_PREFIX = "device_type.";

    private DeviceDataKeys() {
    }

    /** @return the key under which {@link DeviceDataStore} gives the device type. */
    public static String getDeviceTypeKeyForPackage(String packageName) {
        return DEVICE_TYPE_PREFIX + packageName;
    }
}
