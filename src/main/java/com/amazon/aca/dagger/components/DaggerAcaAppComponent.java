/*
 * Builds the application's object graph from modules and constructors and uses it to inject
 * AcaApplication. A Builder collects the modules, requiring only ContextModule and creating
 * defaults for the rest. initialize then stores the modules and chains Provider factories for the
 * few objects that are handed out as Lazy. Most dependencies come from private get methods that
 * build a fresh chain on every call and reject null module results through
 * Preconditions.checkNotNull. inject runs injectAcaApplication, which sets six members, two of
 * them as Lazy wrappers.
 */
package com.amazon.aca.dagger.components;

import android.content.Context;

import com.amazon.aca.AcaApplication;
import com.amazon.aca.AcaApplication_MembersInjector;
import com.amazon.aca.AcaServerInfoProvider;
import com.amazon.aca.avt.configuration.ConfigurationProvider;
import com.amazon.aca.avt.configuration.ConfigurationSyncManager;
import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper;
import com.amazon.aca.avt.configuration.StateProvider;
import com.amazon.aca.avt.dagger.ConfigSyncModule;
import com.amazon.aca.avt.dagger.PersistenceModule;
import com.amazon.aca.avt.dagger.ServerInfoProviderModule;
import com.amazon.aca.avt.dagger.ServerInfoProviderModule_GetServerInfoFactory;
import com.amazon.aca.avt.dagger.WeblabModule;
import com.amazon.aca.avt.dagger.WeblabModule_ProvideAcaMobileWeblabClientFactory;
import com.amazon.aca.avt.dagger.WeblabModule_ProvideMobileWeblabClientAttributesFactory;
import com.amazon.aca.avt.dagger.WeblabModule_ProvideMobileWeblabRuntimeConfigurationFactory;
import com.amazon.aca.avt.dagger.WeblabModule_ProvideWeblabCheckInterceptorFactory;
import com.amazon.aca.avt.hint.CuesHintManager;
import com.amazon.aca.avt.hint.HintExperimentHelper;
import com.amazon.aca.avt.loader.AlexaLocaleLoader;
import com.amazon.aca.avt.loader.AlexaLocaleUtils;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder_Factory;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder_MembersInjector;
import com.amazon.aca.avt.persistence.AVTDatabase;
import com.amazon.aca.avt.persistence.AppConfigDao;
import com.amazon.aca.avt.persistence.AppStateDao;
import com.amazon.aca.avt.persistence.SharedPrefProvider;
import com.amazon.aca.avt.utils.OobeUtils;
import com.amazon.aca.common.auth.AcaAuthUtility;
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder;
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder_Factory;
import com.amazon.aca.common.weblab.AcaMobileWeblabClient;
import com.amazon.aca.common.weblab.WeblabCheckInterceptor;
import com.amazon.aca.dagger.modules.auth.AuthModule;
import com.amazon.aca.dagger.modules.auth.AuthModule_AcaAuthUtilityFactory;
import com.amazon.aca.dagger.modules.context.ContextModule;
import com.amazon.aca.dagger.modules.context.ContextModule_ProvideContextFactory;
import com.amazon.aca.dagger.modules.metrics.MetricsModule;
import com.amazon.aca.instahints.provider.InstaHintsHelper;
import com.amazon.aca.livecards.server.request.GetAVTConfigurationRequestHelper;
import com.amazon.aca.livecards.server.request.GetCuesDataRequestHelper;
import com.amazon.aca.livecards.server.request.LiveCardsServerRequestHelper;
import com.amazon.aca.livecards.server.request.LiveCardsServerRequestHelper_Factory;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The fields fall into two groups: module instances, which the get methods read, and Provider
 * chains, used where a Lazy is needed. Both are set once in initialize and never reassigned.
 */
public final class DaggerAcaAppComponent implements AcaAppComponent {
  private Provider<Context> provideContextProvider;

  private Provider<PlatformMonitorMetricsRecorder> platformMonitorMetricsRecorderProvider;

  private Provider<AcaAuthUtility> acaAuthUtilityProvider;

  private Provider<WeblabCheckInterceptor> provideWeblabCheckInterceptorProvider;

  private Provider<MobileWeblabClientAttributes> provideMobileWeblabClientAttributesProvider;

  private Provider<MobileWeblabRuntimeConfiguration> provideMobileWeblabRuntimeConfigurationProvider;

  private Provider<AcaMobileWeblabClient> provideAcaMobileWeblabClientProvider;

  /**
   * Used only by the get methods; no Provider chain is built from this module.
   */
  private PersistenceModule persistenceModule;

  private Provider<AcaServerInfoProvider> getServerInfoProvider;

  private Provider<LiveCardsServerRequestHelper> liveCardsServerRequestHelperProvider;

  private ContextModule contextModule;

  private AuthModule authModule;

  private WeblabModule weblabModule;

  private DaggerAcaAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns a new recorder on every call, so there is no sharing. For example, one
   * getAcaMobileWeblabClient call makes two recorders: one inside getAcaAuthUtility and one passed
   * directly.
   */
  private PlatformMonitorMetricsRecorder getPlatformMonitorMetricsRecorder() {
    return new PlatformMonitorMetricsRecorder(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  /**
   * Context and recorder are resolved before the module method runs. A null result from the module
   * makes checkNotNull throw NullPointerException with the given message.
   */
  private AcaAuthUtility getAcaAuthUtility() {
    return Preconditions.checkNotNull(authModule.acaAuthUtility(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getPlatformMonitorMetricsRecorder()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private MobileWeblabClientAttributes getMobileWeblabClientAttributes() {
    return Preconditions.checkNotNull(weblabModule.provideMobileWeblabClientAttributes(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")), "Cannot return null from a non-@Nullable @Provides method");
  }

  private MobileWeblabRuntimeConfiguration getMobileWeblabRuntimeConfiguration() {
    return Preconditions.checkNotNull(weblabModule.provideMobileWeblabRuntimeConfiguration(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Arguments are evaluated left to right, so context, a new auth utility with its own recorder, a
   * second recorder, the interceptor, the attributes and the runtime configuration are all built
   * before provideAcaMobileWeblabClient runs.
   */
  private AcaMobileWeblabClient getAcaMobileWeblabClient() {
    return Preconditions.checkNotNull(weblabModule.provideAcaMobileWeblabClient(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAcaAuthUtility(), getPlatformMonitorMetricsRecorder(), Preconditions.checkNotNull(weblabModule.provideWeblabCheckInterceptor(), "Cannot return null from a non-@Nullable @Provides method"), getMobileWeblabClientAttributes(), getMobileWeblabRuntimeConfiguration()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The factory builds the recorder from the context alone, and the weblab client field is set
   * afterwards, so the recorder's constructor cannot rely on that client.
   */
  private AVTMonitorMetricsRecorder getAVTMonitorMetricsRecorder() {
    return injectAVTMonitorMetricsRecorder(AVTMonitorMetricsRecorder_Factory.newAVTMonitorMetricsRecorder(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")));
  }

  private SharedPrefProvider getSharedPrefProvider() {
    return Preconditions.checkNotNull(persistenceModule.provideSharedPreferenceProvider(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAcaAuthUtility()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Asks the module for a database on each call. getStateProvider reaches this twice, once through
   * getAppConfigDao and once through getAppStateDao.
   */
  private AVTDatabase getAVTDatabase() {
    return Preconditions.checkNotNull(persistenceModule.provideAVTDatabase(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAcaAuthUtility()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private AppConfigDao getAppConfigDao() {
    return Preconditions.checkNotNull(persistenceModule.provideAppConfigDAO(getAVTDatabase()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private ConfigurationProvider getConfigurationProvider() {
    return new ConfigurationProvider(getSharedPrefProvider(), getAppConfigDao());
  }

  private AppStateDao getAppStateDao() {
    return Preconditions.checkNotNull(persistenceModule.provideAppStateDAO(getAVTDatabase()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private StateProvider getStateProvider() {
    return new StateProvider(getAppConfigDao(), getAppStateDao(), getAVTMonitorMetricsRecorder());
  }

  /**
   * The request helper and recorder are passed as DoubleCheck Lazy wrappers. Each wrapper calls
   * its Provider on its first get and reuses that value afterwards, but each call of this method
   * makes new wrappers.
   */
  private GetAVTConfigurationRequestHelper getGetAVTConfigurationRequestHelper() {
    return new GetAVTConfigurationRequestHelper(DoubleCheck.lazy(liveCardsServerRequestHelperProvider), DoubleCheck.lazy(platformMonitorMetricsRecorderProvider), Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  private GetCuesDataRequestHelper getGetCuesDataRequestHelper() {
    return new GetCuesDataRequestHelper(DoubleCheck.lazy(liveCardsServerRequestHelperProvider), DoubleCheck.lazy(platformMonitorMetricsRecorderProvider), DoubleCheck.lazy(getServerInfoProvider));
  }

  private CuesConfigSharedPrefHelper getCuesConfigSharedPrefHelper() {
    return new CuesConfigSharedPrefHelper(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  /**
   * Builds a new CuesHintManager each time, so when getConfigurationSyncManager runs,
   * getInstaHintsHelper and getHintExperimentHelper each receive a separate manager.
   */
  private CuesHintManager getCuesHintManager() {
    return new CuesHintManager(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAcaAuthUtility(), getAVTMonitorMetricsRecorder(), getCuesConfigSharedPrefHelper());
  }

  private InstaHintsHelper getInstaHintsHelper() {
    return new InstaHintsHelper(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAVTDatabase(), getCuesHintManager(), getCuesConfigSharedPrefHelper(), getAcaAuthUtility(), getAVTMonitorMetricsRecorder());
  }

  private AlexaLocaleUtils getAlexaLocaleUtils() {
    return new AlexaLocaleUtils(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  private HintExperimentHelper getHintExperimentHelper() {
    return new HintExperimentHelper(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getCuesHintManager());
  }

  /**
   * Its thirteen arguments are each built through their own get method, so nothing is shared
   * between them. getAlexaLocaleLoader calls this again, which gives the loader a sync manager
   * distinct from the one injected into the application.
   */
  private ConfigurationSyncManager getConfigurationSyncManager() {
    return new ConfigurationSyncManager(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getConfigurationProvider(), getStateProvider(), getGetAVTConfigurationRequestHelper(), getGetCuesDataRequestHelper(), getAVTDatabase(), getAcaAuthUtility(), getAVTMonitorMetricsRecorder(), getCuesConfigSharedPrefHelper(), getInstaHintsHelper(), getAlexaLocaleUtils(), getHintExperimentHelper(), getAcaMobileWeblabClient());
  }

  private AlexaLocaleLoader getAlexaLocaleLoader() {
    return new AlexaLocaleLoader(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getCuesConfigSharedPrefHelper(), getConfigurationSyncManager(), getAVTMonitorMetricsRecorder(), getAlexaLocaleUtils());
  }

  private OobeUtils getOobeUtils() {
    return new OobeUtils(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAVTMonitorMetricsRecorder());
  }

  /**
   * Order matters: each factory receives Providers created on earlier lines. The context Provider
   * must exist before the recorder and auth factories, and the server info Provider before the
   * request helper. No chain is wrapped in DoubleCheck.provider, so caching happens only inside
   * the individual Lazy wrappers made from them.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.contextModule = builder.contextModule;
    this.authModule = builder.authModule;
    this.weblabModule = builder.weblabModule;
    this.provideContextProvider = ContextModule_ProvideContextFactory.create(builder.contextModule);
    this.platformMonitorMetricsRecorderProvider = PlatformMonitorMetricsRecorder_Factory.create(provideContextProvider);
    this.acaAuthUtilityProvider = AuthModule_AcaAuthUtilityFactory.create(builder.authModule, provideContextProvider, platformMonitorMetricsRecorderProvider);
    this.provideWeblabCheckInterceptorProvider = WeblabModule_ProvideWeblabCheckInterceptorFactory.create(builder.weblabModule);
    this.provideMobileWeblabClientAttributesProvider = WeblabModule_ProvideMobileWeblabClientAttributesFactory.create(builder.weblabModule, provideContextProvider);
    this.provideMobileWeblabRuntimeConfigurationProvider = WeblabModule_ProvideMobileWeblabRuntimeConfigurationFactory.create(builder.weblabModule, provideContextProvider);
    this.provideAcaMobileWeblabClientProvider = WeblabModule_ProvideAcaMobileWeblabClientFactory.create(builder.weblabModule, provideContextProvider, acaAuthUtilityProvider, platformMonitorMetricsRecorderProvider, provideWeblabCheckInterceptorProvider, provideMobileWeblabClientAttributesProvider, provideMobileWeblabRuntimeConfigurationProvider);
    this.persistenceModule = builder.persistenceModule;
    // serverInfoProviderModule is not kept as a field; this factory is the only place it is read.
    this.getServerInfoProvider = ServerInfoProviderModule_GetServerInfoFactory.create(builder.serverInfoProviderModule, provideContextProvider, acaAuthUtilityProvider);
    this.liveCardsServerRequestHelperProvider = LiveCardsServerRequestHelper_Factory.create(getServerInfoProvider, platformMonitorMetricsRecorderProvider);
  }

  /**
   * Each call runs every get chain in injectAcaApplication again and assigns the results over the
   * application's previous members.
   */
  @Override
  public void inject(final AcaApplication acaApplication) {
    injectAcaApplication(acaApplication);
  }

  /**
   * The client chain built here uses PlatformMonitorMetricsRecorder instances and never calls
   * getAVTMonitorMetricsRecorder, so building a recorder does not recurse back into this method.
   */
  private AVTMonitorMetricsRecorder injectAVTMonitorMetricsRecorder(
      AVTMonitorMetricsRecorder instance) {
    AVTMonitorMetricsRecorder_MembersInjector.injectMobileWeblabClient(instance, getAcaMobileWeblabClient());
    return instance;
  }

  /**
   * Four members receive objects built right now. The weblab client and auth utility are given as
   * Lazy, so they are created only when first read and then reused by that wrapper. The calls do
   * not depend on each other's order, since each one builds its own chain.
   */
  private AcaApplication injectAcaApplication(AcaApplication instance) {
    AcaApplication_MembersInjector.injectMonitorMetricsRecorder(instance, getAVTMonitorMetricsRecorder());
    AcaApplication_MembersInjector.injectAcaMobileWeblabClient(instance, DoubleCheck.lazy(provideAcaMobileWeblabClientProvider));
    AcaApplication_MembersInjector.injectAcaAuthUtility(instance, DoubleCheck.lazy(acaAuthUtilityProvider));
    AcaApplication_MembersInjector.injectSyncManager(instance, getConfigurationSyncManager());
    AcaApplication_MembersInjector.injectAlexaLocaleLoader(instance, getAlexaLocaleLoader());
    AcaApplication_MembersInjector.injectOobeUtils(instance, getOobeUtils());
    return instance;
  }

  /**
   * Every setter rejects null at once, so a module can only be set or left unset. build fills each
   * unset module except ContextModule with a default.
   */
  public static final class Builder {
    private ContextModule contextModule;

    private AuthModule authModule;

    private WeblabModule weblabModule;

    private PersistenceModule persistenceModule;

    private ServerInfoProviderModule serverInfoProviderModule;

    private Builder() {
    }

    /**
     * ContextModule has no default and every chain needs a context, so build throws
     * IllegalStateException without it. Defaults are written into this builder, so building twice
     * yields two components that share the same module objects.
     */
    public AcaAppComponent build() {
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (authModule == null) {
        this.authModule = new AuthModule();
      }
      if (weblabModule == null) {
        this.weblabModule = new WeblabModule();
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (serverInfoProviderModule == null) {
        this.serverInfoProviderModule = new ServerInfoProviderModule();
      }
      return new DaggerAcaAppComponent(this);
    }

    /**
     * Checks the argument for null and returns the builder; nothing is stored, so the component is
     * built the same with or without this call.
     */
    @Deprecated
    public Builder metricsModule(MetricsModule metricsModule) {
      Preconditions.checkNotNull(metricsModule);
      return this;
    }

    public Builder weblabModule(WeblabModule weblabModule) {
      this.weblabModule = Preconditions.checkNotNull(weblabModule);
      return this;
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder authModule(AuthModule authModule) {
      this.authModule = Preconditions.checkNotNull(authModule);
      return this;
    }

    public Builder persistenceModule(PersistenceModule persistenceModule) {
      this.persistenceModule = Preconditions.checkNotNull(persistenceModule);
      return this;
    }

    public Builder serverInfoProviderModule(ServerInfoProviderModule serverInfoProviderModule) {
      this.serverInfoProviderModule = Preconditions.checkNotNull(serverInfoProviderModule);
      return this;
    }

    /**
     * Like metricsModule, this only null-checks its argument; nothing is kept for build.
     */
    @Deprecated
    public Builder configSyncModule(ConfigSyncModule configSyncModule) {
      Preconditions.checkNotNull(configSyncModule);
      return this;
    }
  }
}
