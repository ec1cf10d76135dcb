package com.amazon.aca.common.sync

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.PersistableBundle

import com.amazon.aca.common.logging.Logger

import java.util.concurrent.TimeUnit

/**
 * Utility class to help scheduling job.
 */
@Suppress("TooManyFunctions")
abstract class TriggeredJobSchedulerHelper(
    val context: Context
) {
    // Assume workflow should be executed within 5 minutes
    open val maxExecutionDelayMillis: Long = TimeUnit.MINUTES.toMillis(5)
    /**
     * Nested under JOB_INFO_EXTRAS_FROM_HELPER_KEY in every job this helper schedules. Subclasses
     * override it to pass their own extras.
     */
    protected open val jobInfoExtras = PersistableBundle()
    private val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    enum class PeriodicJobScheduleType {
        FORCE_SCHEDULE_JOB,
        AVOID_RESCHEDULE_ON_EXISTING_JOB,
        AVOID_RESCHEDULE_WITH_SAME_INTERVALS
    }

    protected abstract val periodicJobId: Int

    abstract val periodicIntervalMillis: Long
    abstract val initialBackoffMillis: Long
    abstract val intentTriggeredJobId: Int
    protected abstract val syncJobServiceClass: Class<out JobService>
    abstract val syncTaskTypeName: String

    protected open fun getPeriodicJobInfoBuilder(): JobInfo.Builder =
        JobInfo.Builder(periodicJobId, ComponentName(context, syncJobServiceClass))
            .setPeriodic(periodicIntervalMillis) // Regularly run.
            .setBackoffCriteria(initialBackoffMillis, JobInfo.BACKOFF_POLICY_EXPONENTIAL) // retry with exponential backoff
            .setPersisted(true) // resume after device reboot

    /**
     * Builder to build the job with time override deadline, which specifies that this job shall
     * run no later than the given delay.
     */
    protected open fun getIntentJobInfoBuilder(): JobInfo.Builder {
        // Periodic and intent jobs share syncJobServiceClass and differ only by id. If a subclass
        // gives both the same id, scheduling one replaces the other.
        return JobInfo.Builder(intentTriggeredJobId, ComponentName(context, syncJobServiceClass))
            .setPersisted(true) // resume after device reboot
            .setOverrideDeadline(maxExecutionDelayMillis)
    }

    /**
     * Schedule a task to be executed periodically.
     * @param periodicJobType indicates what type of scheduling you want to perform.
     * @return true if the job is scheduled successfully, indicated by JobScheduler return 1.
     */
    fun schedulePeriodicJob(
        periodicJobType: PeriodicJobScheduleType = PeriodicJobScheduleType.FORCE_SCHEDULE_JOB
    ): Boolean {
        LOGGER.i("Scheduling periodic job for $syncTaskTypeName. Interval is $periodicIntervalMillis ms.")

        // This local shadows the property, so the property is reached through
        // this@TriggeredJobSchedulerHelper. The job extras hold two nested bundles, one per key.
        val jobInfoExtras = PersistableBundle().apply {
            putPersistableBundle(JOB_INFO_EXTRAS_FROM_INTENT_KEY, getPeriodicBundle())
            putPersistableBundle(JOB_INFO_EXTRAS_FROM_HELPER_KEY, this@TriggeredJobSchedulerHelper.jobInfoExtras)
        }

        val jobInfo = getPeriodicJobInfoBuilder().setExtras(jobInfoExtras).build()
        // The default, FORCE_SCHEDULE_JOB, replaces any pending job with periodicJobId. That
        // restarts its interval.
        return when (periodicJobType) {
            PeriodicJobScheduleType.AVOID_RESCHEDULE_ON_EXISTING_JOB ->
                /* Avoid rescheduling if a job already exists */
                scheduleJobIfNotExist(jobInfo, "periodic $syncTaskTypeName")
            PeriodicJobScheduleType.AVOID_RESCHEDULE_WITH_SAME_INTERVALS -> {
                // Only the interval and initial backoff are compared. A pending job that differs
                // only in extras or other settings is kept as is.
                val existingJobInfo = jobScheduler.allPendingJobs.firstOrNull { it.id == periodicJobId }
                /* Avoid rescheduling if a job already exists with same intervals*/
                if (existingJobInfo == null ||
                    existingJobInfo.intervalMillis != periodicIntervalMillis ||
                    existingJobInfo.initialBackoffMillis != initialBackoffMillis
                ) {
                    scheduleJob(jobInfo, "periodic $syncTaskTypeName")
                } else {
                    LOGGER.w("Existing job found to match same interval as newly requested one. Skipping reschedule")
                    // A skipped reschedule also returns false, so false does not only mean the
                    // scheduler rejected the job.
                    false
                }
            }
            PeriodicJobScheduleType.FORCE_SCHEDULE_JOB ->
                /* Schedule a job regardless of its existence */
                scheduleJob(jobInfo, "periodic $syncTaskTypeName")
        }
    }

    /**
     * Schedule intent triggered job in the background. It starts ASAP with no minimum latency,
     * and with 5 minutes max execution delay.
     * @param shouldCheckJobExists flag to check if a job of the given job ID exists in the pending queue.
     * Job will be scheduled only if it doesn't already exist in the pending queue, to prevent job to override
     * itself.
     *
     * @return true if the job is scheduled successfully, indicated by JobScheduler return 1.
     */
    fun scheduleIntentJob(intent: Intent, shouldCheckJobExists: Boolean = false): Boolean {
        LOGGER.i("Scheduling intent job for $syncTaskTypeName.")

        val jobInfoExtras = PersistableBundle().apply {
            putPersistableBundle(JOB_INFO_EXTRAS_FROM_INTENT_KEY, getIntentBundle(intent))
            putPersistableBundle(JOB_INFO_EXTRAS_FROM_HELPER_KEY, this@TriggeredJobSchedulerHelper.jobInfoExtras)
        }
        val jobInfo = getIntentJobInfoBuilder().setExtras(jobInfoExtras).build()
        return if (shouldCheckJobExists) {
            scheduleJobIfNotExist(jobInfo, "intent triggered $syncTaskTypeName")
        } else {
            scheduleJob(jobInfo, "intent triggered $syncTaskTypeName")
        }
    }

    /**
     * Constructs persistable bundle based on an intent.
     */
    protected open fun getIntentBundle(intent: Intent) = PersistableBundle().apply {
        // intent.action may be null, and a null action is stored as is.
        putString(INTENT_ACTION_KEY, intent.action)
    }

    /**
     * Constructs persistable bundle for a periodic job.
     */
    protected open fun getPeriodicBundle() = PersistableBundle().apply {
        // provide dummy periodic sync intent value for identifying purpose
        putString(INTENT_ACTION_KEY, INTENT_ACTION_PERIODIC_SYNC)
    }

    private fun scheduleJob(jobInfo: JobInfo, jobName: String): Boolean {
        var isSuccessful = true
        // Scheduling an id that is already pending replaces that job.
        val resultCode = jobScheduler.schedule(jobInfo)
        if (JobScheduler.RESULT_SUCCESS != resultCode) {
            isSuccessful = false
        }
        LOGGER.d("job (${jobInfo.id}) scheduled for $jobName is successful? $isSuccessful")
        return isSuccessful
    }

    private fun scheduleJobIfNotExist(jobInfo: JobInfo, jobName: String): Boolean {
        var scheduled = false
        // check the job in the scheduler queue
        val isJobInQueue = jobScheduler.allPendingJobs.map { it.id }.contains(jobInfo.id)

        if (!isJobInQueue) {
            LOGGER.d("job (${jobInfo.id}) is not in the queue. Schedule the job.")
            scheduled = scheduleJob(jobInfo, jobName)
        } else {
            LOGGER.d("job (${jobInfo.id}) is already in the queue. Do not schedule the job.")
        }

        // Returns false both when the job was already queued and when scheduling failed.
        return scheduled
    }

    /**
     * Stop future periodic jobs.
     */
    fun cancelPeriodicJob() {
        // Only the periodic id is cancelled. A pending intent-triggered job still runs.
        jobScheduler.cancel(periodicJobId)
        LOGGER.d("Cancel periodic job for $syncTaskTypeName.")
    }

    companion object {
        val LOGGER = Logger.getLogger(TriggeredJobSchedulerHelper::class.java)
    }
}
