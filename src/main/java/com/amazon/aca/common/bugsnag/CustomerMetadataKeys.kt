/*
 * Bugsnag metadata key name for the customer pfm value.
 */
package com.amazon.aca.common.bugsnag

object CustomerMetadataKeys {
    const val PFM = "pfm"
}
