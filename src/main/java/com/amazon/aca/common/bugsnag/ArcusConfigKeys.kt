package com.amazon.aca.common.bugsnag

/**
 * These keys are used to report ArcusConfiguration errors
 */
object ArcusConfigKeys {
    /**
     * Changing these strings changes the keys under which configuration errors are reported.
     */
    const val ARCUS_CONFIGURATION: String = "arcusConfiguration"
    const val JSON_HIERARCHY: String = "jsonHierarchy"
}
