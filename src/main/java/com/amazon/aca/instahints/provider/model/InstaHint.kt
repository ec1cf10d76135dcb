package com.amazon.aca.instahints.provider.model

/**
 * One hint for a DAE; order ranks it among the hints.
 */
data class InstaHint(
    val DAE: String,

    // HintID
    val hintId: String,

    // Caption of the InstaHint
    val hintCaption: String,

    // Order of the InstaHint
    val order: Int
)
