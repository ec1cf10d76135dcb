/*
 * Bugsnag metadata key names for desired and supported card capacity.
 */
package com.amazon.aca.common.bugsnag

object CardVisualizationKeys {
    const val DESIRED_CARD_CAPACITY = "desiredCardCapacity"
    const val SUPPORTED_CARD_CAPACITY = "supportedCardCapacity"
}
