package com.amazon.aca.avt.hint

/**
 * AVT Hint data class that represents a voice tip
 *
 * @property hintId - hint ID
 * @property hintTitle - hint title
 * @property hintCaption - hint caption
 */
data class AVTHint(val hintId: String, val hintTitle: String, val hintCaption: String)
