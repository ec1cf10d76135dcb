package com.amazon.aca.common.metrics

/**
 * Class that defines keys used to identify metrics used in ArcusManager.
 */
object ArcusManager {
    private const val PREFIX = "AppstoreAlexaAndroidClient.ArcusManager"

    const val ARCUS_MANAGER_GET_CONFIG = "$PREFIX.GetConfig"
    const val ARCUS_MANAGER_RESET_CONFIG = "$PREFIX.ResetConfig"
    const val ARCUS_MANAGER_GET_ARCUS_SYNC_CONFIG = "$PREFIX.GetArcusSyncConfig"
    /**
     * Resolves to "AppstoreAlexaAndroidClient.ArcusManager.GetConfig.Manager.Null", so it shares
     * the "GetConfig" stem with the key above.
     */
    const val ARCUS_MANAGER_GET_CONFIG_MANAGER_NULL = "$PREFIX.GetConfig.Manager.Null"
    const val ARCUS_MANAGER_GET_CONFIG_MAIN_THREAD_ERROR = "$PREFIX.GetConfig.MainThread.Error"
}
