/*
 * Sends AVT metrics to a monitor logger, a Minerva logger, or both, depending on a weblab
 * treatment that is looked up again on every call. For the value-based methods, treatment C goes
 * to the monitor logger only, T1 goes to both, T2 goes to Minerva only, and a null or other
 * treatment records nothing. The block-timing overload splits differently: T1 and T2 go to Minerva
 * only, and everything else, null included, goes to the monitor logger. mobileWeblabClient is
 * field-injected, so it must be set before any metric call whose weblab lookup is non-null.
 */
package com.amazon.aca.avt.metrics

import android.content.Context

import com.amazon.aca.common.enums.Weblab
import com.amazon.aca.common.enums.WeblabConverters
import com.amazon.aca.common.enums.WeblabTreatment
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.metrics.IMonitorMetricsRecorder
import com.amazon.aca.common.metrics.MinervaMetricsLogger
import com.amazon.aca.common.metrics.MonitorMetricsLogger
import com.amazon.aca.common.weblab.AcaMobileWeblabClient

import javax.inject.Inject

/**
 * Key resolved by toDynamicWeblab on every call; a null result means no treatment.
 */
private const val AVT_MINERVA_WEB_LAB_KEY = "AVT_CLIENT_MINERVA_MIGRATION_WEBLAB_666290"
private const val PROGRAM_NAME = "AlexaVoiceTips"
/**
 * Passed as the first argument of every Minerva call, with the schema id below as the second.
 */
private const val MINERVA_APP_ARN_ALEXA_VOICE_TIPS = "<minerva-app-id>"
private const val MINERVA_SCHEMA_ID_ALEXA_VOICE_TIPS = "<minerva-schema-id>"

/**
 * This class hold method to fire metrics mainly for AVT.
 */
class AVTMonitorMetricsRecorder @Inject constructor(
        context: Context) : IMonitorMetricsRecorder {

    /**
     * Set by injection after construction; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mobileWeblabClient: AcaMobileWeblabClient
    private val weblabConverters = WeblabConverters()

    val LOGGER = Logger.getLogger(AVTMonitorMetricsRecorder::class.java)
    private val monitorMetricsLogger = MonitorMetricsLogger.getInstance(context)
    private val minervaMetricsLogger = MinervaMetricsLogger.getInstance(context)

    /**
     * Forwards to the interface's default implementation.
     */
    override fun record(metricName: String, isConditionMet: Boolean) {
        super<IMonitorMetricsRecorder>.record(metricName, isConditionMet)
    }

    override fun addCounter(metricName: String, counter: Double) {
        // A null weblab skips the client and leaves treatment null, so neither branch below runs
        // and the counter is dropped.
        val minervaWeblab: Weblab? = weblabConverters.toDynamicWeblab(AVT_MINERVA_WEB_LAB_KEY)
        val treatment: WeblabTreatment? = if (minervaWeblab != null) mobileWeblabClient.getTreatment(minervaWeblab) else null
        if (WeblabTreatment.C == treatment || WeblabTreatment.T1 == treatment) {
            monitorMetricsLogger.addCounter(metricName, PROGRAM_NAME, counter)
            LOGGER.v("Calling existing DCM API")
        }
        // Under T1 both branches run, so one counter is recorded once in each backend.
        if (WeblabTreatment.T1 == treatment || WeblabTreatment.T2 == treatment) {
            LOGGER.v("Calling new Minerva API for counters")
            minervaMetricsLogger.recordEvent(MINERVA_APP_ARN_ALEXA_VOICE_TIPS,
                    MINERVA_SCHEMA_ID_ALEXA_VOICE_TIPS,
                    metricName,
                    counter,
                    PROGRAM_NAME)
        }
    }

    /**
     * Same routing as addCounter, but the Minerva overload takes the program name before the time
     * value.
     */
    override fun recordTimeMetric(metricName: String, time: Double) {
        val minervaWeblab: Weblab? = weblabConverters.toDynamicWeblab(AVT_MINERVA_WEB_LAB_KEY)
        val treatment: WeblabTreatment? = if (minervaWeblab != null) mobileWeblabClient.getTreatment(minervaWeblab) else null
        if (WeblabTreatment.C == treatment || WeblabTreatment.T1 == treatment) {
            monitorMetricsLogger.recordTimeMetric(metricName, PROGRAM_NAME, time)
            LOGGER.v("Calling existing DCM API")
        }
        if (WeblabTreatment.T1 == treatment || WeblabTreatment.T2 == treatment) {
            LOGGER.v("Calling new Minerva API for timers")
            // The Minerva timer takes the program name before the value, while recordEvent
            // takes the counter first.
            minervaMetricsLogger.recordTimeMetric(MINERVA_APP_ARN_ALEXA_VOICE_TIPS,
                    MINERVA_SCHEMA_ID_ALEXA_VOICE_TIPS,
                    metricName,
                    PROGRAM_NAME,
                    time)
        }
    }

    /**
     * Same routing as addCounter; each backend receives the caller's start time in milliseconds.
     */
    override fun recordTimeUntilNow(metricName: String, startTime: Long) {
        val minervaWeblab: Weblab? = weblabConverters.toDynamicWeblab(AVT_MINERVA_WEB_LAB_KEY)
        val treatment: WeblabTreatment? = if (minervaWeblab != null) mobileWeblabClient.getTreatment(minervaWeblab) else null
        if (WeblabTreatment.C == treatment || WeblabTreatment.T1 == treatment) {
            monitorMetricsLogger.recordTimeUntilNow(metricName, PROGRAM_NAME, startTime)
            LOGGER.v("Calling existing DCM API")
        }
        if (WeblabTreatment.T1 == treatment || WeblabTreatment.T2 == treatment) {
            LOGGER.v("Calling new Minerva API for TimeUntilNow")
            minervaMetricsLogger.recordTimeUntilNow(MINERVA_APP_ARN_ALEXA_VOICE_TIPS,
                    MINERVA_SCHEMA_ID_ALEXA_VOICE_TIPS,
                    metricName,
                    PROGRAM_NAME,
                    startTime)
        }
    }

    /**
     * The block runs exactly once in either branch, and its result is returned unchanged. If the
     * block throws, no time is recorded and the exception propagates. Unlike the other methods, T1
     * records only to Minerva, and a null treatment still records to the monitor logger.
     */
    override fun <T> recordTimeMetric(metricName: String, block: () -> T): T {
        val minervaWeblab: Weblab? = weblabConverters.toDynamicWeblab(AVT_MINERVA_WEB_LAB_KEY)
        val treatment: WeblabTreatment? = if (minervaWeblab != null) mobileWeblabClient.getTreatment(minervaWeblab) else null
        return if (WeblabTreatment.T1 == treatment || WeblabTreatment.T2 == treatment) {
            LOGGER.d("Calling new Minerva API")
            // The start time is taken immediately before the block, so only the block's run time
            // is measured.
            val startTime = System.currentTimeMillis()
            val result = block()
            minervaMetricsLogger.recordTimeUntilNow(MINERVA_APP_ARN_ALEXA_VOICE_TIPS,
                    MINERVA_SCHEMA_ID_ALEXA_VOICE_TIPS,
                    metricName,
                    PROGRAM_NAME,
                    startTime)
            result
        } else {
            val startTime = System.currentTimeMillis()
            val result = block()
            monitorMetricsLogger.recordTimeUntilNow(metricName, PROGRAM_NAME, startTime)
            result
        }
    }

     /**
      * Sets the pivot named "AVTPackageName" on the monitor logger under treatment C or T1; under
      * T2 only a log line is written.
      */
     fun setPackagePivot(packageName: String) {
        val minervaWeblab: Weblab? = weblabConverters.toDynamicWeblab(AVT_MINERVA_WEB_LAB_KEY)
        val treatment: WeblabTreatment? = if (minervaWeblab != null) mobileWeblabClient.getTreatment(minervaWeblab) else null
        if (WeblabTreatment.C == treatment || WeblabTreatment.T1 == treatment) {
            monitorMetricsLogger.setPivot("AVTPackageName", packageName)
            LOGGER.v("Calling existing DCM API")
        }
        if (WeblabTreatment.T1 == treatment || WeblabTreatment.T2 == treatment) {
            LOGGER.v("Calling new Minerva API")
        }
    }

}
