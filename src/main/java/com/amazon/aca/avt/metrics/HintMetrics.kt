package com.amazon.aca.avt.metrics

/**
 * These share their suffixes with CuesMetrics under the "HintMetrics." prefix, e.g.
 * "HintMetrics.HintResponse.Success".
 */
object HintMetrics {
    private const val PREFIX = "HintMetrics"

    // Hint response success metric
    const val AHS_HINT_RESPONSE_SUCCESS = "${PREFIX}.HintResponse.Success"

    // Hint response error metric
    const val AHS_HINT_RESPONSE_ERROR = "${PREFIX}.HintResponse.Error"

    // Hint response parser exception metric
    const val AHS_HINT_RESPONSE_PARSE_ERROR = "${PREFIX}.HintResponse.ParseError"

    const val AHS_HINT_THREAD_INTERRUPTED = "${PREFIX}.HintResponse.ThreadInterrupted"

    const val AHS_HINT_TIMED_OUT = "${PREFIX}.HintResponse.TimedOut"
}
