/*
 * Holds the metric names for app-launch voice tips as compile-time strings, each built by joining
 * a shared prefix with dot-separated segments. The names fall into three groups: job and runnable
 * timing, display outcomes, and the reasons a tip was not displayed, all under one "NotDisplayed"
 * segment. Because these are const vals, callers inline the literal strings at compile time, so
 * renaming one changes the metric name every caller reports.
 */
package com.amazon.aca.avt.metrics

object AppLaunchTipMetrics {

    private const val PREFIX = "AppLaunchVoiceTip"

    /**
     * Resolves to "AppLaunchVoiceTip.JobServiceFinished".
     */
    const val APP_LAUNCH_TIP_JOB_SERVICE_FINISHED = "$PREFIX.JobServiceFinished"
    /**
     * The prefix is followed by a second "AppLaunchTip" segment, giving
     * "AppLaunchVoiceTip.AppLaunchTip.JobScheduling.Latency".
     */
    const val APP_LAUNCH_TIP_JOB_SCHEDULING_LATENCY = "$PREFIX.AppLaunchTip.JobScheduling.Latency"
    const val APP_LAUNCH_TIP_JOB_SCHEDULING_STOP_EARLY_DURATION = "$PREFIX.AppLaunchTip.JobScheduling.StopEarlyDuration"

    const val APP_LAUNCH_TIP_RUNNABLE_WITHOUT_DELAY_LATENCY = "$PREFIX.AppLaunchTipRunnable.WithoutDelay.Latency"

    const val APP_LAUNCH_TIP_DISPLAYED = "$PREFIX.Displayed"
    /**
     * Nests under the Displayed name, giving "AppLaunchVoiceTip.Displayed.CanceledEarly".
     */
    const val APP_LAUNCH_TIP_DISPLAYED_CANCELED_EARLY = "$PREFIX.Displayed.CanceledEarly"

    const val APP_LAUNCH_TIP_PRIORITY_APPLAUNCH_HINT_VALID = "$PREFIX.PriorityAppLaunchHint.Valid"
    const val APP_LAUNCH_TIP_APPLAUNCH_HINT_VALID = "$PREFIX.AppLaunchHint.Valid"

    /**
     * Each name from here down begins "AppLaunchVoiceTip.NotDisplayed.", followed by its own
     * reason segments.
     */
    const val APP_LAUNCH_TIP_NOT_DISPLAYED_ALEXA_DISABLED = "$PREFIX.NotDisplayed.Alexa.Disabled"
    const val APP_LAUNCH_TIP_NOT_DISPLAYED_ALEXA_UNSUPPORTED = "$PREFIX.NotDisplayed.AlexaUnsupported"
    const val APP_LAUNCH_TIP_NOT_DISPLAYED_APP_CONFIG_NOT_FOUND = "$PREFIX.NotDisplayed.AppConfig.NotFound"
    /**
     * Sits under the AppConfig segment, giving
     * "AppLaunchVoiceTip.NotDisplayed.AppConfig.JobServiceCancelledEarly".
     */
    const val APP_LAUNCH_TIP_NOT_DISPLAYED_JOB_SERVICE_CANCELLED_EARLY = "$PREFIX.NotDisplayed.AppConfig.JobServiceCancelledEarly"
    const val APP_LAUNCH_TIP_NOT_DISPLAYED_APP_STOPPED = "$PREFIX.NotDisplayed.AppStopped"
    const val APP_LAUNCH_TIP_NOT_DISPLAYED_DUPLICATE_EVENT = "$PREFIX.NotDisplayed.DuplicateEvent"
    const val APP_LAUNCH_TIP_NOT_DISPLAYED_HINT_INFO_NULL = "$PREFIX.NotDisplayed.HintInfo.Null"
    const val APP_LAUNCH_TIP_NOT_DISPLAYED_LOGIN_DEPENDENCY = "$PREFIX.NotDisplayed.LoginDependency"
    const val APP_LAUNCH_TIP_NOT_DISPLAYED_MEDIA_SESSION_ACTIVE = "$PREFIX.NotDisplayed.MediaSessionActive"
    const val APP_LAUNCH_TIP_NOT_DISPLAYED_MINIMUM_LAUNCHES_INVALID = "$PREFIX.NotDisplayed.MinimumLaunches.Invalid"
    const val APP_LAUNCH_TIP_NOT_DISPLAYED_MINIMUM_VERSION_FAILED = "$PREFIX.NotDisplayed.MinimumVersion.Failed"
    const val APP_LAUNCH_TIP_NOT_DISPLAYED_NETWORK_UNAVAILABLE = "$PREFIX.NotDisplayed.NetworkUnavailable"
    const val APP_LAUNCH_TIP_NOT_DISPLAYED_NOTIFICATIONS_DISABLED = "$PREFIX.NotDisplayed.Notifications.Disabled"
    const val APP_LAUNCH_TIP_NOT_DISPLAYED_NOT_COOLED_DOWN = "$PREFIX.NotDisplayed.NotCooledDown"
    const val APP_LAUNCH_TIP_NOT_DISPLAYED_THREAD_INTERRUPTED_DELAY = "$PREFIX.NotDisplayed.ThreadInterrupted.Delay"
    const val APP_LAUNCH_TIP_NOT_DISPLAYED_THREAD_INTERRUPTED_VALIDATION = "$PREFIX.NotDisplayed.ThreadInterrupted.Validation"
    const val APP_LAUNCH_TIP_NOT_DISPLAYED_VOICE_TIPS_SHOWN_EXCEEDED = "$PREFIX.NotDisplayed.VoiceTipsShown.Exceeded"
    const val APP_LAUNCH_TIP_NOT_DISPLAYED_DAILY_MAX_REACHED = "$PREFIX.NotDisplayed.DailyMaxReached"
}
