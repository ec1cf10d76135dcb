/*
 * Builds a Runnable that hides whatever voice tip the injected UI provider is showing, then logs a
 * debug line.
 */
package com.amazon.aca.avt.runnable

import com.amazon.aca.avt.common.ui.VoiceTipUIProvider
import com.amazon.aca.common.logging.Logger
import javax.inject.Inject

class CancelAppLaunchTip @Inject constructor(private val voiceTipUIProvider: VoiceTipUIProvider) {

    /**
     * Each call returns a new Runnable, and nothing is hidden until that Runnable runs.
     */
    fun createCancelAppLaunchTipRunnable(): Runnable {
        return Runnable {
            voiceTipUIProvider.cancelDisplay()
            LOGGER.d("Cancel display runnable completed")
        }
    }

    companion object {
        private val LOGGER = Logger.getLogger(CancelAppLaunchTip::class.java)
    }
}
