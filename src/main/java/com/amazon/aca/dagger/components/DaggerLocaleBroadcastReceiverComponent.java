/*
 * Wires a LocaleBroadcastReceiver by building a ConfigurationSyncManager and its dependencies and
 * setting it on the receiver. The Builder gathers the modules and requires only ContextModule.
 * initialize() stores the modules and chains the providers that the request helpers receive as
 * lazy handles. Every other dependency is assembled fresh on each call by the private get methods,
 * which call each other down to the module methods. None of them caches, so one inject() call
 * rebuilds every shared dependency as many times as it appears in the graph.
 */
package com.amazon.aca.dagger.components;

import android.content.Context;

import com.amazon.aca.AcaServerInfoProvider;
import com.amazon.aca.LocaleBroadcastReceiver;
import com.amazon.aca.LocaleBroadcastReceiver_MembersInjector;
import com.amazon.aca.avt.configuration.ConfigurationProvider;
import com.amazon.aca.avt.configuration.ConfigurationSyncManager;
import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper;
import com.amazon.aca.avt.configuration.StateProvider;
import com.amazon.aca.avt.dagger.PersistenceModule;
import com.amazon.aca.avt.dagger.ServerInfoProviderModule;
import com.amazon.aca.avt.dagger.ServerInfoProviderModule_GetServerInfoFactory;
import com.amazon.aca.avt.dagger.WeblabModule;
import com.amazon.aca.avt.hint.CuesHintManager;
import com.amazon.aca.avt.hint.HintExperimentHelper;
import com.amazon.aca.avt.loader.AlexaLocaleUtils;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder_Factory;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder_MembersInjector;
import com.amazon.aca.avt.persistence.AVTDatabase;
import com.amazon.aca.avt.persistence.AppConfigDao;
import com.amazon.aca.avt.persistence.AppStateDao;
import com.amazon.aca.avt.persistence.SharedPrefProvider;
import com.amazon.aca.common.auth.AcaAuthUtility;
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder;
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder_Factory;
import com.amazon.aca.common.weblab.AcaMobileWeblabClient;
import com.amazon.aca.dagger.modules.auth.AuthModule;
import com.amazon.aca.dagger.modules.auth.AuthModule_AcaAuthUtilityFactory;
import com.amazon.aca.dagger.modules.context.ContextModule;
import com.amazon.aca.dagger.modules.context.ContextModule_ProvideContextFactory;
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
 * This component is used to inject {@link com.amazon.aca.LocaleBroadcastReceiver}
 */
public final class DaggerLocaleBroadcastReceiverComponent implements LocaleBroadcastReceiverComponent {
  /**
   * Provider of the server info provider, built in initialize() from ServerInfoProviderModule. It
   * reaches GetCuesDataRequestHelper only through DoubleCheck.lazy.
   */
  private Provider<AcaServerInfoProvider> getServerInfoProvider;
  
  /**
   * Provider that both request helpers wrap in DoubleCheck.lazy, so a LiveCardsServerRequestHelper
   * is built only when a helper first calls get().
   */
  private Provider<LiveCardsServerRequestHelper> liveCardsServerRequestHelperProvider;
  
  /**
   * Context provider that feeds the other provider factories in initialize(); the get methods
   * instead call contextModule.provideContext() directly.
   */
  private Provider<Context> provideContextProvider;
  
  private Provider<PlatformMonitorMetricsRecorder> platformMonitorMetricsRecorderProvider;
  
  /**
   * Used only as an input when getServerInfoProvider is created. The get methods build
   * AcaAuthUtility through getAcaAuthUtility() instead.
   */
  private Provider<AcaAuthUtility> acaAuthUtilityProvider;
  
  /**
   * Module instances copied from the Builder; the get methods call their provide methods on every
   * request.
   */
  private ContextModule contextModule;
  
  private AuthModule authModule;
  
  private PersistenceModule persistenceModule;
  
  private WeblabModule weblabModule;
  
  /**
   * Private so that instances come only from Builder.build(), after its null checks and defaults
   * have run.
   */
  private DaggerLocaleBroadcastReceiverComponent(Builder builder) {
    initialize(builder);
  }
  
  public static Builder builder() {
    return new Builder();
  }
  
  /**
   * Builds a new recorder on each call; getAcaAuthUtility() and getAcaMobileWeblabClient() each
   * trigger their own.
   */
  private PlatformMonitorMetricsRecorder getPlatformMonitorMetricsRecorder() {
    return new PlatformMonitorMetricsRecorder(Preconditions.<Context>checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")); 
  }

  /**
   * Every call asks authModule again, passing a newly built PlatformMonitorMetricsRecorder. If the
   * module returns null, checkNotNull throws a NullPointerException with the given message rather
   * than passing null on.
   */
  private AcaAuthUtility getAcaAuthUtility() {
    return Preconditions.<AcaAuthUtility>checkNotNull(this.authModule.acaAuthUtility(Preconditions.<Context>checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getPlatformMonitorMetricsRecorder()), "Cannot return null from a non-@Nullable @Provides method"); 
  }

  private SharedPrefProvider getSharedPrefProvider() {
    return Preconditions.<SharedPrefProvider>checkNotNull(this.persistenceModule.provideSharedPreferenceProvider(Preconditions.<Context>checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAcaAuthUtility()), "Cannot return null from a non-@Nullable @Provides method"); 
  }

  /**
   * Reached several times per injection: once directly from getConfigurationSyncManager, and
   * through getAppConfigDao (twice), getAppStateDao and getInstaHintsHelper. That makes five calls
   * to provideAVTDatabase; whether they share one database is up to PersistenceModule.
   */
  private AVTDatabase getAVTDatabase() {
    return Preconditions.<AVTDatabase>checkNotNull(this.persistenceModule.provideAVTDatabase(Preconditions.<Context>checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAcaAuthUtility()), "Cannot return null from a non-@Nullable @Provides method"); 
  }

  private AppConfigDao getAppConfigDao() {
    return Preconditions.<AppConfigDao>checkNotNull(this.persistenceModule.provideAppConfigDAO(getAVTDatabase()), "Cannot return null from a non-@Nullable @Provides method"); 
  }

  /**
   * Combines the shared-preference provider with the config DAO; each argument triggers its own
   * getAcaAuthUtility or getAVTDatabase chain.
   */
  private ConfigurationProvider getConfigurationProvider() {
    return new ConfigurationProvider(getSharedPrefProvider(), getAppConfigDao()); 
  }

  private AppStateDao getAppStateDao() {
    return Preconditions.<AppStateDao>checkNotNull(this.persistenceModule.provideAppStateDAO(getAVTDatabase()), "Cannot return null from a non-@Nullable @Provides method"); 
  }

  private MobileWeblabClientAttributes getMobileWeblabClientAttributes() {
    return Preconditions.<MobileWeblabClientAttributes>checkNotNull(this.weblabModule.provideMobileWeblabClientAttributes(Preconditions.<Context>checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")), "Cannot return null from a non-@Nullable @Provides method"); 
  }

  private MobileWeblabRuntimeConfiguration getMobileWeblabRuntimeConfiguration() {
    return Preconditions.<MobileWeblabRuntimeConfiguration>checkNotNull(this.weblabModule.provideMobileWeblabRuntimeConfiguration(Preconditions.<Context>checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")), "Cannot return null from a non-@Nullable @Provides method"); 
  }

  /**
   * Builds the weblab client from the context, auth utility, metrics recorder, the interceptor
   * checked inline, and the two weblab settings objects. One call creates two
   * PlatformMonitorMetricsRecorder instances: one inside getAcaAuthUtility() and one passed
   * directly.
   */
  private AcaMobileWeblabClient getAcaMobileWeblabClient() {
    return Preconditions.<AcaMobileWeblabClient>checkNotNull(this.weblabModule.provideAcaMobileWeblabClient(Preconditions.<Context>checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAcaAuthUtility(), getPlatformMonitorMetricsRecorder(), Preconditions.checkNotNull(this.weblabModule.provideWeblabCheckInterceptor(), "Cannot return null from a non-@Nullable @Provides method"), getMobileWeblabClientAttributes(), getMobileWeblabRuntimeConfiguration()), "Cannot return null from a non-@Nullable @Provides method"); 
  }

  /**
   * Construction alone is not enough: the instance then passes through
   * injectAVTMonitorMetricsRecorder so its weblab client field is set. Each recorder therefore
   * costs a full getAcaMobileWeblabClient() chain.
   */
  private AVTMonitorMetricsRecorder getAVTMonitorMetricsRecorder() {
    return injectAVTMonitorMetricsRecorder(AVTMonitorMetricsRecorder_Factory.newAVTMonitorMetricsRecorder(Preconditions.<Context>checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"))); 
  }

  private StateProvider getStateProvider() {
    return new StateProvider(getAppConfigDao(), getAppStateDao(), getAVTMonitorMetricsRecorder()); 
  }

  /**
   * Lazy.get() calls the provider on first use and then returns that value. Each helper gets new
   * Lazy wrappers, so the value is cached per helper, not across helpers.
   */
  private GetAVTConfigurationRequestHelper getGetAVTConfigurationRequestHelper() {
    return new GetAVTConfigurationRequestHelper(DoubleCheck.lazy(this.liveCardsServerRequestHelperProvider), DoubleCheck.lazy(this.platformMonitorMetricsRecorderProvider), Preconditions.<Context>checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")); 
  }

  /**
   * Unlike the configuration helper it takes no Context, but also receives the server info
   * provider lazily.
   */
  private GetCuesDataRequestHelper getGetCuesDataRequestHelper() {
    return new GetCuesDataRequestHelper(DoubleCheck.lazy(this.liveCardsServerRequestHelperProvider), DoubleCheck.lazy(this.platformMonitorMetricsRecorderProvider), DoubleCheck.lazy(this.getServerInfoProvider)); 
  }

  private CuesConfigSharedPrefHelper getCuesConfigSharedPrefHelper() {
    return new CuesConfigSharedPrefHelper(Preconditions.<Context>checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")); 
  }

  /**
   * Each CuesHintManager also brings its own AVTMonitorMetricsRecorder and
   * CuesConfigSharedPrefHelper. InstaHintsHelper and HintExperimentHelper therefore each hold a
   * separate manager.
   */
  private CuesHintManager getCuesHintManager() {
    return new CuesHintManager(Preconditions.<Context>checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAcaAuthUtility(), getAVTMonitorMetricsRecorder(), getCuesConfigSharedPrefHelper()); 
  }

  private InstaHintsHelper getInstaHintsHelper() {
    return new InstaHintsHelper(Preconditions.<Context>checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAVTDatabase(), getCuesHintManager(), getCuesConfigSharedPrefHelper(), getAcaAuthUtility(), getAVTMonitorMetricsRecorder()); 
  }

  private AlexaLocaleUtils getAlexaLocaleUtils() {
    return new AlexaLocaleUtils(Preconditions.<Context>checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")); 
  }

  private HintExperimentHelper getHintExperimentHelper() {
    return new HintExperimentHelper(Preconditions.<Context>checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getCuesHintManager()); 
  }

  /**
   * Root of the graph handed to the receiver. Calling it builds all thirteen arguments anew,
   * including separate copies of dependencies that appear more than once.
   */
  private ConfigurationSyncManager getConfigurationSyncManager() {
    return new ConfigurationSyncManager(Preconditions.<Context>checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getConfigurationProvider(), getStateProvider(), getGetAVTConfigurationRequestHelper(), getGetCuesDataRequestHelper(), getAVTDatabase(), getAcaAuthUtility(), getAVTMonitorMetricsRecorder(), getCuesConfigSharedPrefHelper(), getInstaHintsHelper(), getAlexaLocaleUtils(), getHintExperimentHelper(), getAcaMobileWeblabClient()); 
  }

  /**
   * Stores the modules the get methods need, then builds the provider chain. Each factory receives
   * fields assigned above it, so reordering these lines would hand a factory a field that is still
   * null. ServerInfoProviderModule is read straight from the builder and not kept.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.contextModule = builder.contextModule;
    this.authModule = builder.authModule;
    this.persistenceModule = builder.persistenceModule;
    this.weblabModule = builder.weblabModule;
    this.provideContextProvider = ContextModule_ProvideContextFactory.create(builder.contextModule);
    // Chain order: context, then metrics recorder, then auth utility (needs both), then server
    // info (needs context and auth), then the live cards helper (needs server info and metrics).
    this.platformMonitorMetricsRecorderProvider = PlatformMonitorMetricsRecorder_Factory.create(this.provideContextProvider);
    this.acaAuthUtilityProvider = AuthModule_AcaAuthUtilityFactory.create(builder.authModule, this.provideContextProvider, this.platformMonitorMetricsRecorderProvider);
    this.getServerInfoProvider = ServerInfoProviderModule_GetServerInfoFactory.create(builder.serverInfoProviderModule, this.provideContextProvider, this.acaAuthUtilityProvider);
    this.liveCardsServerRequestHelperProvider = LiveCardsServerRequestHelper_Factory.create(this.getServerInfoProvider, this.platformMonitorMetricsRecorderProvider);
  }

  /**
   * Entry point for the receiver; the actual work is in injectLocaleBroadcastReceiver.
   */
  @Override
  public void inject(LocaleBroadcastReceiver localeBroadcastReceiver) {
    injectLocaleBroadcastReceiver(localeBroadcastReceiver);
  }
  
  /**
   * Field-injects the weblab client after construction, because the recorder's constructor takes
   * only a Context.
   */
  private AVTMonitorMetricsRecorder injectAVTMonitorMetricsRecorder(AVTMonitorMetricsRecorder instance) {
    AVTMonitorMetricsRecorder_MembersInjector.injectMobileWeblabClient(instance, getAcaMobileWeblabClient());
    return instance;
  }
  
  /**
   * Sets the receiver's config sync manager from a newly built graph. Injecting the same receiver
   * twice replaces it with a second, separate manager.
   */
  private LocaleBroadcastReceiver injectLocaleBroadcastReceiver(LocaleBroadcastReceiver instance) {
    LocaleBroadcastReceiver_MembersInjector.injectConfigSyncManager(instance, getConfigurationSyncManager());
    return instance;
  }
  
  /**
   * Collects modules before construction. Only ContextModule lacks a default, because nothing else
   * can supply a Context.
   */
  public static final class Builder {
    private ContextModule contextModule;
    
    private AuthModule authModule;
    
    private PersistenceModule persistenceModule;
    
    private WeblabModule weblabModule;
    
    private ServerInfoProviderModule serverInfoProviderModule;
    
    private Builder() {
    }
    
    /**
     * Throws IllegalStateException when no ContextModule was given. Each of the other four modules
     * defaults to a no-argument instance, so a builder with only contextModule set still produces
     * a working component.
     */
    public LocaleBroadcastReceiverComponent build() {
      if (this.contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (this.authModule == null) {
        this.authModule = new AuthModule();
      }
      if (this.persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (this.weblabModule == null) {
        this.weblabModule = new WeblabModule();
      }
      if (this.serverInfoProviderModule == null) {
        this.serverInfoProviderModule = new ServerInfoProviderModule();
      }
      return new DaggerLocaleBroadcastReceiverComponent(this);
    }
    
    /**
     * Each setter rejects null immediately with a NullPointerException instead of deferring to
     * build(). Calling a setter again replaces the earlier module.
     */
    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.<ContextModule>checkNotNull(contextModule);
      return this;
    }
    
    public Builder persistenceModule(PersistenceModule persistenceModule) {
      this.persistenceModule = Preconditions.<PersistenceModule>checkNotNull(persistenceModule);
      return this;
    }
    
    public Builder authModule(AuthModule authModule) {
      this.authModule = Preconditions.<AuthModule>checkNotNull(authModule);
      return this;
    }
    
    public Builder weblabModule(WeblabModule weblabModule) {
      this.weblabModule = Preconditions.<WeblabModule>checkNotNull(weblabModule);
      return this;
    }
    
    public Builder serverInfoProviderModule(ServerInfoProviderModule serverInfoProviderModule) {
      this.serverInfoProviderModule = Preconditions.<ServerInfoProviderModule>checkNotNull(serverInfoProviderModule);
      return this;
    }
  }
}
