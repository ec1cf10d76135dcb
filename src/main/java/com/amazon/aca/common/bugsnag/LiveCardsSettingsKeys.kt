/*
 * Bugsnag metadata key names for a live cards setting's icon URL and package.
 */
package com.amazon.aca.common.bugsnag

object LiveCardsSettingsKeys {
    const val ICON_URL = "iconUrl"
    const val PACKAGE_NAME = "packageName"
}
