/*
 * Groups cue and hint settings into one data class with no logic of its own; because it is a data
 * class, equals, hashCode and copy() cover all nineteen fields.
 */
package com.amazon.aca.avt.configuration.model

import com.amazon.aca.livecards.server.contract.CXExperimentConfig

/**
 * Every field is a val, so a changed setting needs a new instance, for example from copy(); only
 * vizziniFontWeblabTreatment may be null.
 */
data class CuesConfigs(
    val instantHintsEnabled: Boolean,
    val cuesEnabled: Boolean,
    val syncIntervalCuesService: Long,
    val syncIntervalAHSCues: Long,
    val syncIntervalAHSInstantHints: Long,
    val numberOfTopSlots: Int,
    val priorityOrderOfHints: List<String>,
    val mapDAEToLastUpdatedTime: Map<String, Long>,
    val packageToDAEMapping: Map<String, String>,
    val packageActivityToDAEMapping: Map<String, String>,
    val entertainmentDomainDAEList: List<String>,
    val nonEntertainmentDomainDAEList: List<String>,
    val mapDAEToEntertainmentHintCount: Map<String, Int>,
    val isInstaHintsAHSSyncEnabled: Boolean,
    val ahsDailySyncDAECount: Int,
    val vizziniFontWeblabTreatment: String?,
    val cuesInstaHintsStreamlineEnabled: Boolean,
    val isLauncher1PHintsEnabled: Boolean,
    val cxExperimentConfig: CXExperimentConfig,
)
