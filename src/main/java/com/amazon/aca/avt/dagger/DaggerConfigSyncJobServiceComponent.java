/*
 * Assembles the objects a ConfigSyncJobService needs and sets them on it through inject. A Builder
 * gathers the modules and insists only on a ContextModule. The private constructor hands the
 * builder to initialize, which keeps four modules for the private getters and chains Provider
 * objects for values that are wrapped lazily or shared. On each injection the getters call module
 * methods and constructors anew, so most objects are built per request. The HandlerThread is the
 * only value held for the component's whole lifetime, and Lazy wrappers put off building the
 * request helper, metrics recorder, server info and weblab client until first use.
 */
package com.amazon.aca.avt.dagger;

import android.content.Context;
import android.os.HandlerThread;

import com.amazon.aca.AcaServerInfoProvider;
import com.amazon.aca.avt.configuration.ConfigurationProvider;
import com.amazon.aca.avt.configuration.ConfigurationSyncManager;
import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper;
import com.amazon.aca.avt.configuration.StateProvider;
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
import com.amazon.aca.avt.sync.ConfigSyncJobService;
import com.amazon.aca.avt.sync.ConfigSyncJobService_MembersInjector;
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
import com.amazon.aca.livecards.server.request.GetAVTConfigurationRequestHelper;
import com.amazon.aca.livecards.server.request.GetCuesDataRequestHelper;
import com.amazon.aca.livecards.server.request.LiveCardsServerRequestHelper;
import com.amazon.aca.livecards.server.request.LiveCardsServerRequestHelper_Factory;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerConfigSyncJobServiceComponent implements ConfigSyncJobServiceComponent {
  /**
   * Provider chains built once in initialize; they back the Lazy wrappers and the shared handler
   * thread, while the private getters below bypass them and call modules directly.
   */
  private Provider<AcaAuthUtility> acaAuthUtilityProvider;

  /**
   * The four modules kept as fields are the ones the getters call directly;
   * ServerInfoProviderModule and ConfigSyncModule are read from the builder only inside
   * initialize.
   */
  private AuthModule authModule;

  private ContextModule contextModule;

  private Provider<AcaServerInfoProvider> getServerInfoProvider;

  private Provider<LiveCardsServerRequestHelper> liveCardsServerRequestHelperProvider;

  private PersistenceModule persistenceModule;

  private Provider<PlatformMonitorMetricsRecorder> platformMonitorMetricsRecorderProvider;

  /**
   * Memoizing provider: its first get() creates the thread and later calls return that same one.
   */
  private Provider<HandlerThread> provideAVTDBTHandlerThreadProvider;

  private Provider<AcaMobileWeblabClient> provideAcaMobileWeblabClientProvider;

  private Provider<Context> provideContextProvider;

  private Provider<MobileWeblabClientAttributes> provideMobileWeblabClientAttributesProvider;

  private Provider<MobileWeblabRuntimeConfiguration> provideMobileWeblabRuntimeConfigurationProvider;

  private Provider<WeblabCheckInterceptor> provideWeblabCheckInterceptorProvider;

  private WeblabModule weblabModule;

  /**
   * Private so components come only from Builder.build, which has already put default modules in
   * place before initialize reads them.
   */
  private DaggerConfigSyncJobServiceComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * A new recorder on every call, built from the context module; getAcaAuthUtility calls this, so
   * one injection creates several of them.
   */
  private PlatformMonitorMetricsRecorder getPlatformMonitorMetricsRecorder() {
    return new PlatformMonitorMetricsRecorder(
        Preconditions.checkNotNull(
          this.contextModule.provideContext(),
          "Cannot return null from a non-@Nullable @Provides method")
        );
  }

  /**
   * Builds the recorder first and passes it with the context to AuthModule.acaAuthUtility; a null
   * from the module becomes a NullPointerException carrying the message.
   */
  private AcaAuthUtility getAcaAuthUtility() {
    return Preconditions.checkNotNull(
        this.authModule.acaAuthUtility(
          Preconditions.checkNotNull(
            this.contextModule.provideContext(),
            "Cannot return null from a non-@Nullable @Provides method"),
          getPlatformMonitorMetricsRecorder()
          ),
        "Cannot return null from a non-@Nullable @Provides method"
        );
  }

  /**
   * Needs an AcaAuthUtility, so each call also runs getAcaAuthUtility and, through it,
   * getPlatformMonitorMetricsRecorder.
   */
  private SharedPrefProvider getSharedPrefProvider() {
    return Preconditions.checkNotNull(
        this.persistenceModule.provideSharedPreferenceProvider(
          Preconditions.checkNotNull(
            this.contextModule.provideContext(),
            "Cannot return null from a non-@Nullable @Provides method"),
          getAcaAuthUtility()
          ),
        "Cannot return null from a non-@Nullable @Provides method"
        );
  }

  /**
   * Asks PersistenceModule for the database on every call; one getConfigurationSyncManager call
   * does this five times: via getAppConfigDao twice, getAppStateDao once, the direct argument and
   * getInstaHintsHelper.
   */
  private AVTDatabase getAVTDatabase() {
    return Preconditions.checkNotNull(
        this.persistenceModule.provideAVTDatabase(
          Preconditions.checkNotNull(
            this.contextModule.provideContext(),
            "Cannot return null from a non-@Nullable @Provides method"),
          getAcaAuthUtility()
          ),
        "Cannot return null from a non-@Nullable @Provides method"
        );
  }

  /**
   * Fetches its own database through getAVTDatabase, so this DAO and the state DAO share a
   * database only if the module returns a shared one.
   */
  private AppConfigDao getAppConfigDao() {
    return Preconditions.checkNotNull(
        this.persistenceModule.provideAppConfigDAO(getAVTDatabase()),
        "Cannot return null from a non-@Nullable @Provides method"
        );
  }

  /**
   * Combines shared preferences with the config DAO; one is built inside the sync manager and
   * another, separately, for the service's config provider field.
   */
  private ConfigurationProvider getConfigurationProvider() {
    return new ConfigurationProvider(getSharedPrefProvider(), getAppConfigDao());
  }

  private AppStateDao getAppStateDao() {
    return Preconditions.checkNotNull(
        this.persistenceModule.provideAppStateDAO(getAVTDatabase()),
        "Cannot return null from a non-@Nullable @Provides method"
        );
  }

  /**
   * Context is the only input; a null from the weblab module throws here.
   */
  private MobileWeblabClientAttributes getMobileWeblabClientAttributes() {
    return Preconditions.checkNotNull(
        this.weblabModule.provideMobileWeblabClientAttributes(
          Preconditions.checkNotNull(
            this.contextModule.provideContext(),
            "Cannot return null from a non-@Nullable @Provides method")
          ),
        "Cannot return null from a non-@Nullable @Provides method"
        );
  }

  private MobileWeblabRuntimeConfiguration getMobileWeblabRuntimeConfiguration() {
    return Preconditions.checkNotNull(
        this.weblabModule.provideMobileWeblabRuntimeConfiguration(
          Preconditions.checkNotNull(
            this.contextModule.provideContext(),
            "Cannot return null from a non-@Nullable @Provides method")
          ),
        "Cannot return null from a non-@Nullable @Provides method"
        );
  }

  /**
   * Builds all six inputs on the spot, including a fresh auth utility, metrics recorder and
   * interceptor, then lets the weblab module assemble the client; the service itself receives a
   * Lazy client instead of this eager one.
   */
  private AcaMobileWeblabClient getAcaMobileWeblabClient() {
    return
      Preconditions.checkNotNull(
        this.weblabModule.provideAcaMobileWeblabClient(
          Preconditions.checkNotNull(
            this.contextModule.provideContext(),
            "Cannot return null from a non-@Nullable @Provides method"),
          getAcaAuthUtility(),
          getPlatformMonitorMetricsRecorder(),
          Preconditions.checkNotNull(
            this.weblabModule.provideWeblabCheckInterceptor(),
            "Cannot return null from a non-@Nullable @Provides method"),
          getMobileWeblabClientAttributes(),
          getMobileWeblabRuntimeConfiguration()
          ),
        "Cannot return null from a non-@Nullable @Provides method"
        );
  }

  /**
   * Constructs the recorder from the context and then sets its weblab client, so each call also
   * runs the whole getAcaMobileWeblabClient chain.
   */
  private AVTMonitorMetricsRecorder getAVTMonitorMetricsRecorder() {
    return
      injectAVTMonitorMetricsRecorder(AVTMonitorMetricsRecorder_Factory.newAVTMonitorMetricsRecorder(
            Preconditions.checkNotNull(
              this.contextModule.provideContext(),
              "Cannot return null from a non-@Nullable @Provides method"))
          );
  }

  private StateProvider getStateProvider() {
    return new StateProvider(getAppConfigDao(), getAppStateDao(), getAVTMonitorMetricsRecorder());
  }

  /**
   * DoubleCheck.lazy defers building the request helper and recorder until the helper first calls
   * get(), then returns that same object; each call here makes new Lazy wrappers, so the deferred
   * objects are not shared between helpers.
   */
  private GetAVTConfigurationRequestHelper getGetAVTConfigurationRequestHelper() {
    return new GetAVTConfigurationRequestHelper(
        DoubleCheck.lazy(this.liveCardsServerRequestHelperProvider),
        DoubleCheck.lazy(this.platformMonitorMetricsRecorderProvider),
        Preconditions.checkNotNull(
          this.contextModule.provideContext(),
          "Cannot return null from a non-@Nullable @Provides method")
        );
  }

  /**
   * Same lazy pattern, with the server info provider deferred as well and no context passed.
   */
  private GetCuesDataRequestHelper getGetCuesDataRequestHelper() {
    return new GetCuesDataRequestHelper(
        DoubleCheck.lazy(this.liveCardsServerRequestHelperProvider),
        DoubleCheck.lazy(this.platformMonitorMetricsRecorderProvider),
        DoubleCheck.lazy(this.getServerInfoProvider));
  }

  private CuesConfigSharedPrefHelper getCuesConfigSharedPrefHelper() {
    return new CuesConfigSharedPrefHelper(
        Preconditions.checkNotNull(
          this.contextModule.provideContext(),
          "Cannot return null from a non-@Nullable @Provides method"));
  }

  /**
   * Each call builds a new manager; getConfigurationSyncManager ends up with two, one inside
   * InstaHintsHelper and one inside HintExperimentHelper.
   */
  private CuesHintManager getCuesHintManager() {
    return new CuesHintManager(
        Preconditions.checkNotNull(this.contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"),
        getAcaAuthUtility(),
        getAVTMonitorMetricsRecorder(),
        getCuesConfigSharedPrefHelper()
       );
  }

  private InstaHintsHelper getInstaHintsHelper() {
    return
      new InstaHintsHelper(Preconditions.checkNotNull(
            this.contextModule.provideContext(),
            "Cannot return null from a non-@Nullable @Provides method"),
          getAVTDatabase(),
          getCuesHintManager(),
          getCuesConfigSharedPrefHelper(),
          getAcaAuthUtility(),
          getAVTMonitorMetricsRecorder()
          );
  }

  private AlexaLocaleUtils getAlexaLocaleUtils() {
    return new AlexaLocaleUtils(
        Preconditions.checkNotNull(
          this.contextModule.provideContext(),
          "Cannot return null from a non-@Nullable @Provides method")
        );
  }

  private HintExperimentHelper getHintExperimentHelper() {
    return new HintExperimentHelper(
        Preconditions.checkNotNull(
          this.contextModule.provideContext(),
          "Cannot return null from a non-@Nullable @Provides method"),
        getCuesHintManager());
  }

  /**
   * Thirteen constructor arguments, each built by its getter at call time, evaluated left to right
   * in the order listed.
   */
  private ConfigurationSyncManager getConfigurationSyncManager() {
    return
      new ConfigurationSyncManager(
        Preconditions.checkNotNull(
          this.contextModule.provideContext(),
          "Cannot return null from a non-@Nullable @Provides method"),
        getConfigurationProvider(),
        getStateProvider(),
        getGetAVTConfigurationRequestHelper(),
        getGetCuesDataRequestHelper(),
        getAVTDatabase(),
        getAcaAuthUtility(),
        getAVTMonitorMetricsRecorder(),
        getCuesConfigSharedPrefHelper(),
        getInstaHintsHelper(),
        getAlexaLocaleUtils(),
        getHintExperimentHelper(),
        getAcaMobileWeblabClient());
  }

  /**
   * Order matters: each factory takes providers assigned on earlier lines, so moving an assignment
   * above its inputs would pass a null provider.
   */
  private void initialize(Builder builder) {
    this.contextModule = builder.contextModule;
    this.authModule = builder.authModule;
    this.persistenceModule = builder.persistenceModule;
    this.weblabModule = builder.weblabModule;
    // Reads modules from the builder, whose build() has already replaced any unset optional module
    // with a default.
    this.provideContextProvider = ContextModule_ProvideContextFactory.create(builder.contextModule);
    this.platformMonitorMetricsRecorderProvider = PlatformMonitorMetricsRecorder_Factory.create(this.provideContextProvider);
    this.acaAuthUtilityProvider =
      AuthModule_AcaAuthUtilityFactory.create(builder.authModule,
          this.provideContextProvider,
          this.platformMonitorMetricsRecorderProvider);
    // The only place the server info module is used.
    this.getServerInfoProvider =
      ServerInfoProviderModule_GetServerInfoFactory.create(builder.serverInfoProviderModule,
          this.provideContextProvider,
          this.acaAuthUtilityProvider);
    this.liveCardsServerRequestHelperProvider =
      LiveCardsServerRequestHelper_Factory.create(this.getServerInfoProvider,
          this.platformMonitorMetricsRecorderProvider);
    // Only component-scoped value, so every service injected by this component gets the same
    // HandlerThread.
    this.provideAVTDBTHandlerThreadProvider =
      DoubleCheck.provider(ConfigSyncModule_ProvideAVTDBTHandlerThreadFactory.create(builder.configSyncModule));
    this.provideWeblabCheckInterceptorProvider =
      WeblabModule_ProvideWeblabCheckInterceptorFactory.create(builder.weblabModule);
    this.provideMobileWeblabClientAttributesProvider =
      WeblabModule_ProvideMobileWeblabClientAttributesFactory.create(builder.weblabModule,
          this.provideContextProvider);
    this.provideMobileWeblabRuntimeConfigurationProvider =
      WeblabModule_ProvideMobileWeblabRuntimeConfigurationFactory.create(builder.weblabModule,
          this.provideContextProvider);
    // Chains five earlier providers; it is consumed only as a Lazy in injectConfigSyncJobService.
    this.provideAcaMobileWeblabClientProvider =
      WeblabModule_ProvideAcaMobileWeblabClientFactory.create(builder.weblabModule,
          this.provideContextProvider,
          this.acaAuthUtilityProvider,
          this.platformMonitorMetricsRecorderProvider,
          this.provideWeblabCheckInterceptorProvider,
          this.provideMobileWeblabClientAttributesProvider,
          this.provideMobileWeblabRuntimeConfigurationProvider);
  }

  /**
   * Only public entry besides builder(); delegates to the helper that sets the service's fields.
   */
  @Override
  public void inject(ConfigSyncJobService configSyncJobService) {
    injectConfigSyncJobService(configSyncJobService);
  }

  /**
   * Sets the weblab client on an already constructed recorder and returns that same instance.
   */
  private AVTMonitorMetricsRecorder injectAVTMonitorMetricsRecorder(AVTMonitorMetricsRecorder instance) {
    AVTMonitorMetricsRecorder_MembersInjector.injectMobileWeblabClient(instance, getAcaMobileWeblabClient());
    return instance;
  }

  /**
   * Sets six fields in this order; each value comes from its own getter call, so the recorder,
   * auth utility and config provider here are built apart from their counterparts inside the
   * manager.
   */
  private ConfigSyncJobService injectConfigSyncJobService(ConfigSyncJobService instance) {
    ConfigSyncJobService_MembersInjector.injectConfigSyncManager(instance, getConfigurationSyncManager());
    ConfigSyncJobService_MembersInjector.injectHandlerThread(instance, this.provideAVTDBTHandlerThreadProvider.get());
    ConfigSyncJobService_MembersInjector.injectMonitorMetricsRecorder(instance, getAVTMonitorMetricsRecorder());
    // Handed over as Lazy, so the weblab client is built only when the service first calls get(),
    // and that Lazy reuses it afterwards.
    ConfigSyncJobService_MembersInjector.injectMobileWeblabClient(instance, DoubleCheck.lazy(this.provideAcaMobileWeblabClientProvider));
    ConfigSyncJobService_MembersInjector.injectAcaAuthUtility(instance, getAcaAuthUtility());
    ConfigSyncJobService_MembersInjector.injectConfigProvider(instance, getConfigurationProvider());
    return instance;
  }

  /**
   * Setters reject null at once with a NullPointerException; any module left unset other than the
   * context one is default-constructed in build().
   */
  public static final class Builder {
    private AuthModule authModule;

    private ConfigSyncModule configSyncModule;

    private ContextModule contextModule;

    private PersistenceModule persistenceModule;

    private ServerInfoProviderModule serverInfoProviderModule;

    private WeblabModule weblabModule;

    private Builder() {}

    /**
     * A missing ContextModule throws IllegalStateException naming the class. Defaults are stored
     * in the builder's own fields, so a second build() reuses the same module objects for a new
     * component.
     */
    public ConfigSyncJobServiceComponent build() {
      if (this.contextModule == null)
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      if (this.authModule == null)
        this.authModule = new AuthModule();
      if (this.persistenceModule == null)
        this.persistenceModule = new PersistenceModule();
      if (this.weblabModule == null)
        this.weblabModule = new WeblabModule();
      if (this.serverInfoProviderModule == null)
        this.serverInfoProviderModule = new ServerInfoProviderModule();
      if (this.configSyncModule == null)
        this.configSyncModule = new ConfigSyncModule();
      return new DaggerConfigSyncJobServiceComponent(this);
    }

    public Builder configSyncModule(ConfigSyncModule configSyncModule) {
      this.configSyncModule = Preconditions.checkNotNull(configSyncModule);
      return this;
    }

    public Builder contextModule(ContextModule contextModule) {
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
