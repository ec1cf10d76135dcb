/*
 * Supplies an AVTDatabase on demand. Each get() pulls a Context and an AcaAuthUtility from its
 * providers and passes them to PersistenceModule.provideAVTDatabase, throwing a
 * NullPointerException with a message if the module returns null. Nothing is cached here.
 */
package com.amazon.aca.avt.dagger;

import android.content.Context;

import com.amazon.aca.avt.persistence.AVTDatabase;
import com.amazon.aca.common.auth.AcaAuthUtility;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideAVTDatabaseFactory implements Factory<AVTDatabase> {
  private final Provider<AcaAuthUtility> acaAuthUtilityProvider;
  
  private final Provider<Context> contextProvider;
  
  private final PersistenceModule module;
  
  public PersistenceModule_ProvideAVTDatabaseFactory(PersistenceModule module, Provider<Context> contextProvider, Provider<AcaAuthUtility> acaAuthUtilityProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.acaAuthUtilityProvider = acaAuthUtilityProvider;
  }
  
  @Override
  public AVTDatabase get() {
    // Both providers are queried on every call, context first, so each get() can set off fresh
    // work upstream.
    return Preconditions.checkNotNull(this.module.provideAVTDatabase(this.contextProvider.get(), this.acaAuthUtilityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  /**
   * Static counterpart of the constructor; it checks no arguments, so a null provider fails only
   * when get() runs.
   */
  public static Factory<AVTDatabase> create(PersistenceModule module, Provider<Context> contextProvider, Provider<AcaAuthUtility> acaAuthUtilityProvider) {
    return new PersistenceModule_ProvideAVTDatabaseFactory(module, contextProvider, acaAuthUtilityProvider);
  }
}
