/*
 * Groups fixed string identifiers, including a group id, a schema id and a pivot key name.
 */
package com.amazon.aca.avt.metrics

object MinervaMetric {
    const val PACKAGE_NAME_PIVOT_KEY = "AVTPackageName"
    const val MINERVA_GROUP_ID = "mbfp5dyk"
    const val MINERVA_SCHEMA_ID = "xu1x/2/02330410"
    const val ALEXA_VOICE_TIPS = "AlexaVoiceTips"
}
