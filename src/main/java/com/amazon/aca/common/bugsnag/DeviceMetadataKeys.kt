/*
 * Bugsnag metadata key name for reporting the device model.
 */
package com.amazon.aca.common.bugsnag

object DeviceMetadataKeys {
    const val DEVICE_MODEL = "deviceModel"
}
