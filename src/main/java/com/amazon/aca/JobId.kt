/*
 * Shared contract that lets IDs from the three job enums be handled as one type.
 */
package com.amazon.aca

interface JobId {
    fun getJobID(): Int
}
