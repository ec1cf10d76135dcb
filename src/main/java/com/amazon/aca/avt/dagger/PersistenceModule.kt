/*
 * Supplies the database, its three DAOs and a shared-preference provider, with the database and
 * preference provider both keyed by a filename prefix taken from the signed-in account. Both take
 * the prefix from the same helper, so stored data is kept apart per account id and falls back to a
 * shared anonymous prefix when no id is present. Each DAO is pulled from whichever database
 * instance the database provider returns.
 */
package com.amazon.aca.avt.dagger

import android.content.Context
import com.amazon.aca.avt.persistence.AVTDatabase
import com.amazon.aca.avt.persistence.AppConfigDao
import com.amazon.aca.avt.persistence.AppStateDao
import com.amazon.aca.avt.persistence.HintListDAO
import com.amazon.aca.avt.persistence.SharedPrefProvider
import com.amazon.aca.common.auth.AcaAuthUtility
import com.amazon.aca.dagger.modules.auth.AuthModule
import com.amazon.aca.dagger.modules.context.ContextModule
import dagger.Module
import dagger.Provides

@Module(includes = [ContextModule::class, AuthModule::class, WeblabModule::class])
class PersistenceModule {

    companion object {
        private const val DEFAULT_PERSISTENCE_FILE_NAME_PREFIX = "anonymous"
    }

    @Provides
    fun provideAVTDatabase(context: Context,
                           acaAuthUtility: AcaAuthUtility): AVTDatabase {
        return AVTDatabase.getInstance(
                context,
                getPersistenceFilenamePrefix(acaAuthUtility)
        )
    }

    @Provides
    fun provideAppConfigDAO(avtDatabase: AVTDatabase): AppConfigDao = avtDatabase.getAppConfigDAO()

    @Provides
    fun provideAhsHintDAO(avtDatabase: AVTDatabase): HintListDAO = avtDatabase.getHintListDAO()

    @Provides
    fun provideAppStateDAO(avtDatabase: AVTDatabase): AppStateDao = avtDatabase.getAppStateDAO()

    @Provides
    fun provideSharedPreferenceProvider(context: Context,
                                        acaAuthUtility: AcaAuthUtility): SharedPrefProvider {
        return SharedPrefProvider(
                context,
                getPersistenceFilenamePrefix(acaAuthUtility)
        )
    }

    private fun getPersistenceFilenamePrefix(acaAuthUtility: AcaAuthUtility): String {
        // A null directed id, as when no account is present, gives the anonymous prefix, so all
        // such sessions share the same files.
        return acaAuthUtility.directedId ?: DEFAULT_PERSISTENCE_FILE_NAME_PREFIX
    }
}
