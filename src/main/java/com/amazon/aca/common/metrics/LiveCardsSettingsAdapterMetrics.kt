package com.amazon.aca.common.metrics

/**
 * List of all metrics emitted from LiveCardsSettingsAdapter
 */
object LiveCardsSettingsAdapterMetrics {

    /**
     * Each key is this prefix, a dot and a suffix grouped by segment (MainSetting, AppSettings,
     * AppIcon, AsyncTask). For example, BIND_APP_SETTING_FAIL_OOB resolves to
     * AppstoreAlexaAndroidClient.LiveCardsSettingsAdapter.AppSettings.Bind.Fail.OOB, and
     * APP_ICON_BLANK and APP_ICON_PATH_INVALID share the AppIcon segment.
     */
    private const val PREFIX = "AppstoreAlexaAndroidClient.LiveCardsSettingsAdapter"

    /**
     * This metric is emitted when the main settings of the Adapter, which is a list of apps, is requested to bind to a row, but received a null value.
     */
    const val MAIN_SETTING_NULL = "$PREFIX.MainSetting.Null"

    /* This metric is emitted when the app setting's icon is requested to bind to a row, but fails to load the resource. */
    const val APP_ICON_BLANK = "$PREFIX.AppIcon.Blank"

    /* This metric is emitted when the main setting of the Adapter requested to bind to a row, and it succeeds loading the resource. */
    const val BIND_MAIN_SETTING_SUCCESS = "$PREFIX.MainSetting.Bind.Success"

    /**
     * This metric is emitted when the context is Garbage Collected in getView() of an app setting when loading the icon (asynctask).
     */
    const val ASYNC_TASK_GARBAGE_COLLECTED_CONTEXT = "$PREFIX.AsyncTask.GarbageCollected.Context"

    /**
     * This metric is emitted when the textView is Garbage Collected in getView() of an app setting when loading the icon (asynctask).
     */
    const val ASYNC_TASK_GARBAGE_COLLECTED_TEXTVIEW = "$PREFIX.AsyncTask.GarbageCollected.TextView"

    /**
     * This metric is emitted when the app setting icon is requested to bind to a row, but fails because the provided position value is out of bounds.
     */
    const val BIND_APP_SETTING_FAIL_OOB = "$PREFIX.AppSettings.Bind.Fail.OOB"

    /**
     * This metric is emitted when the app is requested to bind to a row of the list, but received a null value.
     */
    const val BIND_APP_SETTING_NULL = "$PREFIX.AppSettings.Bind.Null"

    /**
     * This metric is emitted when the app setting application icon is requested to bind to a row, but fails because no path is available.
     */
    const val APP_ICON_PATH_INVALID = "$PREFIX.AppIcon.Path.Invalid"

    /**
     * The time taken to complete bind latency for an app setting
     */
    const val APP_SETTINGS_BIND_LATENCY = "$PREFIX.AppSettings.Bind.Latency"
}
