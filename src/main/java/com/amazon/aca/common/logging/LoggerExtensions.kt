/*
 * Adds helpers that pass a Throwable and message to a Logger's e or w, choosing the overload with
 * BugsnagMetadata only when metadata is non-null. The Throwable-taking forms return the passed
 * throwable, so callers can log and rethrow in one expression. The deprecated forms build a new
 * Throwable from the message and return it.
 */
package com.amazon.aca.common.logging

import com.amazon.aca.common.bugsnag.BugsnagMetadata

private const val unspecifiedError = "Unspecified Error"

/**
 * Returns whatever e returns, and falls back to an empty message rather than "Unspecified Error"
 * as the next overload does.
 */
fun Logger.logBugsnagError(throwable: Throwable, metadata: BugsnagMetadata) =
    this.e(throwable.message ?: "", throwable, metadata)

/**
 * The default consoleMessage is read from the throwable argument, so a throwable without a message
 * logs as "Unspecified Error".
 */
fun Logger.logBugsnagError(
    throwable: Throwable,
    consoleMessage: String = throwable.message ?: unspecifiedError,
    metadata: BugsnagMetadata? = null) = throwable.also {
    // e returns Unit, never null, so the elvis branch runs only when metadata is null.
    metadata?.run {
        this@logBugsnagError.e(
            msg = consoleMessage,
            tr = it,
            metadata = this
        )
    } ?: run {
        this@logBugsnagError.e(
            msg = consoleMessage,
            tr = it
        )
    }
}

@Deprecated("Creates throwable that appears to originate within this file, which is incorrect")
fun Logger.logBugsnagError(message: String, metadata: BugsnagMetadata? = null) =
    Throwable(message).also {
        metadata?.run {
            this@logBugsnagError.e(
                msg = message,
                tr = it,
                metadata = this
            )
        } ?: run {
            this@logBugsnagError.e(
                msg = message,
                tr = it
            )
        }
    }

fun Logger.logBugsnagWarning(throwable: Throwable, metadata: BugsnagMetadata) =
    this.w(throwable.message ?: "", throwable, metadata)

/**
 * Mirrors the error overload above with w, including the "Unspecified Error" default and the
 * return of the same throwable.
 */
fun Logger.logBugsnagWarning(
    throwable: Throwable,
    consoleMessage: String = throwable.message ?: unspecifiedError,
    metadata: BugsnagMetadata? = null) = throwable.also {
    metadata?.run {
        this@logBugsnagWarning.w(
            msg = consoleMessage,
            tr = it,
            metadata = this
        )
    } ?: run {
        this@logBugsnagWarning.w(
            msg = consoleMessage,
            tr = it
        )
    }
}

@Deprecated("Creates throwable that appears to originate within this file, which is incorrect")
fun Logger.logBugsnagWarning(message: String, metadata: BugsnagMetadata? = null) =
    Throwable(message).also {
        metadata?.run {
            this@logBugsnagWarning.w(
                msg = message,
                tr = it,
                metadata = this
            )
        } ?: run {
            this@logBugsnagWarning.w(
                msg = message,
                tr = it
            )
        }
    }
