/*
 * Supplies ConfigurationProvider objects to the dependency graph: the constructor or create stores
 * two providers, and each get() draws one SharedPrefProvider and one AppConfigDao through them and
 * hands both to the ConfigurationProvider constructor.
 */
package com.amazon.aca.avt.configuration;

import com.amazon.aca.avt.persistence.AppConfigDao;
import com.amazon.aca.avt.persistence.SharedPrefProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new ConfigurationProvider. The shared preference provider is asked before
 * the config DAO provider, and neither result is kept here.
 */
public final class ConfigurationProvider_Factory implements Factory<ConfigurationProvider> {
  private final Provider<SharedPrefProvider> sharedPrefProviderProvider;

  private final Provider<AppConfigDao> appConfigDaoProvider;

  public ConfigurationProvider_Factory(Provider<SharedPrefProvider> sharedPrefProviderProvider,
      Provider<AppConfigDao> appConfigDaoProvider) {
    this.sharedPrefProviderProvider = sharedPrefProviderProvider;
    this.appConfigDaoProvider = appConfigDaoProvider;
  }

  @Override
  public ConfigurationProvider get() {
    // If a provider throws, no ConfigurationProvider is built, and a failure in the shared
    // preference provider leaves the DAO provider unasked.
    return new ConfigurationProvider(sharedPrefProviderProvider.get(), appConfigDaoProvider.get());
  }

  public static Factory<ConfigurationProvider> create(Provider<SharedPrefProvider> sharedPrefProviderProvider,
      Provider<AppConfigDao> appConfigDaoProvider) {
    return new ConfigurationProvider_Factory(sharedPrefProviderProvider, appConfigDaoProvider);
  }
}
