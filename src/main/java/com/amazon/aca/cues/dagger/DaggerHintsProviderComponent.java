/*
 * Builds the object graph a HintsProvider needs and injects it, using Dagger's runtime helpers. A
 * Builder collects modules, requires a ContextModule and fills in default instances for the
 * others. The component then copies those modules and sets up a chain of providers: context,
 * platform metrics recorder, auth utility, server info and live cards request helper. All other
 * objects come from private getters that construct new instances on every call, each getter
 * pulling its own dependencies. Every module method the getters call has its result passed through
 * checkNotNull, which throws NullPointerException with the given message when the result is null.
 */
package com.amazon.aca.cues.dagger;

import static dagger.internal.Preconditions.checkNotNull;

import android.content.Context;

import com.amazon.aca.AcaServerInfoProvider;
import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper;
import com.amazon.aca.avt.dagger.PersistenceModule;
import com.amazon.aca.avt.dagger.ServerInfoProviderModule;
import com.amazon.aca.avt.dagger.ServerInfoProviderModule_GetServerInfoFactory;
import com.amazon.aca.avt.dagger.WeblabModule;
import com.amazon.aca.avt.hint.CuesHintHelper;
import com.amazon.aca.avt.hint.CuesHintManager;
import com.amazon.aca.avt.hint.HintExperimentHelper;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder_Factory;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder_MembersInjector;
import com.amazon.aca.avt.persistence.AVTDatabase;
import com.amazon.aca.avt.utils.OobeUtils;
import com.amazon.aca.common.auth.AcaAuthUtility;
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder;
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder_Factory;
import com.amazon.aca.common.weblab.AcaMobileWeblabClient;
import com.amazon.aca.cues.contextualizer.CuesHintContextualizer;
import com.amazon.aca.cues.provider.HintsProvider;
import com.amazon.aca.cues.provider.HintsProvider_MembersInjector;
import com.amazon.aca.dagger.modules.auth.AuthModule;
import com.amazon.aca.dagger.modules.auth.AuthModule_AcaAuthUtilityFactory;
import com.amazon.aca.dagger.modules.context.ContextModule;
import com.amazon.aca.dagger.modules.context.ContextModule_ProvideContextFactory;
import com.amazon.aca.livecards.server.request.GetHintsRequestHelper;
import com.amazon.aca.livecards.server.request.LiveCardsServerRequestHelper;
import com.amazon.aca.livecards.server.request.LiveCardsServerRequestHelper_Factory;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerHintsProviderComponent implements HintsProviderComponent {
  /**
   * The module copies taken from the Builder in initialize; the private getters call into them
   * directly on every use.
   */
  private ContextModule contextModule;

  private AuthModule authModule;

  private PersistenceModule persistenceModule;

  private WeblabModule weblabModule;

  /**
   * Set once in initialize. These providers feed each other and GetHintsRequestHelper, which wraps
   * three of them in lazies.
   */
  private Provider<Context> provideContextProvider;

  private Provider<PlatformMonitorMetricsRecorder> platformMonitorMetricsRecorderProvider;

  private Provider<AcaAuthUtility> acaAuthUtilityProvider;

  private Provider<AcaServerInfoProvider> getServerInfoProvider;

  private Provider<LiveCardsServerRequestHelper> liveCardsServerRequestHelperProvider;

  /**
   * The constructor is private, so instances come only from Builder.build, which has already
   * rejected a missing ContextModule.
   */
  private DaggerHintsProviderComponent(Builder builder) {

    initialize(builder);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns a new recorder on each call, separate from the one
   * platformMonitorMetricsRecorderProvider yields for the request helper chain.
   */
  private PlatformMonitorMetricsRecorder getPlatformMonitorMetricsRecorder() {
    return new PlatformMonitorMetricsRecorder(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  private AcaAuthUtility getAcaAuthUtility() {
    // Nothing is cached, so every getter that needs auth (database, weblab client, hint manager)
    // rebuilds the auth utility along with a fresh platform recorder.
    return checkNotNull(authModule.acaAuthUtility(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getPlatformMonitorMetricsRecorder()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private AVTDatabase getAVTDatabase() {
    // Needs an auth utility, so each database lookup also builds a new auth utility and a new
    // platform recorder.
    return checkNotNull(persistenceModule.provideAVTDatabase(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAcaAuthUtility()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private MobileWeblabClientAttributes getMobileWeblabClientAttributes() {
    return checkNotNull(weblabModule.provideMobileWeblabClientAttributes(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")), "Cannot return null from a non-@Nullable @Provides method");
  }

  private MobileWeblabRuntimeConfiguration getMobileWeblabRuntimeConfiguration() {
    return checkNotNull(weblabModule.provideMobileWeblabRuntimeConfiguration(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")), "Cannot return null from a non-@Nullable @Provides method");
  }

  private AcaMobileWeblabClient getAcaMobileWeblabClient() {
    // The heaviest getter: each call rebuilds auth, a platform recorder, the interceptor, the
    // client attributes and the runtime configuration. It runs once for every
    // AVTMonitorMetricsRecorder built, and once more directly in injectHintsProvider.
    return checkNotNull(weblabModule.provideAcaMobileWeblabClient(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAcaAuthUtility(), getPlatformMonitorMetricsRecorder(), checkNotNull(weblabModule.provideWeblabCheckInterceptor(), "Cannot return null from a non-@Nullable @Provides method"), getMobileWeblabClientAttributes(), getMobileWeblabRuntimeConfiguration()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private AVTMonitorMetricsRecorder getAVTMonitorMetricsRecorder() {
    // The recorder's factory method takes only a Context, so the weblab client is added afterwards
    // by field injection.
    return injectAVTMonitorMetricsRecorder(AVTMonitorMetricsRecorder_Factory.newAVTMonitorMetricsRecorder(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")));
  }

  private CuesConfigSharedPrefHelper getCuesConfigSharedPrefHelper() {
    return new CuesConfigSharedPrefHelper(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  private CuesHintManager getCuesHintManager() {
    // Each manager gets its own metrics recorder and config helper, so two managers built here
    // share no instances.
    return new CuesHintManager(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAcaAuthUtility(), getAVTMonitorMetricsRecorder(), getCuesConfigSharedPrefHelper());
  }

  private CuesHintHelper getCuesHintHelper() {
    // Calls getCuesHintManager itself, so this helper holds a different manager from the one
    // injected directly into HintsProvider.
    return new CuesHintHelper(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAVTDatabase(), getAVTMonitorMetricsRecorder(), getCuesHintManager());
  }

  private HintExperimentHelper getHintExperimentHelper() {
    return new HintExperimentHelper(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getCuesHintManager());
  }

  private CuesHintContextualizer getCuesHintContextualizer() {
    return new CuesHintContextualizer(getCuesConfigSharedPrefHelper());
  }

  private GetHintsRequestHelper getGetHintsRequestHelper() {
    // This getter takes lazies over the providers from initialize. The request helper, recorder
    // and server info are therefore created on first use, and each lazy then returns the same
    // value.
    return new GetHintsRequestHelper(DoubleCheck.lazy(liveCardsServerRequestHelperProvider), DoubleCheck.lazy(platformMonitorMetricsRecorderProvider), DoubleCheck.lazy(getServerInfoProvider));
  }

  private OobeUtils getOobeUtils() {
    return new OobeUtils(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAVTMonitorMetricsRecorder());
  }

  private void initialize(Builder builder) {
    this.contextModule = builder.contextModule;
    this.authModule = builder.authModule;
    this.persistenceModule = builder.persistenceModule;
    this.weblabModule = builder.weblabModule;
    // The order matters because each provider depends on fields assigned above it; reordering
    // these lines would pass null providers into the factories.
    this.provideContextProvider = ContextModule_ProvideContextFactory.create(builder.contextModule);
    this.platformMonitorMetricsRecorderProvider = PlatformMonitorMetricsRecorder_Factory.create(provideContextProvider);
    this.acaAuthUtilityProvider = AuthModule_AcaAuthUtilityFactory.create(builder.authModule, provideContextProvider, platformMonitorMetricsRecorderProvider);
    // The server info module is not kept as a field; it is reachable only through this provider.
    this.getServerInfoProvider = ServerInfoProviderModule_GetServerInfoFactory.create(builder.serverInfoProviderModule, provideContextProvider, acaAuthUtilityProvider);
    this.liveCardsServerRequestHelperProvider = LiveCardsServerRequestHelper_Factory.create(getServerInfoProvider, platformMonitorMetricsRecorderProvider);
  }

  @Override
  public void inject(HintsProvider hintsProvider) {
    // Each call builds a complete new set of dependencies. Two injected HintsProviders share only
    // the modules and the provider chain from initialize.
    injectHintsProvider(hintsProvider);
  }

  private AVTMonitorMetricsRecorder injectAVTMonitorMetricsRecorder(
      AVTMonitorMetricsRecorder instance) {
    AVTMonitorMetricsRecorder_MembersInjector.injectMobileWeblabClient(instance, getAcaMobileWeblabClient());
    return instance;
  }

  private HintsProvider injectHintsProvider(HintsProvider instance) {
    // Nine fields are set, each from its own getter call. For example, the CuesHintManager
    // injected here is a different object from the ones inside the injected CuesHintHelper and
    // HintExperimentHelper.
    HintsProvider_MembersInjector.injectCuesHintHelper(instance, getCuesHintHelper());
    HintsProvider_MembersInjector.injectHintExperimentHelper(instance, getHintExperimentHelper());
    HintsProvider_MembersInjector.injectCuesHintManager(instance, getCuesHintManager());
    HintsProvider_MembersInjector.injectCuesHintContextualizer(instance, getCuesHintContextualizer());
    HintsProvider_MembersInjector.injectGetHintsRequestHelper(instance, getGetHintsRequestHelper());
    HintsProvider_MembersInjector.injectCuesConfigSharedPrefHelper(instance, getCuesConfigSharedPrefHelper());
    HintsProvider_MembersInjector.injectMobileWeblabClient(instance, getAcaMobileWeblabClient());
    HintsProvider_MembersInjector.injectOobeUtils(instance, getOobeUtils());
    HintsProvider_MembersInjector.injectMonitorMetricsRecorder(instance, getAVTMonitorMetricsRecorder());
    return instance;
  }

  /**
   * Collects module instances before the component exists. Every setter rejects null at once
   * through checkNotNull and returns the builder so calls can be chained.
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
     * Only ContextModule is mandatory; the others fall back to no-argument instances, so the
     * component never receives a null module. Calling build again reuses the same module objects.
     */
    public HintsProviderComponent build() {
      // This check runs first, so a missing context fails before any default module is created.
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
      if (serverInfoProviderModule == null) {
        this.serverInfoProviderModule = new ServerInfoProviderModule();
      }
      return new DaggerHintsProviderComponent(this);
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = checkNotNull(contextModule);
      return this;
    }

    public Builder persistenceModule(PersistenceModule persistenceModule) {
      this.persistenceModule = checkNotNull(persistenceModule);
      return this;
    }

    public Builder authModule(AuthModule authModule) {
      this.authModule = checkNotNull(authModule);
      return this;
    }

    public Builder weblabModule(WeblabModule weblabModule) {
      this.weblabModule = checkNotNull(weblabModule);
      return this;
    }

    public Builder serverInfoProviderModule(ServerInfoProviderModule serverInfoProviderModule) {
      this.serverInfoProviderModule = checkNotNull(serverInfoProviderModule);
      return this;
    }
  }
}
