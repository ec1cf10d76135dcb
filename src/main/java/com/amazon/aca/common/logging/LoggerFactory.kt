package com.amazon.aca.common.logging

/**
 * Defines a factory for producing loggers
 */
interface LoggerFactory {

    /**
     * tag is the class issuing the log statements. No category is given here.
     */
    @JvmSuppressWildcards
    fun createLogger(tag: Class<*>): Logger

    /**
     * Creates a new logger with specified log category.
     * @param category - category to associate with the logger
     * @param tag - Name of the class/object using the logging statements
     */
    @JvmSuppressWildcards
    fun createLogger(category: String, tag: Class<*>): Logger
}
