/*
 * Reads and updates per-package AppState rows: voice-tip counters, the last-shown time, a per-day
 * tip count and app launch counts. Counter changes are SQL-side increments keyed by packageName,
 * so a package with no row is left untouched without error. The two update-after methods pair a
 * launch-type counter increment with the shared last-shown and daily update.
 */
package com.amazon.aca.avt.persistence

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Transaction
import android.support.annotation.VisibleForTesting

import com.amazon.aca.avt.configuration.model.AppState

/**
 * The Data Access Object for the [AppState] class.
 */
@Dao
interface AppStateDao {
    /**
     * ON CONFLICT:
     * Ignore an [AppState] insertion
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAppStates(appStates: List<AppState>)

    /**
     * Removes the states of packages missing from the given list; an empty list matches every row
     * and so clears the table.
     */
    @Query("DELETE FROM AppState WHERE packageName NOT IN (:newConfigPackageList)")
    fun deleteAppStatesWithNoConfig(newConfigPackageList: List<String>)

    /**
     * Get an app state for a specific package name from the DB
     *
     * @param packageName
     */
    @Query("SELECT * FROM AppState WHERE packageName = :packageName")
    fun getAppState(packageName: String): AppState?

    @VisibleForTesting
    @Query("SELECT * FROM AppState")
    fun getAllAppStates(): List<AppState>

    @Query("DELETE FROM AppState")
    fun deleteAll()

    /**
     * The date check reads the stored lastShownMillis before it is overwritten, because SQLite
     * evaluates SET expressions against the old row values. Example: tips shown at 09:00 and 15:00
     * on the same local day give 2, and the first tip the next day resets the count to 1. A null
     * lastShownMillis also falls to 1. The new time is whole seconds times 1000.
     */
    @Query(
            """
        UPDATE AppState
              SET
                lastShownMillis = strftime('%s', 'now') * 1000,
                dailyVoiceTipsShown = CASE
                    WHEN date('now', 'localtime') = date(lastShownMillis/1000, 'unixepoch', 'localtime') THEN dailyVoiceTipsShown + 1
                        ELSE 1
                    END
              WHERE packageName = :packageName
    """
    )
    fun commonUpdateAfterVoiceTipShown(packageName: String)

    @Query(
            """UPDATE AppState
              SET commonAppLaunchTotalVoiceTipsAlreadyShown = commonAppLaunchTotalVoiceTipsAlreadyShown + 1
              WHERE packageName = :packageName"""
    )
    fun incrementCommonAppLaunchVoiceTipsShown(packageName: String)

    /**
     * Both statements run in one transaction, so the launch counter and the daily tip count commit
     * together or not at all.
     */
    @Transaction
    fun updateAfterCommonAppLaunchVoiceTipsShown(packageName: String) {
        incrementCommonAppLaunchVoiceTipsShown(packageName)
        commonUpdateAfterVoiceTipShown(packageName)
    }

    @Query(
            """UPDATE AppState
              SET priorityAppLaunchTotalVoiceTipsAlreadyShown = priorityAppLaunchTotalVoiceTipsAlreadyShown + 1
              WHERE packageName = :packageName"""
    )
    fun incrementPriorityAppLaunchVoiceTipsShown(packageName: String)

    @Transaction
    fun updateAfterPriorityAppLaunchVoiceTipsShown(packageName: String) {
        incrementPriorityAppLaunchVoiceTipsShown(packageName)
        commonUpdateAfterVoiceTipShown(packageName)
    }

    /**
     * Sets the counter to 0 only for the listed packages; other packages keep their totals.
     */
    @Query(
            """UPDATE AppState
              SET commonAppLaunchTotalVoiceTipsAlreadyShown = 0
              WHERE packageName IN (:resetPackages)"""
    )
    fun resetCommonAppLaunchVoiceTipsShown(resetPackages: List<String>)

    @Query(
            """UPDATE AppState
              SET priorityAppLaunchTotalVoiceTipsAlreadyShown = 0
              WHERE packageName IN (:resetPackages)"""
    )
    fun resetPriorityAppLaunchVoiceTipsShown(resetPackages: List<String>)

    @Query(
            """UPDATE AppState
              SET appLaunchEvents = appLaunchEvents + 1
              WHERE packageName = :packageName"""
    )
    fun incrementAppLaunchEvents(packageName: String)

    /**
     * Validates the minimum number of app launch events is met for specified package name
     *
     * @param packageName
     */
    @Query(
            """SELECT AppState.appLaunchEvents >= AppConfig.minimumAppLaunchEvents
              FROM AppState, AppConfig
              WHERE AppState.packageName = :packageName AND AppConfig.packageName = :packageName"""
    )
    /**
     * Joins the two tables on the same packageName; for example, 3 launches against a minimum of 5
     * gives false, while 5 gives true.
     */
    fun validateMinimumAppLaunchEvents(packageName: String): Boolean
}
