package com.amazon.aca.cues.contextualizer

import com.amazon.aca.avt.configuration.model.HintInfo

/**
 * This data class holds the the CUES Specific Hint info for contextualization and sorting.
 *
 * @property hintInfo HintInfo object.
 * @property entityType Optional entity slot in the Hint.
 * @property intentName Optional intentName slot in the Hint.
 */
data class CuesHintInfo(
    var hintInfo: HintInfo,
    var entityType: String?,
    var intentName: String?
)
