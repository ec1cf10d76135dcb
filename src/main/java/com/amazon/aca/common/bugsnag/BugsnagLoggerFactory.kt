package com.amazon.aca.common.bugsnag

import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.logging.LoggerFactory

// Default tag prefix
const val DEFAULT_TAG_PREFIX: String =
    "AlexaCentralForApps"

/**
 * Bugsnag LoggerFactory
 *
 * @param prefix - Prefix to be used for all logs
 */
class BugsnagLoggerFactory(private val prefix: String = DEFAULT_TAG_PREFIX) : LoggerFactory {

    /**
     * No group, so the tag is prefix.ClassName.
     */
    override fun createLogger(tag: Class<*>): Logger {
        return BugsnagLogger(
            prefix,
            null,
            tag
        )
    }

    /**
     * The category becomes the tag group, giving prefix.category/ClassName.
     */
    override fun createLogger(category: String, tag: Class<*>): Logger {
        return BugsnagLogger(
            prefix,
            category,
            tag
        )
    }
}
