package com.amazon.aca.avt.controller

/**
 * Interface for classes that will listen to AVTEvents and call the controller to decide
 * whether there should be a voice tip shown
 */
interface AVTEventListener {
    /**
     * Check if voice tips are allowed for the current device and user
     */
    fun processEvent(packageName: String)
}
