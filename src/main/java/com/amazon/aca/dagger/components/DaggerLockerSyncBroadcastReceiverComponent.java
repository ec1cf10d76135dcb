/*
 * Wires the dependencies of LockerSyncBroadcastReceiver; its single injection hands the receiver a
 * ConfigurationSyncManager built from context, auth, persistence, weblab and server-info modules.
 * A Builder collects the modules, and build() passes them to initialize, which stores four of them
 * and chains five Provider factories. The private get methods then build instances by calling each
 * other, so one inject call walks the whole graph. The component caches none of these results, so
 * a shared dependency such as AcaAuthUtility is requested again at each place it appears.
 */
package com.amazon.aca.dagger.components;

import android.content.Context;

import com.amazon.aca.AcaServerInfoProvider;
import com.amazon.aca.LockerSyncBroadcastReceiver;
import com.amazon.aca.LockerSyncBroadcastReceiver_MembersInjector;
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
 * Fields are set once in initialize and are only read afterwards; modules answer the direct get
 * methods, while the Provider fields feed the Lazy wrappers given to the request helpers.
 */
public final class DaggerLockerSyncBroadcastReceiverComponent implements LockerSyncBroadcastReceiverComponent {
  private Provider<AcaAuthUtility> acaAuthUtilityProvider;

  private AuthModule authModule;

  private ContextModule contextModule;

  /**
   * Head of the provider chain that the cues request helper and LiveCardsServerRequestHelper draw
   * on; it is reached only through Provider and Lazy, never through a direct get method.
   */
  private Provider<AcaServerInfoProvider> getServerInfoProvider;

  private Provider<LiveCardsServerRequestHelper> liveCardsServerRequestHelperProvider;

  private PersistenceModule persistenceModule;

  private Provider<PlatformMonitorMetricsRecorder> platformMonitorMetricsRecorderProvider;

  private Provider<Context> provideContextProvider;

  private WeblabModule weblabModule;

  /**
   * Private so that a component can only come from Builder.build(), which has already checked
   * ContextModule and filled in defaults for the other modules.
   */
  private DaggerLockerSyncBroadcastReceiverComponent(Builder builder) {
    this.initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new recorder on every call; the auth, weblab and other get methods each call this
   * again rather than sharing one instance.
   */
  private PlatformMonitorMetricsRecorder getPlatformMonitorMetricsRecorder() {
    return new PlatformMonitorMetricsRecorder(Preconditions.checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  private AcaAuthUtility getAcaAuthUtility() {
    // A null from either the context provider or authModule.acaAuthUtility fails at once with a
    // NullPointerException that carries the given message, rather than failing later inside a
    // consumer.
    return Preconditions.checkNotNull(this.authModule.acaAuthUtility(Preconditions.checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), this.getPlatformMonitorMetricsRecorder()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private SharedPrefProvider getSharedPrefProvider() {
    // Each call asks for a fresh AcaAuthUtility first, so building one SharedPrefProvider also
    // builds a PlatformMonitorMetricsRecorder and an auth utility.
    return Preconditions.checkNotNull(this.persistenceModule.provideSharedPreferenceProvider(Preconditions.checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), this.getAcaAuthUtility()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private AVTDatabase getAVTDatabase() {
    return Preconditions.checkNotNull(this.persistenceModule.provideAVTDatabase(Preconditions.checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), this.getAcaAuthUtility()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private AppConfigDao getAppConfigDao() {
    // Both DAO getters take the database from getAVTDatabase, so each DAO request also asks the
    // persistence module for the database again.
    return Preconditions.checkNotNull(this.persistenceModule.provideAppConfigDAO(this.getAVTDatabase()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private ConfigurationProvider getConfigurationProvider() {
    return new ConfigurationProvider(this.getSharedPrefProvider(), this.getAppConfigDao());
  }

  private AppStateDao getAppStateDao() {
    return Preconditions.checkNotNull(this.persistenceModule.provideAppStateDAO(this.getAVTDatabase()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private MobileWeblabClientAttributes getMobileWeblabClientAttributes() {
    return Preconditions.checkNotNull(this.weblabModule.provideMobileWeblabClientAttributes(Preconditions.checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")), "Cannot return null from a non-@Nullable @Provides method");
  }

  private MobileWeblabRuntimeConfiguration getMobileWeblabRuntimeConfiguration() {
    return Preconditions.checkNotNull(this.weblabModule.provideMobileWeblabRuntimeConfiguration(Preconditions.checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")), "Cannot return null from a non-@Nullable @Provides method");
  }

  private AcaMobileWeblabClient getAcaMobileWeblabClient() {
    // Besides context, the weblab client needs a new auth utility, a new platform recorder, the
    // interceptor and the two weblab settings objects, each taken from the modules on this call.
    return Preconditions.checkNotNull(this.weblabModule.provideAcaMobileWeblabClient(Preconditions.checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), this.getAcaAuthUtility(), this.getPlatformMonitorMetricsRecorder(), Preconditions.checkNotNull(this.weblabModule.provideWeblabCheckInterceptor(), "Cannot return null from a non-@Nullable @Provides method"), this.getMobileWeblabClientAttributes(), this.getMobileWeblabRuntimeConfiguration()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private AVTMonitorMetricsRecorder getAVTMonitorMetricsRecorder() {
    // Construction goes through the factory, and then the weblab client is set as a field by
    // injectAVTMonitorMetricsRecorder, so each recorder carries its own freshly built
    // AcaMobileWeblabClient.
    return this.injectAVTMonitorMetricsRecorder(AVTMonitorMetricsRecorder_Factory.newAVTMonitorMetricsRecorder(Preconditions.checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")));
  }

  private StateProvider getStateProvider() {
    return new StateProvider(this.getAppConfigDao(), this.getAppStateDao(), this.getAVTMonitorMetricsRecorder());
  }

  private GetAVTConfigurationRequestHelper getGetAVTConfigurationRequestHelper() {
    // DoubleCheck.lazy returns a Lazy that calls the provider at most once, on its first get, and
    // then returns that value; a new Lazy is made on every call here, so caching is per helper,
    // and no server request helper is built until the helper first asks for one.
    return new GetAVTConfigurationRequestHelper(DoubleCheck.lazy(this.liveCardsServerRequestHelperProvider), DoubleCheck.lazy(this.platformMonitorMetricsRecorderProvider), Preconditions.checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  private GetCuesDataRequestHelper getGetCuesDataRequestHelper() {
    return new GetCuesDataRequestHelper(DoubleCheck.lazy(this.liveCardsServerRequestHelperProvider), DoubleCheck.lazy(this.platformMonitorMetricsRecorderProvider), DoubleCheck.lazy(this.getServerInfoProvider));
  }

  private CuesConfigSharedPrefHelper getCuesConfigSharedPrefHelper() {
    return new CuesConfigSharedPrefHelper(Preconditions.checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  private CuesHintManager getCuesHintManager() {
    // Called twice while building a ConfigurationSyncManager, once through getInstaHintsHelper and
    // once through getHintExperimentHelper, giving two separate managers.
    return new CuesHintManager(Preconditions.checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), this.getAcaAuthUtility(), this.getAVTMonitorMetricsRecorder(), this.getCuesConfigSharedPrefHelper());
  }

  private InstaHintsHelper getInstaHintsHelper() {
    return new InstaHintsHelper(Preconditions.checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), this.getAVTDatabase(), this.getCuesHintManager(), this.getCuesConfigSharedPrefHelper(), this.getAcaAuthUtility(), this.getAVTMonitorMetricsRecorder());
  }

  private AlexaLocaleUtils getAlexaLocaleUtils() {
    return new AlexaLocaleUtils(Preconditions.checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  private HintExperimentHelper getHintExperimentHelper() {
    return new HintExperimentHelper(Preconditions.checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), this.getCuesHintManager());
  }

  private ConfigurationSyncManager getConfigurationSyncManager() {
    // Argument order must match the ConfigurationSyncManager constructor. Worked count:
    // getAVTDatabase runs five times for one manager, once through getConfigurationProvider, twice
    // through getStateProvider (config and state DAOs), once directly and once through
    // getInstaHintsHelper; whether those five calls return one database is up to
    // PersistenceModule.
    return new ConfigurationSyncManager(Preconditions.checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), this.getConfigurationProvider(), this.getStateProvider(), this.getGetAVTConfigurationRequestHelper(), this.getGetCuesDataRequestHelper(), this.getAVTDatabase(), this.getAcaAuthUtility(), this.getAVTMonitorMetricsRecorder(), this.getCuesConfigSharedPrefHelper(), this.getInstaHintsHelper(), this.getAlexaLocaleUtils(), this.getHintExperimentHelper(), this.getAcaMobileWeblabClient());
  }

  /**
   * Modules are copied from the builder because every direct get method reads them from these
   * fields; serverInfoProviderModule is used only to make its factory and is not stored.
   */
  private void initialize(Builder builder) {
    this.contextModule = builder.contextModule;
    this.authModule = builder.authModule;
    this.persistenceModule = builder.persistenceModule;
    this.weblabModule = builder.weblabModule;
    // Each line below reads providers assigned on the lines before it, so the order has to be
    // kept; moved up, a factory would be handed a field that is still null.
    this.provideContextProvider = ContextModule_ProvideContextFactory.create(builder.contextModule);
    this.platformMonitorMetricsRecorderProvider = PlatformMonitorMetricsRecorder_Factory.create(this.provideContextProvider);
    // This provider-based auth utility is separate from getAcaAuthUtility and is used only by the
    // server-info chain.
    this.acaAuthUtilityProvider = AuthModule_AcaAuthUtilityFactory.create(builder.authModule, this.provideContextProvider, this.platformMonitorMetricsRecorderProvider);
    this.getServerInfoProvider = ServerInfoProviderModule_GetServerInfoFactory.create(builder.serverInfoProviderModule, this.provideContextProvider, this.acaAuthUtilityProvider);
    // The last link, context to platform recorder to auth utility to server info to request
    // helper; the two request helpers receive it through Lazy.
    this.liveCardsServerRequestHelperProvider = LiveCardsServerRequestHelper_Factory.create(this.getServerInfoProvider, this.platformMonitorMetricsRecorderProvider);
  }

  @Override
  public void inject(LockerSyncBroadcastReceiver target) {
    this.injectLockerSyncBroadcastReceiver(target);
  }

  private AVTMonitorMetricsRecorder injectAVTMonitorMetricsRecorder(AVTMonitorMetricsRecorder instance) {
    // Runs after construction, so the recorder has no weblab client until this line has run.
    AVTMonitorMetricsRecorder_MembersInjector.injectMobileWeblabClient(instance, this.getAcaMobileWeblabClient());
    return instance;
  }

  private LockerSyncBroadcastReceiver injectLockerSyncBroadcastReceiver(LockerSyncBroadcastReceiver instance) {
    LockerSyncBroadcastReceiver_MembersInjector.injectConfigSyncManager(instance, this.getConfigurationSyncManager());
    return instance;
  }

  /**
   * Collects modules before build; any setter may be skipped except contextModule.
   */
  public static final class Builder {
    private AuthModule authModule;

    private ContextModule contextModule;

    private PersistenceModule persistenceModule;

    private ServerInfoProviderModule serverInfoProviderModule;

    private WeblabModule weblabModule;

    private Builder() {
    }

    /**
     * ContextModule is the one module with no default, and every get method needs its context; the
     * other four are created with no-argument constructors when not supplied.
     */
    public LockerSyncBroadcastReceiverComponent build() {
      if (this.contextModule == null) {
        // Reports the missing module by its canonical class name, for example ending in
        // ContextModule must be set.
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
      // The Builder itself is passed, and initialize copies its fields, so changing the builder
      // after build does not affect the component.
      return new DaggerLockerSyncBroadcastReceiverComponent(this);
    }

    public Builder contextModule(ContextModule contextModule) {
      // A null module is rejected here with a NullPointerException rather than silently replaced
      // by a default in build.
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

    public Builder serverInfoProviderModule(ServerInfoProviderModule serverInfoProviderModule) {
      this.serverInfoProviderModule = Preconditions.checkNotNull(serverInfoProviderModule);
      return this;
    }
  }
}
