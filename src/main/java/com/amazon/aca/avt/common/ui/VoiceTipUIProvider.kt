package com.amazon.aca.avt.common.ui

/**
 * Keeps callers free of UI types. The icon is passed as an Int identifier, not a drawable.
 */
interface VoiceTipUIProvider {
    /**
     * Display the given utterance, title, and icon for a voice tip.
     * @param utterance the voice tip to display
     * @param title the title to display
     * @param icon the icon to display
     */
    fun display(
        utterance: String,
        title: String,
        icon: Int
    )

    /**
     * Emit a ceviche metric for this hint
     * @param hintId the hint id of the voice tip to display
     * @param hintText the hint text of the voice tip to display
     * @param packageName the package name of the voice tip to display
     */
    fun emitCevicheMetric(
        hintId: String,
        hintText: String,
        packageName: String
    )

    /**
     * Cancels the voice tip display
     */
    fun cancelDisplay()
}
