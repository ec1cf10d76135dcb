package com.amazon.aca.avt.configuration

import com.amazon.aca.avt.configuration.model.AppConfig
import com.amazon.aca.avt.configuration.model.AppState
import com.amazon.aca.avt.hint.AVTHintType
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.avt.persistence.AppConfigDao
import com.amazon.aca.avt.persistence.AppStateDao
import com.amazon.aca.common.logging.Logger

import javax.inject.Inject

/**
 * StateProvider
 *
 * core class to init/reset/update/get the package states in the AppStates table
 */
class StateProvider @Inject constructor(
    private val appConfigDao: AppConfigDao,
    private val appStateDao: AppStateDao,
    private val monitorMetricsRecorder: AVTMonitorMetricsRecorder
) {
    companion object {
        private val LOGGER = Logger.getLogger(StateProvider::class.java)
    }

    /**
     * Inserts a state row for every package in the new list, then deletes rows for packages not in
     * it, then resets counters by comparing the new configs with those in appConfigDao.
     */
    fun initializeDeleteResetAppStates(newAppConfigs: List<AppConfig>) {
        val newAppConfigPackages = newAppConfigs.map { it.packageName }

        // initialize the state of new apps in the AppStates table
        val appStates = newAppConfigPackages.map { AppState(it) }
        if (appStates.isNotEmpty()) appStateDao.insertAppStates(appStates)

        // remove apps from the AppStates table that do not exist in the new AppConfig list
        appStateDao.deleteAppStatesWithNoConfig(newAppConfigPackages)

        // reset the voice tips counters whose sessionResetCounter has been incremented
        val newAppConfigMap = newAppConfigs.associateBy { it.packageName }
        // This compares against appConfigDao.getAll(), so the stored configs must still be the
        // previous ones when this runs. If they already match the new list, nothing is reset.
        resetAppStates(newAppConfigMap)
    }

    fun clearAppStates() {
        appStateDao.deleteAll()
    }

    private fun resetAppStates(newAppConfigMap: Map<String, AppConfig>) {
        val existingAppConfigs = appConfigDao.getAll()

        // Find Priority App Launch packages that need to have shown count reset (sessionResetCounter has been incremented)
        val resetPriorityAppLaunchPackages = existingAppConfigs.filter {
            val newAppConfig = newAppConfigMap[it.packageName]
            // Only a strict increase triggers a reset. Stored 2 and new 3 resets; new 2 or 1 does
            // not. Packages missing from the new map, or whose new config lacks this section, are
            // skipped.
            newAppConfig?.priorityAppLaunchEventConfig != null &&
            newAppConfig.priorityAppLaunchEventConfig.sessionResetCounter > it.priorityAppLaunchEventConfig.sessionResetCounter
        }.map { it.packageName }
        if (resetPriorityAppLaunchPackages.isNotEmpty()) {
            LOGGER.i("Reset priority app launch counters for these packages: $resetPriorityAppLaunchPackages")
            appStateDao.resetPriorityAppLaunchVoiceTipsShown(resetPriorityAppLaunchPackages)
            // Both reset kinds add to this same counter, so a package reset in both is counted
            // twice.
            monitorMetricsRecorder.addCounter("StateProvider.PackagesReset", resetPriorityAppLaunchPackages.size.toDouble())
        }

        // Find App Launch packages that need to have shown count reset (sessionResetCounter has been incremented)
        val resetAppLaunchPackages = existingAppConfigs.filter {
            val newAppConfig = newAppConfigMap[it.packageName]
            newAppConfig?.commonAppLaunchEventConfig != null &&
            newAppConfig.commonAppLaunchEventConfig.sessionResetCounter > it.commonAppLaunchEventConfig.sessionResetCounter
        }.map { it.packageName }
        if (resetAppLaunchPackages.isNotEmpty()) {
            LOGGER.i("Reset app launch counters for these packages: $resetAppLaunchPackages")
            appStateDao.resetCommonAppLaunchVoiceTipsShown(resetAppLaunchPackages)
            monitorMetricsRecorder.addCounter("StateProvider.PackagesReset", resetAppLaunchPackages.size.toDouble())
        }
    }

    fun getAppState(packageName: String): AppState? = appStateDao.getAppState(packageName)

    fun updateAppStateAfterVoiceTipShown(packageName: String, avtHintType: AVTHintType) {

        // Other hint types leave the stored state unchanged.
        when (avtHintType) {
            AVTHintType.APP_LAUNCH -> appStateDao.updateAfterCommonAppLaunchVoiceTipsShown(packageName)
            AVTHintType.PRIORITY_APP_LAUNCH -> appStateDao.updateAfterPriorityAppLaunchVoiceTipsShown(packageName)
            else -> {}
        }
    }
}
