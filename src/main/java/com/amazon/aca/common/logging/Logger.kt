/*
 * Declares an abstract logging contract whose concrete backends come from a swappable factory held
 * in the companion object. Callers get a Logger through getLogger, which delegates to the current
 * LoggerFactory, BugsnagLoggerFactory by default. Abstract overloads take a message plus, in some
 * cases, a Throwable, BugsnagMetadata or a breadcrumb flag. Two concrete vararg overloads format a
 * message and forward it only when the matching enabled check passes.
 */
package com.amazon.aca.common.logging

import com.amazon.aca.common.bugsnag.BugsnagLoggerFactory
import com.amazon.aca.common.bugsnag.BugsnagMetadata
import com.bugsnag.android.BreadcrumbType

/**
 * Logger interface for different logging backend.
 * */
abstract class Logger {

    abstract fun isDebugEnabled(): Boolean
    abstract fun isVerboseEnabled(): Boolean

    abstract fun v(msg: String)
    abstract fun v(msg: String, tr: Throwable)
    abstract fun i(msg: String, shouldLeaveBreadcrumb: Boolean = false)
    abstract fun i(msg: String, tr: Throwable)
    abstract fun w(msg: String, shouldLeaveBreadcrumb: Boolean = false)
    abstract fun w(msg: String, tr: Throwable)
    abstract fun w(msg: String, tr: Throwable, metadata: BugsnagMetadata)
    abstract fun e(msg: String, shouldLeaveBreadcrumb: Boolean = false)
    abstract fun e(msg: String, tr: Throwable)
    abstract fun e(msg: String, tr: Throwable, metadata: BugsnagMetadata)
    abstract fun d(msg: String, shouldLeaveBreadcrumb: Boolean = false)
    abstract fun d(msg: String, tr: Throwable)
    abstract fun wtf(msg: String)
    abstract fun wtf(msg: String, tr: Throwable)
    abstract fun logBreadcrumb(msg: String,
                               metadata: BugsnagMetadata? = null,
                               type: BreadcrumbType = BreadcrumbType.MANUAL)

    /**
     * Does nothing when format is null, args is empty or isVerboseEnabled() is false; e.g. v("%d
     * ms", 5) forwards "5 ms" to v(msg), formatted with the default locale.
     */
    fun v(format: String?, vararg args: Any) {
        if(format != null) {
            if(args.isNotEmpty() && isVerboseEnabled()) {
                val msg = String.format(format, *args)
                v(msg)
            }
        }
    }

    /**
     * Follows the same rules as the vararg v above, but gated by isDebugEnabled() and forwarding
     * to d(msg).
     */
    fun d(format: String?, vararg args: Any) {
        if(format != null) {
            if(args.isNotEmpty() && isDebugEnabled()) {
                val msg = String.format(format, *args)
                d(msg)
            }
        }
    }

    companion object {
        private var factory: LoggerFactory = BugsnagLoggerFactory()

        fun getLogger(loggedClass: Class<*>): Logger = factory.createLogger(loggedClass)

        fun getLogger(category: String, loggedClass: Class<*>): Logger = factory.createLogger(category, loggedClass)

        /**
         * Only loggers created after this call use newFactory; Logger instances obtained earlier
         * keep their backend.
         */
        fun setLoggerFactory(newFactory: LoggerFactory) {
            factory = newFactory
        }
    }
}
