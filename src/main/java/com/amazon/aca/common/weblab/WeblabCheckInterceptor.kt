package com.amazon.aca.common.weblab

// Decides whether weblab treatment checks are skipped.
interface WeblabCheckInterceptor {
    /**
     * True makes isEqualToWeblabTreatment return true without consulting the weblab or recording a
     * trigger.
     */
    fun shouldBypassWeblabCheck(): Boolean
}
