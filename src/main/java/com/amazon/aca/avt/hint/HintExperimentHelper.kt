package com.amazon.aca.avt.hint

import android.content.Context
import com.amazon.aca.avt.configuration.model.ExperimentalHint
import com.amazon.aca.avt.configuration.model.ExperimentalHintResponseCode
import com.amazon.aca.common.enums.WeblabConverters
import com.amazon.aca.common.enums.WeblabTreatment
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.weblab.AcaMobileWeblabClient
import javax.inject.Inject

/**
 * Provides methods for extracting weblabs/hints from a hint caption, and for determining the
 * treatment assigned to the current device for a weblab.
 */
class HintExperimentHelper
@Inject
constructor(
    private val context: Context,
    private val cuesHintManager: CuesHintManager,
) {
    // Logger instance for logging errors
    private val LOGGER = Logger.getLogger(HintExperimentHelper::class.java)

    companion object {
        // Companion object holds static constants
        private const val WEBLAB_DELIMITER = ":"
        // Exactly this many weblab tags must be present. Zero tags is handled separately, and any
        // other count gives INVALID_WEBLAB_CONFIG.
        private const val WEBLAB_COUNT = 2 // One gating and one experimental weblab is allowed
        private const val WEBLAB_VAR_PREFIX = "{{Weblab:"
        private const val WEBLAB_VAR_SUFFIX = "}}"
        private const val GATING_WEBLAB = "gate:"
        private const val EXPERIMENTAL_WEBLAB = "experiment:"
        private const val WEBLAB_PREFIX = "Weblab:"
        private const val NO_TRY_WAKEWORD = "noPrefix" // Prefix {{noPrefix}} to the hint
        /**
         * A WeblabConverters instance is used to convert weblab names to Weblab objects
         */
        private val weblabConverters = WeblabConverters()
    }

    // This is read once at construction, so this instance never sees a later wakeword change.
    private val wakeword: String = cuesHintManager.wakewordRetriever.getWakeword(context)

    // Define Regex patterns as simple class properties (accessed directly)
    private val weblabRegex = Regex(
        "\\{\\{Weblab:.*?\\}\\}",
        RegexOption.IGNORE_CASE
    )
    // The match ignores case, so {{NOPREFIX}} also counts, and the tag may appear anywhere in the
    // caption.
    private val wakewordPrefixRegex = Regex(
        "\\{\\{noPrefix\\}\\}",
        RegexOption.IGNORE_CASE
    )

    /**
     * Extracts the weblab embedded in a hint caption and returns an object with the gating/experimental
     * weblabs and the hint text without the weblab markers.
     *
     * @param weblabEmbeddedHint the hint retrieved from Configuration Service.
     * @return an `ExperimentalHint` object containing the gating and experimental weblabs and the
     * filtered hint text. If there is no weblab present in the passed hint, the returned object
     * will contain the original hint text, null weblabs, and the SUCCESS_NO_WEBLAB hint status code.
     */
    fun extractWeblabAndHint(weblabEmbeddedHint: String?, hintText: String?): ExperimentalHint {
        val experimentalHint: ExperimentalHint

        // A null in either argument gives FORMATTING_ERROR with every field null, and nothing is
        // parsed.
        if (weblabEmbeddedHint == null || hintText == null) {
            LOGGER.d("Weblab parsing error: hint is null")
            experimentalHint = ExperimentalHint(
                null,
                null,
                null,
                null,
                ExperimentalHintResponseCode.FORMATTING_ERROR
            )
        } else {
            // With the no-prefix tag, the text parsed comes from hintText with the tag and its
            // outer quotes removed. Otherwise weblabEmbeddedHint is parsed unchanged.
            val modifiedHint = if (isNoPrefixSet(weblabEmbeddedHint)) {
                val hint = removeHintPrefix(hintText).trim()
                LOGGER.i("Removed hint prefix: $hint")
                hint
            } else {
                weblabEmbeddedHint
            }
            experimentalHint = getExperimentalHintFromHintText(modifiedHint)
        }
        return experimentalHint
    }

    /**
     * Checks whether a hint has a weblab embedded inside it.
     *
     * @param hintString the hint
     * @return true if the hint has a weblab embedded inside it, false otherwise.
     */
    fun isWeblabEmbedded(hintString: String): Boolean {
        // Any tag counts here, even one with neither the gate nor the experiment keyword.
        val weblabMatches = weblabRegex.findAll(hintString)
        return weblabMatches.count() > 0
    }

    /**
     * Check if hint has prefix set -- `{{noPrefix}}`.
     *
     * @param hintCaption the hint caption to check
     * @return true if NO_TRY_WAKEWORD prefix is set otherwise false
     */
    fun isNoPrefixSet(hintCaption: String): Boolean {
        val match = wakewordPrefixRegex.find(hintCaption)?.value
        return !match.isNullOrEmpty()
    }

    /**
     * Extract and return the remaining hint after removing the no-prefix tag
     *
     * @return the hint text without the no-prefix tag and its first and last characters
     * (the enclosing quotes)
     */
    fun removeHintPrefix(hintText: String): String {
        LOGGER.i("Removing hint no-prefix tag")
        // After the tag is removed and the text trimmed, at least two characters must remain, or
        // substring throws. For example, {{noPrefix}} "Hi" becomes "Hi" and then Hi.
        val modifiedHint = wakewordPrefixRegex.replace(hintText, "").trim()
        return modifiedHint.substring(1, modifiedHint.length - 1)
    }

    /**
     * Extracts the weblab and hint from the hint text.
     *
     * @param hintString the hint retrieved from Configuration Service.
     * @return the hint, and (if there is a weblab present), the weblabs contained in the hint.
     */
    fun getExperimentalHintFromHintText(hintString: String): ExperimentalHint {
        // The lazy .*? stops at the first }}, so {{Weblab:gate:A}}{{Weblab:experiment:B}} yields
        // two separate matches.
        val weblabMatches = weblabRegex.findAll(hintString)
        val weblabCount = weblabMatches.count()

        return when (weblabCount) {
            0 -> {
                ExperimentalHint(
                    null, null, null,
                    hintString,
                    ExperimentalHintResponseCode.SUCCESS_NO_WEBLAB
                )
            }

            // A match with neither keyword is skipped, and if both matches use the same keyword
            // the later one wins. Either way the result is still SUCCESS.
            WEBLAB_COUNT -> {
                var gatingWeblab: String? = null
                var experimentalWeblab: String? = null

                // Extract the weblab from each match
                for (weblabMatch in weblabMatches) {
                    // For example, {{Weblab:gate:A}} (or {{WEBLAB:gate:A}}, as the match ignores
                    // case) becomes gate:A here and A after the keyword is removed.
                    val weblab = weblabMatch.value.substring(
                        WEBLAB_VAR_PREFIX.length,
                        weblabMatch.value.length - WEBLAB_VAR_SUFFIX.length
                    )
                    val isGate = weblab.contains(GATING_WEBLAB)
                    val isExperiment = weblab.contains(EXPERIMENTAL_WEBLAB)

                    // A tag holding both keywords cannot be classified, so the whole hint is
                    // rejected.
                    if (isGate && isExperiment) {
                        LOGGER.d("Two conflicting weblab keywords found in $weblab")
                        return ExperimentalHint(
                            null, null, null,
                            null,
                            ExperimentalHintResponseCode.FORMATTING_ERROR
                        )
                    } else if (isGate) {
                        // Every occurrence of the keyword is removed, not only the leading one.
                        gatingWeblab = weblab.replace(GATING_WEBLAB, "")
                    } else if (isExperiment) {
                        experimentalWeblab = weblab.replace(EXPERIMENTAL_WEBLAB, "")
                    }
                }
                var experimentalTreatment = WeblabTreatment.T1 // Default treatment is T1
                if (experimentalWeblab != null) {
                    // For example, experiment:NAME:C gives weblab NAME and treatment C, while a
                    // plain NAME keeps the default T1.
                    if (experimentalWeblab.contains(WEBLAB_DELIMITER)) {
                        val splits = experimentalWeblab.split(WEBLAB_DELIMITER)
                        // Extra segments are only logged, and the first two parts are still used.
                        if (splits.size > 2) {
                            LOGGER.i("Invalid experimental weblab  $experimentalWeblab")
                        }
                        experimentalWeblab = splits[0]
                        if (splits.size > 1) {
                            // Checking the names first keeps valueOf from throwing on an unknown
                            // treatment, so an unknown name leaves T1.
                            if (WeblabTreatment.values().any { treatment ->
                                    treatment.name == splits[1]
                                }) {
                                experimentalTreatment = WeblabTreatment.valueOf(splits[1])
                            }
                        }
                    }
                }
                // Every weblab tag is cut from the text, but the surrounding whitespace is kept.
                ExperimentalHint(
                    gatingWeblab,
                    experimentalWeblab,
                    experimentalTreatment,
                    weblabRegex.replace(hintString, ""), // Remove all weblabs from the hint string
                    ExperimentalHintResponseCode.SUCCESS
                )
            }

            else -> {
                ExperimentalHint(
                    null, null, null,
                    null,
                    ExperimentalHintResponseCode.INVALID_WEBLAB_CONFIG
                )
            }
        }
    }

    /**
     * Returns the treatment assigned to the current device for a pair of weblabs.
     *
     * @param gatingWeblabName      the gating weblab.
     * @param experimentalWeblabName the experimental weblab.
     * @return the assigned treatment.
     */
    fun getAssignedTreatment(
        gatingWeblabName: String?, experimentalWeblabName: String?,
        mobileWeblabClient: AcaMobileWeblabClient
    ): WeblabTreatment {
        // C is returned for any input that cannot be evaluated.
        var assignedTreatment = WeblabTreatment.C

        if (gatingWeblabName.isNullOrEmpty() || experimentalWeblabName.isNullOrEmpty()) {
            LOGGER.i("Invalid input provided. Weblabs should not be null or empty")
            return assignedTreatment
        }

        // A name that cannot be converted yields null and leads to C below.
        val gatingWeblab = weblabConverters.toDynamicWeblab(gatingWeblabName)
        val experimentalWeblab = weblabConverters.toDynamicWeblab(experimentalWeblabName)

        if (gatingWeblab == null) {
            LOGGER.i("Gating weblab $gatingWeblabName is not valid")
            return assignedTreatment
        }
        if (experimentalWeblab == null) {
            LOGGER.i("Experimental weblab $experimentalWeblabName is not valid")
            return assignedTreatment
        }

        // Add both weblabs to the MobileWeblabClient
        mobileWeblabClient.addWeblabs(listOf(gatingWeblab, experimentalWeblab))

        // Get the treatment assigned to this device for the gating weblab.
        val gatingTreatment = mobileWeblabClient.getTreatment(gatingWeblab)

        // Store the treatment of the non-gating weblab, if the gating treatment is not control
        if (gatingTreatment != WeblabTreatment.C) {
            // The experimental treatment is read only when the gating treatment is not C, so a
            // control gate always yields C.
            assignedTreatment = mobileWeblabClient.getTreatment(experimentalWeblab)
        }
        return assignedTreatment
    }
}
