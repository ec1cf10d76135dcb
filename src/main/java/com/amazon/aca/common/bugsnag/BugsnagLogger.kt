/*
 * Writes each message to Android's Log under a tag made from the prefix, the optional group and
 * the class's simple name, and mirrors selected messages to Bugsnag. Every level method except wtf
 * first asks the private Level enum whether that level is enabled. If it is, the method writes to
 * logcat and may then pass the message to logBugsnagErrorCommon. That helper leaves a breadcrumb
 * and, when a Throwable is given, sends a Bugsnag notify with the chosen severity. All Bugsnag
 * calls here wait until BugsnagInitializer.init has set isInitialized; before that, only an error
 * line goes to logcat.
 */
package com.amazon.aca.common.bugsnag

import android.util.Log
import com.amazon.aca.common.logging.BuildType
import com.amazon.aca.common.logging.Logger
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Callback
import com.bugsnag.android.Severity

// System property key for the log level
const val SYSPROP_KEY: String = "aca.log_level"

// Separator to separate the Prefix with the rest of the tag
const val TAG_PREFIX_SEPARATOR: String = "."

// Separates the group from the class name in a tag
// ie: prefix.group/class
const val GROUP_SEPARATOR: String = "/"

/**
 * This logger wraps the built-in Android logger and sends the logs to bugsnag.
 *
 */
class BugsnagLogger(
    private val prefix: String,
    private val group: String?,
    private val clazz: Class<*>
) : Logger() {
    /**
     * Holds the tag once the tag getter has built it; it stays null until the first log call.
     */
    private var cachedTag: String? = null

    /**
     * Both checks read the same Level thresholds that the logging methods use, so callers can skip
     * building costly messages.
     */
    override fun isDebugEnabled(): Boolean = Level.debug.isEnabled
    override fun isVerboseEnabled(): Boolean = Level.verbose.isEnabled

    /**
     * Builds the tag as prefix + "." + [group + "/"] + simple class name. For example, prefix
     * "AlexaCentralForApps", group "grp" and class Foo give "AlexaCentralForApps.grp/Foo"; with a
     * null group the result is "AlexaCentralForApps.Foo".
     */
    val tag: String?
        get() {
            // This fast path skips the lock once the tag exists. If two threads race, both build
            // the same string, so the cached value stays the same.
            if (cachedTag != null) {
                return cachedTag
            }

            // No need to compute tag multiple times
            // so it is computed once and cached
            synchronized(this) {
                if (group == null) {
                    cachedTag = prefix + TAG_PREFIX_SEPARATOR + clazz.simpleName
                } else {
                    cachedTag = prefix + TAG_PREFIX_SEPARATOR + group + GROUP_SEPARATOR + clazz.simpleName
                }
            }

            return cachedTag
        }

    /**
     * With a message only, Bugsnag sees a breadcrumb only when shouldLeaveBreadcrumb is true. The
     * Throwable overloads always leave a breadcrumb and send a notify.
     */
    override fun d(msg: String, shouldLeaveBreadcrumb: Boolean) {
            if (Level.debug.isEnabled) {
                Log.d(tag, msg)

                if (shouldLeaveBreadcrumb) {
                    logBugsnagErrorCommon(msg, Severity.INFO)
                }
            }
        }

        override fun d(
            msg: String,
            tr: Throwable
        ) {
            if (Level.debug.isEnabled) {
                Log.d(tag, msg, tr)
                logBugsnagErrorCommon(msg, Severity.INFO, tr)
            }
        }

        override fun e(msg: String, shouldLeaveBreadcrumb: Boolean) {
            if (Level.error.isEnabled) {
                Log.e(tag, msg)
                if (shouldLeaveBreadcrumb) {
                    logBugsnagErrorCommon(msg, Severity.ERROR)
                }
            }
        }

        /**
         * The metadata entries are added to the Bugsnag report under metadata.tabName, next to the
         * ERROR severity.
         */
        override fun e(
            msg: String,
            tr: Throwable,
            metadata: BugsnagMetadata
        ) {
            if (Level.error.isEnabled) {
                Log.e(tag, msg, tr)
                logBugsnagErrorCommon(msg, Severity.ERROR, tr, metadata)
            }
        }

        override fun e(
            msg: String,
            tr: Throwable
        ) {
            if (Level.error.isEnabled) {
                Log.e(tag, msg, tr)
                logBugsnagErrorCommon(msg, Severity.ERROR, tr)
            }
        }

        override fun i(msg: String, shouldLeaveBreadcrumb: Boolean) {
            if (Level.informational.isEnabled) {
                Log.i(tag, msg)
                if (shouldLeaveBreadcrumb) {
                    logBugsnagErrorCommon(msg, Severity.INFO)
                }
            }
        }

        override fun i(
            msg: String,
            tr: Throwable
        ) {
            if (Level.informational.isEnabled) {
                Log.i(tag, msg, tr)
                logBugsnagErrorCommon(msg, Severity.INFO, tr)
            }
        }

        /**
         * Verbose messages without a Throwable go only to logcat and never reach Bugsnag.
         */
        override fun v(msg: String) {
            if (Level.verbose.isEnabled) {
                Log.v(tag, msg)
            }
        }

        override fun v(
            msg: String,
            tr: Throwable
        ) {
            if (Level.verbose.isEnabled) {
                Log.v(tag, msg, tr)
                logBugsnagErrorCommon(msg, Severity.INFO, tr)
            }
        }

        override fun w(msg: String, shouldLeaveBreadcrumb: Boolean) {
                if (Level.warning.isEnabled) {
                    Log.w(tag, msg)
                    if (shouldLeaveBreadcrumb) {
                        logBugsnagErrorCommon(msg, Severity.WARNING)
                    }
                }
            }

        override fun w(
            msg: String,
            tr: Throwable
        ) {
            if (Level.warning.isEnabled) {
                Log.w(tag, msg, tr)
                logBugsnagErrorCommon(msg, Severity.WARNING, tr)
            }
        }

        override fun w(
            msg: String,
            tr: Throwable,
            metadata: BugsnagMetadata
        ) {
            if (Level.warning.isEnabled) {
                Log.w(tag, msg, tr)
                logBugsnagErrorCommon(msg, Severity.WARNING, tr, metadata)
            }
        }

        /**
         * No Level check applies here, so the message is always logged and reported. In debug
         * builds an AssertionError is then thrown, which makes the failure visible during
         * development.
         */
        override fun wtf(msg: String, tr: Throwable) {
            Log.wtf(tag, msg, tr)

            logBugsnagErrorCommon(msg, Severity.ERROR, tr)

            if (BuildType.isDebug) {
                throw AssertionError("WTF: this should never happen", tr)
            }
        }

        /**
         * This overload writes to logcat only and sends nothing to Bugsnag, unlike the Throwable
         * version.
         */
        override fun wtf(msg: String) {
            Log.wtf(tag, msg)
            if (BuildType.isDebug) {
                throw AssertionError("WTF: this should never happen. Message " + msg)
            }
        }

        /**
         * Logs a breadcrumb to bugsnag
         *
         * Leaves a breadcrumb which gets sent along with events. You can use this to trace the actions
         * that occurred a short while before an event.
         *
         * @param msg the breadcrumb message
         * @param metadata the breadcrumb metadata
         * @param type one of the [BreadcrumbType] enum values
         */
        override fun logBreadcrumb(msg: String, metadata: BugsnagMetadata?, type: BreadcrumbType) {
            if (!BugsnagInitializer.isInitialized) {
                Log.e(tag, "Bugsnag has not been initialized. Can't log breadcrumb")
            } else {
                // If metadata has a map, msg becomes the breadcrumb's own name. Otherwise
                // leaveBreadcrumb files msg under the fixed "manual" name.
                val metadataMap = metadata?.errorMetadata
                if (metadataMap != null) {
                    Bugsnag.leaveBreadcrumb(msg, type, metadataMap)
                } else {
                    leaveBreadcrumb(msg)
                }
            }
        }

    /**
     * This is the common method to be used by all of the logger methods.
     * It will check if Bugsnag has been initialized.
     */
    private fun logBugsnagErrorCommon(
        msg: String,
        severity: Severity,
        tr: Throwable? = null,
        metadata: BugsnagMetadata? = null
    ) {
        // This guard keeps Bugsnag from being called before BugsnagInitializer.init has run.
        if (!BugsnagInitializer.isInitialized) {
            Log.e(tag, "Bugsnag has not been initialized. Can't log bugsnag errors")
        } else {
            // A breadcrumb is left for every message that reaches this point, whether or not a
            // Throwable follows it.
            leaveBreadcrumb(msg)

            // Without a Throwable nothing is notified, so message-only calls produce just the
            // breadcrumb.
            tr?.let {
                if (metadata != null) {
                    // The callback sets the severity on the report's error and copies each
                    // metadata entry into the report's tab.
                    Bugsnag.notify(it, Callback { report ->
                        val error = report.error!!
                        error.severity = severity
                        metadata.errorMetadata.forEach { entry ->
                            error.addToTab(
                                metadata.tabName,
                                entry.key,
                                entry.value
                            )
                        }
                    })
                } else {
                    // Without metadata, this overload attaches only the severity.
                    Bugsnag.notify(it, severity)
                }
            }
        }
    }

    /**
     * Each breadcrumb made here has the same name "manual", with the text stored under the
     * BREADCRUMB_METAKEY map key.
     */
    private fun leaveBreadcrumb(msg: String) {
        Bugsnag.leaveBreadcrumb(
            "manual",
            BreadcrumbType.MANUAL,
            mapOf(BugsnagLoggerKeys.BREADCRUMB_METAKEY to msg)
        );
    }

    /**
     * Log levels. In debug builds every level is enabled; in release builds
     * only levels up to informational are enabled.
     */
    private enum class Level(internal val level: Int) {
        /**
         * The numbers rise with verbosity. A level is enabled when its number is at or below the
         * active threshold.
         */
        none(0),
        error(1),
        warning(2),
        informational(3),
        debug(4),
        verbose(5);

        companion object {
            private val TAG: String = Level::class.java.simpleName
        }

        val isEnabled: Boolean
            get() {
                var result = false
                if (BuildType.isDebug) {
                    try {
                        val strConfigLevel = ""
                        val configLevel = if (strConfigLevel.isEmpty()) {
                            verbose.level
                        } else {
                            strConfigLevel.toInt()
                        }

                        // For example, with a threshold of 3, debug (4) and verbose (5) are off
                        // and error, warning and informational are on.
                        result = level <= configLevel
                    } catch (ex: NumberFormatException) {
                        Log.wtf(TAG, "Error attempting to determine system configured log level ", ex)
                    }
                } else {
                    // In release builds the threshold is informational (3), so debug and verbose
                    // are always off there.
                    result = level <= DEFAULT_RELEASE_LEVEL_INT
                }

                return result
            }
    }

    companion object {
        /**
         * This stores the level's number, not the enum, so the check in isEnabled is a plain
         * integer comparison.
         */
        private val DEFAULT_RELEASE_LEVEL_INT: Int = Level.informational.level
    }
}
