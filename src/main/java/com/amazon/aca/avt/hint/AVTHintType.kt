package com.amazon.aca.avt.hint

/**
 * Hint type for which tips should be displayed.
 */
public enum class AVTHintType {
    /**
     * Declaration order fixes each constant's ordinal and entries order.
     */
    APP_LAUNCH,
    PRIORITY_APP_LAUNCH
}
