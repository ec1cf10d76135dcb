/*
 * Bugsnag metadata key name for the show-mode shared preference flag.
 */
package com.amazon.aca.common.bugsnag

object SharedPrefsKeys {
    const val IN_SHOW_MODE = "inShowMode"
}
