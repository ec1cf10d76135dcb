/*
 * File-private Bugsnag metadata key name, visible only inside this file.
 */
package com.amazon.aca.common.bugsnag

private object CommonKeys {
    const val PACKAGE_NAME = "packageName"
}
