/*
 * Measures a Retrofit response's latency as milliseconds from request sent to response received.
 */
package com.amazon.aca.common.extensions

import retrofit2.Response

fun <T> Response<T>.getLatency(): Double? {
    return raw()?.run {
        (receivedResponseAtMillis() - sentRequestAtMillis()).toDouble()
    }
}
