/*
 * Weblab entries whose weblabName is the same text as the constant's own name, so for each entry
 * name and weblabName agree.
 */
package com.amazon.aca.common.enums

/**
 * Storage for Weblab names.
 */

enum class AcaWeblab(override val weblabName: String) : Weblab {
    ACA_LIVECARDS_CLIENT_CORE_174163("ACA_LIVECARDS_CLIENT_CORE_174163"),
    ACA_LIVECARDS_CLIENT_CORE_EXPERIMENT_174169("ACA_LIVECARDS_CLIENT_CORE_EXPERIMENT_174169"),
    ACA_CLIENT_BUGSNAG_LAUNCH_172773("ACA_CLIENT_BUGSNAG_LAUNCH_172773")
}
