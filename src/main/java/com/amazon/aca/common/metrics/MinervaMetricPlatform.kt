package com.amazon.aca.common.metrics

/**
 * Contains constants necessary to record Minerva metrics.
 */
object MinervaMetricPlatform {
    /**
     * Platform String that Minerva receptors use to identify client
     */
    const val PLATFORM = "AcaPlatform"
    /**
     * Default pipeline scheme ID for minerva metric
     */
    const val MINERVA_SCHEMA_ID = "<minerva-schema-id>"

    /**
     * Default metric group ID for minerva metric
     */
    const val MINERVA_GROUP_ID = "<minerva-group-id>"
}
