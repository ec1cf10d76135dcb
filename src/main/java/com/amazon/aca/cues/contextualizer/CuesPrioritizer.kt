package com.amazon.aca.cues.contextualizer

/**
 * Given a list of Metadata hint intent priority, sorts Cues Specific hint to
 * prioritize Metadata hints with the given order.
 *
 * @param priorityOrderOfHints List of hint intents ordered highest priority to the lowest.
 */
class CuesPrioritizer(private val priorityOrderOfHints: List<String>) : Comparator<CuesHintInfo> {

    /**
     * Hints without an intent sort last. Between two intents, the one listed earlier in
     * priorityOrderOfHints wins, and two unlisted intents compare as equal.
     */
    override fun compare(hintInfo1: CuesHintInfo?, hintInfo2: CuesHintInfo?): Int {
        val hintInfo1Empty = (hintInfo1 == null || hintInfo1.intentName == null)
        val hintInfo2Empty = (hintInfo2 == null || hintInfo2.intentName == null)

        return when {
            hintInfo1Empty && hintInfo2Empty -> 0

            hintInfo1Empty -> 1

            hintInfo2Empty -> -1

            hintInfo1?.intentName == hintInfo2?.intentName -> return 0

            else -> {
                for (priorityIntentName in priorityOrderOfHints) {
                    when (priorityIntentName) {
                        hintInfo1?.intentName -> return -1

                        hintInfo2?.intentName -> return 1
                    }
                }
                return 0
            }
        }
    }
}
