/*
 * Mutable hint record pairing optional weblab names, treatment and clean text with a result state.
 */
package com.amazon.aca.avt.configuration.model

import com.amazon.aca.common.enums.WeblabTreatment

data class ExperimentalHint(
    var gatingWeblab: String?,
    var experimentalWeblab: String?,
    var experimentalWeblabTreatment: WeblabTreatment?,
    var cleanHintText: String?,
    var state: ExperimentalHintResponseCode
)
