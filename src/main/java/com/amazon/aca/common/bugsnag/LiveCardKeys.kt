/*
 * Bugsnag metadata key names for a live card's type, package, identifiers and rec reason.
 */
package com.amazon.aca.common.bugsnag

object LiveCardKeys {
    const val CARD_TYPE = "cardType"
    const val PACKAGE_NAME = "packageName"
    const val INVALID_REC_REASON = "invalidRecReason"
    const val OBJECT_ID = "objectId"
    const val INSTANCE_ID = "instanceId"
}
