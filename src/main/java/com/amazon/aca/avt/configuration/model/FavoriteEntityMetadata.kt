/*
 * Records which entities were shown and the last time shown.
 */
package com.amazon.aca.avt.configuration.model

data class FavoriteEntityMetadata(val shownEntities: List<String>, val lastShownTime: Long)
