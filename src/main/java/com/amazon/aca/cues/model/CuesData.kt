/*
 * Mutable holder pairing favourite entities, keyed by string, with known intent names.
 */
package com.amazon.aca.cues.model

data class CuesData(var favouriteEntities: Map<String, List<String>>, var knownIntents: MutableList<String>)
