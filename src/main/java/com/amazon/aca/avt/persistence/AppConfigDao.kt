package com.amazon.aca.avt.persistence

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Transaction

import com.amazon.aca.avt.configuration.model.AppConfig
import com.amazon.aca.common.enums.Weblab

/**
 * The Data Access Object for the [AppConfig] class.
 */
@Dao
interface AppConfigDao {
    /**
     * Get all the app configs that a present in the DB
     *
     */
    @Query("SELECT * FROM AppConfig")
    fun getAll(): List<AppConfig>

    /**
     * Get all app package names with a configuration
     */
    @Query("SELECT packageName FROM AppConfig")
    fun getAllPackageNames(): List<String>

    /**
     * Returns null when no row has this package name.
     */
    @Query("SELECT * FROM AppConfig WHERE packageName = :packageName")
    fun getAppConfig(packageName: String): AppConfig?

    /**
     * Delete all existing app configs from the DB
     */
    @Query("DELETE FROM AppConfig")
    fun deleteAll()

    /**
     * Insert a new app config into the DB
     *
     * @param appConfig Config for a given app
     */
    @Insert
    fun insert(appConfig: AppConfig)

    @Insert
    fun bulkInsert(appConfigs: List<AppConfig>)

    /**
     * Delete and insert share one transaction, so a failed insert rolls back the delete and
     * readers never see a half-replaced table. An empty list leaves the table empty.
     */
    @Transaction
    fun deleteAndInsertAll(appConfigs: List<AppConfig>) {
        deleteAll()
        bulkInsert(appConfigs)
    }

    /**
     * Nulls are filtered and DISTINCT collapses repeats, so each weblab appears once.
     */
    @Query("SELECT DISTINCT weblab FROM AppConfig WHERE weblab IS NOT NULL")
    fun getAllWeblabNames(): List<Weblab>
}
