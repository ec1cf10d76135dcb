/*
 * Declares the Room database that holds app configs, per-app states and hint lists, and serves one
 * shared instance per process. getInstance builds it lazily on the first call and caches it, so
 * every later call returns that same object even if a different context or name prefix is passed.
 */
package com.amazon.aca.avt.persistence

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import android.content.Context

import com.amazon.aca.avt.configuration.model.AppConfig
import com.amazon.aca.avt.configuration.model.AppState
import com.amazon.aca.avt.configuration.model.HintInfoConverter
import com.amazon.aca.avt.configuration.model.HintList
import com.amazon.aca.avt.configuration.model.LoginStatusConverters
import com.amazon.aca.common.enums.WeblabConverters
import com.amazon.aca.common.logging.Logger

/**
 * Raising the version needs a matching step in addMigrations; no destructive fallback is
 * configured, so Room throws when it opens an older file that has no migration path.
 */
@Database(
        entities = [AppConfig::class, AppState::class, HintList::class],
        version = 8
)
@TypeConverters(LoginStatusConverters::class, WeblabConverters::class, HintInfoConverter::class)
abstract class AVTDatabase : RoomDatabase() {
    abstract fun getAppConfigDAO(): AppConfigDao
    abstract fun getAppStateDAO(): AppStateDao
    abstract fun getHintListDAO(): HintListDAO

    companion object {
        private val logger = Logger.getLogger(AVTDatabaseMigration::class.java)

        private const val DATABASE_NAME_SUFFIX = "avt.db"

        @Volatile
        private var instance: AVTDatabase? = null

        fun getInstance(
                context: Context,
                dbNamePrefix: String
        ): AVTDatabase {
            logger.d("AVTDatabase getInstance")
            // The volatile read outside the lock skips synchronization once the database is built;
            // the second check inside the lock stops two racing threads from each building a
            // database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context, dbNamePrefix).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context, dbNamePrefix: String): AVTDatabase {
            // Hands the context to AVTDatabaseMigration before the build, so it is set before any
            // migration or creation callback runs. A prefix of foo gives the file name foo.avt.db.
            AVTDatabaseMigration.setContext(context)
            return Room
                    .databaseBuilder(
                            context,
                            AVTDatabase::class.java,
                            "$dbNamePrefix.$DATABASE_NAME_SUFFIX"
                    )
                    .addMigrations(
                            AVTDatabaseMigration.MIGRATION_1_2,
                            AVTDatabaseMigration.MIGRATION_2_3,
                            AVTDatabaseMigration.MIGRATION_3_4,
                            AVTDatabaseMigration.MIGRATION_4_5,
                            AVTDatabaseMigration.MIGRATION_5_6,
                            AVTDatabaseMigration.MIGRATION_6_7,
                            AVTDatabaseMigration.MIGRATION_7_8
                    )
                    .addCallback(AVTDatabaseMigration.CREATE_DATABASE)
                    .build()
        }
    }
}
