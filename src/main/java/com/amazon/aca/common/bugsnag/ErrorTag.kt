package com.amazon.aca.common.bugsnag

/**
 * Error tags for categorizing Bugsnag errors by business impact
 */
enum class ErrorTag {
    /**
     * Stored by its constant name, so renaming this changes the reported tag value.
     */
    BusinessCritical
}
