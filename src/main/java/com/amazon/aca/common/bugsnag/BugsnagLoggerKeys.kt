package com.amazon.aca.common.bugsnag

/**
 * leaveBreadcrumb stores the message under this key in breadcrumb metadata.
 */
object BugsnagLoggerKeys {
    /**
     * @const Key used for adding a breadcrumb in a map
     */
    const val BREADCRUMB_METAKEY: String = "message"
}
