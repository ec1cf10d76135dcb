/*
 * Orders request contexts so that those with a domain come before those without, and the CUES
 * domain comes first among domained requests.
 */
package com.amazon.aca.cues.contextualizer

import com.amazon.aca.cues.provider.HintsProvider
import com.amazon.cues.commons.CuesRequestContext

/**
 * Prioritizes the hint types in cues Handler. Requests from the CUES domain are given highest priority.
 */
class CuesDomainPrioritizer : Comparator<CuesRequestContext> {
    override fun compare(request1: CuesRequestContext?, request2: CuesRequestContext?): Int {
        val request1Empty = (request1 == null || request1.domain == null)
        val request2Empty = (request2 == null || request2.domain == null)

        return when {
            request1Empty && request2Empty -> 0
            // A null request or domain yields 1, so it sorts after any domained request.
            request1Empty -> 1
            request2Empty -> -1
            request1?.domain == request2?.domain -> return 0
            // For example, CUES against any other domain returns -1, and two different non-CUES
            // domains compare as equal.
            HintsProvider.CUES_DOMAIN == request1?.domain -> return -1
            HintsProvider.CUES_DOMAIN == request2?.domain -> return 1
            else -> return 0
        }
    }
}
