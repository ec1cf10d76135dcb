/*
 * Assembles an AuthenticationSyncService and all the objects it depends on, starting from modules
 * collected by a Builder. build() requires a ContextModule and supplies default instances of the
 * other modules. initialize() then stores the modules and chains a few Providers in order:
 * context, platform metrics recorder, auth utility, server info, and finally the live-cards
 * request helper. The private get methods build their value again on every call, calling modules
 * or constructors each time rather than caching. inject() fills five members of the service from
 * those get methods.
 */
package com.amazon.aca.dagger.components;

import android.content.Context;

import com.amazon.aca.AcaServerInfoProvider;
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
import com.amazon.aca.csf.AuthenticationSyncService;
import com.amazon.aca.csf.AuthenticationSyncService_MembersInjector;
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
 * Implements the component by composing calls on the modules it holds. Direct get methods handle
 * most objects; only the request helpers reach the Provider chain built in initialize().
 */
public final class DaggerAuthenticationSyncServiceComponent implements AuthenticationSyncServiceComponent {
  /**
   * The four modules are copied from the Builder in initialize() and are non-null by then, because
   * build() either rejects a missing module or fills it with a default.
   */
  private ContextModule contextModule;

  private AuthModule authModule;

  private PersistenceModule persistenceModule;

  private WeblabModule weblabModule;

  /**
   * Providers feed the Lazy values given to the request helpers. Each one wraps the provider
   * declared before it.
   */
  private Provider<Context> provideContextProvider;

  private Provider<PlatformMonitorMetricsRecorder> platformMonitorMetricsRecorderProvider;

  private Provider<AcaAuthUtility> acaAuthUtilityProvider;

  private Provider<AcaServerInfoProvider> getServerInfoProvider;

  private Provider<LiveCardsServerRequestHelper> liveCardsServerRequestHelperProvider;

  /**
   * Only Builder.build() can call this, so the module checks there always run before initialize().
   */
  private DaggerAuthenticationSyncServiceComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new recorder on every call; the auth utility and the weblab client each get their
   * own.
   */
  private PlatformMonitorMetricsRecorder getPlatformMonitorMetricsRecorder() {
    return new PlatformMonitorMetricsRecorder(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  private AcaAuthUtility getAcaAuthUtility() {
    // Auth utility depends on the context and on a freshly built platform recorder. Shared
    // preferences, the database, weblab, hints and the service all call this, and each call
    // reaches the module again.
    return Preconditions.checkNotNull(authModule.acaAuthUtility(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getPlatformMonitorMetricsRecorder()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private SharedPrefProvider getSharedPrefProvider() {
    // Both this and getAVTDatabase call getAcaAuthUtility first, so a failure in the auth module
    // stops any persistence object from being built.
    return Preconditions.checkNotNull(persistenceModule.provideSharedPreferenceProvider(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAcaAuthUtility()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private AVTDatabase getAVTDatabase() {
    return Preconditions.checkNotNull(persistenceModule.provideAVTDatabase(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAcaAuthUtility()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private AppConfigDao getAppConfigDao() {
    // Calls getAVTDatabase itself, so the config DAO and the state DAO each come from a separate
    // provideAVTDatabase call.
    return Preconditions.checkNotNull(persistenceModule.provideAppConfigDAO(getAVTDatabase()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private ConfigurationProvider getConfigurationProvider() {
    return new ConfigurationProvider(getSharedPrefProvider(), getAppConfigDao());
  }

  private AppStateDao getAppStateDao() {
    return Preconditions.checkNotNull(persistenceModule.provideAppStateDAO(getAVTDatabase()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private MobileWeblabClientAttributes getMobileWeblabClientAttributes() {
    return Preconditions.checkNotNull(weblabModule.provideMobileWeblabClientAttributes(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")), "Cannot return null from a non-@Nullable @Provides method");
  }

  private MobileWeblabRuntimeConfiguration getMobileWeblabRuntimeConfiguration() {
    return Preconditions.checkNotNull(weblabModule.provideMobileWeblabRuntimeConfiguration(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")), "Cannot return null from a non-@Nullable @Provides method");
  }

  private AcaMobileWeblabClient getAcaMobileWeblabClient() {
    // Needs six inputs, including the module's check interceptor and the two weblab settings
    // objects, all derived from the same context.
    return Preconditions.checkNotNull(weblabModule.provideAcaMobileWeblabClient(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAcaAuthUtility(), getPlatformMonitorMetricsRecorder(), Preconditions.checkNotNull(weblabModule.provideWeblabCheckInterceptor(), "Cannot return null from a non-@Nullable @Provides method"), getMobileWeblabClientAttributes(), getMobileWeblabRuntimeConfiguration()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private AVTMonitorMetricsRecorder getAVTMonitorMetricsRecorder() {
    // Constructs the recorder through its factory and then sets its weblab client field. As a
    // result, every AVT recorder built here also builds a full weblab client.
    return injectAVTMonitorMetricsRecorder(AVTMonitorMetricsRecorder_Factory.newAVTMonitorMetricsRecorder(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")));
  }

  private StateProvider getStateProvider() {
    // State provider gets its own config DAO, separate from the one inside
    // getConfigurationProvider.
    return new StateProvider(getAppConfigDao(), getAppStateDao(), getAVTMonitorMetricsRecorder());
  }

  private GetAVTConfigurationRequestHelper getGetAVTConfigurationRequestHelper() {
    // DoubleCheck.lazy makes the live-cards helper on the first get() and keeps that instance for
    // this Lazy only. The cues helper below receives different Lazy wrappers.
    return new GetAVTConfigurationRequestHelper(DoubleCheck.lazy(liveCardsServerRequestHelperProvider), DoubleCheck.lazy(platformMonitorMetricsRecorderProvider), Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  private GetCuesDataRequestHelper getGetCuesDataRequestHelper() {
    // Unlike the configuration helper, this one also gets server info lazily, in place of the
    // context.
    return new GetCuesDataRequestHelper(DoubleCheck.lazy(liveCardsServerRequestHelperProvider), DoubleCheck.lazy(platformMonitorMetricsRecorderProvider), DoubleCheck.lazy(getServerInfoProvider));
  }

  private CuesConfigSharedPrefHelper getCuesConfigSharedPrefHelper() {
    return new CuesConfigSharedPrefHelper(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  private CuesHintManager getCuesHintManager() {
    return new CuesHintManager(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAcaAuthUtility(), getAVTMonitorMetricsRecorder(), getCuesConfigSharedPrefHelper());
  }

  private InstaHintsHelper getInstaHintsHelper() {
    // Gets its own CuesHintManager. The one inside HintExperimentHelper comes from a separate
    // getCuesHintManager call.
    return new InstaHintsHelper(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAVTDatabase(), getCuesHintManager(), getCuesConfigSharedPrefHelper(), getAcaAuthUtility(), getAVTMonitorMetricsRecorder());
  }

  private AlexaLocaleUtils getAlexaLocaleUtils() {
    return new AlexaLocaleUtils(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  private HintExperimentHelper getHintExperimentHelper() {
    return new HintExperimentHelper(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getCuesHintManager());
  }

  private ConfigurationSyncManager getConfigurationSyncManager() {
    // The widest graph in this component: thirteen dependencies, most of which call
    // getAcaAuthUtility and getAVTMonitorMetricsRecorder again underneath.
    return new ConfigurationSyncManager(Preconditions.checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getConfigurationProvider(), getStateProvider(), getGetAVTConfigurationRequestHelper(), getGetCuesDataRequestHelper(), getAVTDatabase(), getAcaAuthUtility(), getAVTMonitorMetricsRecorder(), getCuesConfigSharedPrefHelper(), getInstaHintsHelper(), getAlexaLocaleUtils(), getHintExperimentHelper(), getAcaMobileWeblabClient());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.contextModule = builder.contextModule;
    this.authModule = builder.authModule;
    this.persistenceModule = builder.persistenceModule;
    this.weblabModule = builder.weblabModule;
    this.provideContextProvider = ContextModule_ProvideContextFactory.create(builder.contextModule);
    this.platformMonitorMetricsRecorderProvider = PlatformMonitorMetricsRecorder_Factory.create(provideContextProvider);
    this.acaAuthUtilityProvider = AuthModule_AcaAuthUtilityFactory.create(builder.authModule, provideContextProvider, platformMonitorMetricsRecorderProvider);
    this.getServerInfoProvider = ServerInfoProviderModule_GetServerInfoFactory.create(builder.serverInfoProviderModule, provideContextProvider, acaAuthUtilityProvider);
    // Last link in the chain: the request helper reads server info and the platform recorder
    // through these providers whenever it is built.
    this.liveCardsServerRequestHelperProvider = LiveCardsServerRequestHelper_Factory.create(getServerInfoProvider, platformMonitorMetricsRecorderProvider);
  }

  @Override
  public void inject(AuthenticationSyncService authenticationSyncService) {
    injectAuthenticationSyncService(authenticationSyncService);
  }

  private AVTMonitorMetricsRecorder injectAVTMonitorMetricsRecorder(
      AVTMonitorMetricsRecorder instance) {
    // Field injection happens after construction, so the recorder has no weblab client until this
    // line runs.
    AVTMonitorMetricsRecorder_MembersInjector.injectMobileWeblabClient(instance, getAcaMobileWeblabClient());
    return instance;
  }

  private AuthenticationSyncService injectAuthenticationSyncService(
      AuthenticationSyncService instance) {
    // Fills members in a fixed order. The auth utility, recorder, database and shared-pref helper
    // injected next come from new get calls, so they are not the ones held inside the
    // ConfigurationSyncManager unless the modules return shared objects.
    AuthenticationSyncService_MembersInjector.injectConfigurationSyncManager(instance, getConfigurationSyncManager());
    AuthenticationSyncService_MembersInjector.injectAcaAuthUtility(instance, getAcaAuthUtility());
    AuthenticationSyncService_MembersInjector.injectMonitorMetricsRecorder(instance, getAVTMonitorMetricsRecorder());
    AuthenticationSyncService_MembersInjector.injectAvtDB(instance, getAVTDatabase());
    AuthenticationSyncService_MembersInjector.injectCuesConfigSharedPrefHelper(instance, getCuesConfigSharedPrefHelper());
    return instance;
  }

  /**
   * Gathers modules before build(); each setter replaces any module set earlier.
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
     * Only the context module is mandatory. If it is missing, build() throws IllegalStateException
     * before any module default is filled in.
     */
    public AuthenticationSyncServiceComponent build() {
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      // Missing modules get default instances made with their no-argument constructors; a module
      // passed to a setter is kept as given.
      if (authModule == null) {
        this.authModule = new AuthModule();
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (weblabModule == null) {
        this.weblabModule = new WeblabModule();
      }
      if (serverInfoProviderModule == null) {
        this.serverInfoProviderModule = new ServerInfoProviderModule();
      }
      // Passes the builder itself; the component copies its fields in initialize(), so later
      // builder changes do not reach an already built component.
      return new DaggerAuthenticationSyncServiceComponent(this);
    }

    public Builder contextModule(ContextModule contextModule) {
      // checkNotNull throws NullPointerException on null, so a setter call can never clear a
      // module. Omit the call instead to get the default.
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
