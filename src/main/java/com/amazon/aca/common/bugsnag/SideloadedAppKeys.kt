/*
 * Bugsnag metadata key name for a sideloaded app's package name.
 */
package com.amazon.aca.common.bugsnag

object SideloadedAppKeys {
    const val PACKAGE_NAME = "packageName"
}
