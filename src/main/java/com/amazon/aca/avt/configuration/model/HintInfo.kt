package com.amazon.aca.avt.configuration.model

/*
 * Contains all the information of a hint
 */
data class HintInfo (
    val hintId : String,
    val hintTitle: String?,
    val hintCaption: String?,
    val hintDescription: String?,
    val hintText: String?
)
