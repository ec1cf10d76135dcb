/*
 * Wires the object graph that InstaHintsProvider needs. The Builder collects four modules,
 * initialize() chains factories into providers in dependency order, and inject() gives the
 * provider three lazy dependencies. ContextModule is the only mandatory module; build() creates
 * the other three with their no-arg constructors when they are unset. No provider here is wrapped
 * in DoubleCheck.provider, so nothing is cached at component level. The only caching is the
 * per-field lazy made in injectInstaHintsProvider.
 */
package com.amazon.aca.instahints.provider.dagger;

import android.content.Context;

import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper;
import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper_Factory;
import com.amazon.aca.avt.dagger.PersistenceModule;
import com.amazon.aca.avt.dagger.PersistenceModule_ProvideAVTDatabaseFactory;
import com.amazon.aca.avt.dagger.WeblabModule;
import com.amazon.aca.avt.dagger.WeblabModule_ProvideAcaMobileWeblabClientFactory;
import com.amazon.aca.avt.dagger.WeblabModule_ProvideMobileWeblabClientAttributesFactory;
import com.amazon.aca.avt.dagger.WeblabModule_ProvideMobileWeblabRuntimeConfigurationFactory;
import com.amazon.aca.avt.dagger.WeblabModule_ProvideWeblabCheckInterceptorFactory;
import com.amazon.aca.avt.hint.CuesHintManager;
import com.amazon.aca.avt.hint.CuesHintManager_Factory;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder_Factory;
import com.amazon.aca.avt.persistence.AVTDatabase;
import com.amazon.aca.common.auth.AcaAuthUtility;
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder;
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder_Factory;
import com.amazon.aca.common.weblab.AcaMobileWeblabClient;
import com.amazon.aca.common.weblab.WeblabCheckInterceptor;
import com.amazon.aca.dagger.modules.auth.AuthModule;
import com.amazon.aca.dagger.modules.auth.AuthModule_AcaAuthUtilityFactory;
import com.amazon.aca.dagger.modules.context.ContextModule;
import com.amazon.aca.dagger.modules.context.ContextModule_ProvideContextFactory;
import com.amazon.aca.instahints.provider.InstaHintsHelper;
import com.amazon.aca.instahints.provider.InstaHintsHelper_Factory;
import com.amazon.aca.instahints.provider.InstaHintsProvider;
import com.amazon.aca.instahints.provider.InstaHintsProvider_MembersInjector;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerInstaHintsProviderComponent implements InstaHintsProviderComponent {
  /**
   * Passed to every factory below except the weblab check interceptor's.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Shared by the auth utility factory and the weblab client factory.
   */
  private Provider<PlatformMonitorMetricsRecorder> platformMonitorMetricsRecorderProvider;

  /**
   * Feeds the database, weblab client, hint manager and helper factories.
   */
  private Provider<AcaAuthUtility> acaAuthUtilityProvider;

  private Provider<AVTDatabase> provideAVTDatabaseProvider;

  private Provider<WeblabCheckInterceptor> provideWeblabCheckInterceptorProvider;

  private Provider<MobileWeblabClientAttributes> provideMobileWeblabClientAttributesProvider;

  private Provider<MobileWeblabRuntimeConfiguration> provideMobileWeblabRuntimeConfigurationProvider;

  /**
   * Read only by the AVT metrics recorder factory, which is the sole route from the weblab setup
   * into the InstaHints objects.
   */
  private Provider<AcaMobileWeblabClient> provideAcaMobileWeblabClientProvider;

  /**
   * Used by the hint manager and helper factories, and also injected straight into the provider's
   * field.
   */
  private Provider<AVTMonitorMetricsRecorder> aVTMonitorMetricsRecorderProvider;

  private Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider;

  private Provider<CuesHintManager> cuesHintManagerProvider;

  /**
   * Top of the graph; only injectInstaHintsProvider reads it.
   */
  private Provider<InstaHintsHelper> instaHintsHelperProvider;

  /**
   * build() has already filled every module field of the builder, so initialize() reads them
   * without null checks.
   */
  private DaggerInstaHintsProviderComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each field must be assigned before a later line reads it. The create() methods shown here do
   * not null-check their arguments, so reordering fails late rather than here. For example, moving
   * the auth line above the recorder line gives AuthModule_AcaAuthUtilityFactory a null provider,
   * and the NullPointerException appears only at get().
   */
  private void initialize(final Builder builder) {
    this.provideContextProvider = ContextModule_ProvideContextFactory.create(builder.contextModule);
    this.platformMonitorMetricsRecorderProvider = PlatformMonitorMetricsRecorder_Factory.create(provideContextProvider);
    this.acaAuthUtilityProvider = AuthModule_AcaAuthUtilityFactory.create(builder.authModule, provideContextProvider, platformMonitorMetricsRecorderProvider);
    this.provideAVTDatabaseProvider = PersistenceModule_ProvideAVTDatabaseFactory.create(builder.persistenceModule, provideContextProvider, acaAuthUtilityProvider);
    // These four weblab providers share the same WeblabModule instance from the builder.
    this.provideWeblabCheckInterceptorProvider = WeblabModule_ProvideWeblabCheckInterceptorFactory.create(builder.weblabModule);
    this.provideMobileWeblabClientAttributesProvider = WeblabModule_ProvideMobileWeblabClientAttributesFactory.create(builder.weblabModule, provideContextProvider);
    this.provideMobileWeblabRuntimeConfigurationProvider = WeblabModule_ProvideMobileWeblabRuntimeConfigurationFactory.create(builder.weblabModule, provideContextProvider);
    this.provideAcaMobileWeblabClientProvider = WeblabModule_ProvideAcaMobileWeblabClientFactory.create(builder.weblabModule, provideContextProvider, acaAuthUtilityProvider, platformMonitorMetricsRecorderProvider, provideWeblabCheckInterceptorProvider, provideMobileWeblabClientAttributesProvider, provideMobileWeblabRuntimeConfigurationProvider);
    this.aVTMonitorMetricsRecorderProvider = AVTMonitorMetricsRecorder_Factory.create(provideContextProvider, provideAcaMobileWeblabClientProvider);
    this.cuesConfigSharedPrefHelperProvider = CuesConfigSharedPrefHelper_Factory.create(provideContextProvider);
    this.cuesHintManagerProvider = CuesHintManager_Factory.create(provideContextProvider, acaAuthUtilityProvider, aVTMonitorMetricsRecorderProvider, cuesConfigSharedPrefHelperProvider);
    this.instaHintsHelperProvider = InstaHintsHelper_Factory.create(provideContextProvider, provideAVTDatabaseProvider, cuesHintManagerProvider, cuesConfigSharedPrefHelperProvider, acaAuthUtilityProvider, aVTMonitorMetricsRecorderProvider);
  }

  @Override
  public void inject(InstaHintsProvider instaHintsProvider) {
    // The returned instance is discarded because the fields are set in place on the argument.
    injectInstaHintsProvider(instaHintsProvider);
  }

  private InstaHintsProvider injectInstaHintsProvider(InstaHintsProvider instance) {
    InstaHintsProvider_MembersInjector.injectInstaHintsHelper(instance, DoubleCheck.lazy(instaHintsHelperProvider));
    InstaHintsProvider_MembersInjector.injectCuesConfigSharedPrefHelper(instance, DoubleCheck.lazy(cuesConfigSharedPrefHelperProvider));
    InstaHintsProvider_MembersInjector.injectMonitorMetricsRecorder(instance, DoubleCheck.lazy(aVTMonitorMetricsRecorderProvider));
    return instance;
  }

  public static final class Builder {
    private ContextModule contextModule;

    private AuthModule authModule;

    private PersistenceModule persistenceModule;

    private WeblabModule weblabModule;

    private Builder() {
    }

    /**
     * A missing ContextModule throws IllegalStateException naming that class. Defaults are stored
     * back into the builder, so a second build() reuses the same AuthModule, PersistenceModule and
     * WeblabModule instances.
     */
    public InstaHintsProviderComponent build() {
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (authModule == null) {
        this.authModule = new AuthModule();
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (weblabModule == null) {
        this.weblabModule = new WeblabModule();
      }
      return new DaggerInstaHintsProviderComponent(this);
    }

    public Builder contextModule(ContextModule contextModule) {
      // Passing null throws NullPointerException at once rather than falling back to a default. A
      // later call replaces an earlier module.
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder persistenceModule(PersistenceModule persistenceModule) {
      this.persistenceModule = Preconditions.checkNotNull(persistenceModule);
      return this;
    }

    public Builder authModule(AuthModule authModule) {
      this.authModule = Preconditions.checkNotNull(authModule);
      return this;
    }

    public Builder weblabModule(WeblabModule weblabModule) {
      this.weblabModule = Preconditions.checkNotNull(weblabModule);
      return this;
    }
  }
}
