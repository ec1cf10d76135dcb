/*
 * Defines metadata keys shared by several callers: package name and hint type.
 */
package com.amazon.aca.avt.bugsnag

object CommonKeys {
    const val PACKAGE_NAME = "packageName"
    const val HINT_TYPE = "hintType"
}
