package com.amazon.identity.auth.device.api;

import android.content.Context;

/**
 * Stand-in for the platform's sign-in (MAP) library: device data (device type and serial number),
 * set with {@link #setDeviceType(String)} and {@link #setSerialNumber(String)}. Not the real
 * library.
 */
public class DeviceDataStore {

    private static final String KEY_SERIAL_NUMBER = "Device Serial Number";

    private static final DeviceDataStore INSTANCE = new DeviceDataStore();

    private static volatile String sDeviceType;
    private static volatile String sSerialNumber;

    private DeviceDataStore() {
    }

    public static DeviceDataStore getInstance(Context context) {
        return INSTANCE;
    }

    /** Sets the device type; null removes it. */
    public static void setDeviceType(String deviceType) {
        sDeviceType = deviceType;
    }

    /** Sets the device serial number; null removes it. */
    public static void setSerialNumber(String serialNumber) {
        sSerialNumber = serialNumber;
    }

    /**
     * @return the device type (for a key from {@link DeviceDataKeys#getDeviceTypeKeyForPackage})
     *         or the serial number (for "Device Serial Number"); null when that value is not set
     * @throws DeviceDataStoreException for any other key
     */
    public String getValue(String key) throws DeviceDataStoreException {
        if (key != null && key.startsWith(DeviceDataKeys.DEVICE_TYPE_PREFIX)) {
            return sDeviceType;
        }
        if (KEY_SERIAL_NUMBER.equals(key)) {
            return sSerialNumber;
        }
        throw new DeviceDataStoreException("Unknown device data key: " + key);
    }
}
