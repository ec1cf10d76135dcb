package com.amazon.aca.avt.metrics

/**
 * These suffixes match HintMetrics, so only the "CuesMetrics." prefix tells the two sources apart.
 */
object CuesMetrics {
    private const val PREFIX = "CuesMetrics"

    // Hint response success metric
    const val CUES_HINT_RESPONSE_SUCCESS = "${PREFIX}.HintResponse.Success"

    // Hint response error metric
    const val CUES_HINT_RESPONSE_ERROR = "${PREFIX}.HintResponse.Error"

    // Hint response parser exception metric
    const val CUES_HINT_RESPONSE_PARSE_ERROR = "${PREFIX}.HintResponse.ParseError"

    const val CUES_HINT_THREAD_INTERRUPTED = "${PREFIX}.HintResponse.ThreadInterrupted"

    /**
     * Resolves to "CuesMetrics.HintResponse.TimedOut".
     */
    const val CUES_HINT_TIMED_OUT = "${PREFIX}.HintResponse.TimedOut"
}
