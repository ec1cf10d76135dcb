/*
 * Bugsnag metadata key name for the livecards availability secure setting.
 */
package com.amazon.aca.common.bugsnag

object SecureSettingKeys {
    const val LIVECARDS_AVAILABILITY = "livecards_availability"
}
