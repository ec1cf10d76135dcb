/*
 * Yields an AppStateDao by fetching an AVTDatabase from its provider and passing it to
 * PersistenceModule.provideAppStateDAO on each get(); a null result throws a NullPointerException
 * with a message.
 */
package com.amazon.aca.avt.dagger;

import com.amazon.aca.avt.persistence.AVTDatabase;
import com.amazon.aca.avt.persistence.AppStateDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideAppStateDAOFactory implements Factory<AppStateDao> {
  private final Provider<AVTDatabase> avtDatabaseProvider;
  
  private final PersistenceModule module;
  
  public PersistenceModule_ProvideAppStateDAOFactory(PersistenceModule module, Provider<AVTDatabase> avtDatabaseProvider) {
    this.module = module;
    this.avtDatabaseProvider = avtDatabaseProvider;
  }
  
  @Override
  public AppStateDao get() {
    // Each call queries the database provider anew and keeps no result.
    return Preconditions.checkNotNull(this.module.provideAppStateDAO(this.avtDatabaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  /**
   * Static counterpart of the constructor; a null argument surfaces only when get() runs.
   */
  public static Factory<AppStateDao> create(PersistenceModule module, Provider<AVTDatabase> avtDatabaseProvider) {
    return new PersistenceModule_ProvideAppStateDAOFactory(module, avtDatabaseProvider);
  }
}
