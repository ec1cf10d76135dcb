/*
 * Pairs a list of HintInfo entries with a surface string.
 */
package com.amazon.aca.avt.configuration.model

data class GetHintsResponse(val hintInfoList: List<HintInfo>, val surface: String)
