/*
 * Holds one process-wide mutable debug flag, false until some caller sets it.
 */
package com.amazon.aca.common.logging

object BuildType {
    var isDebug = false
}
