/*
 * Builds the object graph that an AppLaunchJobService needs, using Dagger's Provider and
 * DoubleCheck types. A Builder collects the modules, the private constructor runs initialize to
 * wire a chain of Provider factories, and inject then fills the service's four members. Two ways
 * of building objects coexist. The private getX methods call module methods directly and build a
 * fresh object tree on each call. The Provider fields build on each get, except the two wrapped in
 * DoubleCheck, which keep one instance per component. Every getX method reads the module fields,
 * so those fields must be set by initialize before any of them runs.
 */
package com.amazon.aca.avt.dagger;

import static dagger.internal.Preconditions.checkNotNull;

import android.content.Context;

import com.amazon.aca.avt.AppLaunchJobService;
import com.amazon.aca.avt.AppLaunchJobService_MembersInjector;
import com.amazon.aca.avt.common.ui.VoiceTipUIProvider;
import com.amazon.aca.avt.configuration.ConfigurationProvider;
import com.amazon.aca.avt.configuration.ConfigurationProvider_Factory;
import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper;
import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper_Factory;
import com.amazon.aca.avt.configuration.StateProvider;
import com.amazon.aca.avt.configuration.StateProvider_Factory;
import com.amazon.aca.avt.controller.AVTCoreManager;
import com.amazon.aca.avt.controller.AVTCoreManager_Factory;
import com.amazon.aca.avt.controller.AppLaunchEventListener;
import com.amazon.aca.avt.controller.AppLaunchEventListener_Factory;
import com.amazon.aca.avt.controller.AppStoppedEventListener;
import com.amazon.aca.avt.hint.AVTHintManager;
import com.amazon.aca.avt.hint.AVTHintManager_Factory;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder_Factory;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder_MembersInjector;
import com.amazon.aca.avt.persistence.AVTDatabase;
import com.amazon.aca.avt.persistence.AppConfigDao;
import com.amazon.aca.avt.persistence.AppStateDao;
import com.amazon.aca.avt.persistence.SharedPrefProvider;
import com.amazon.aca.avt.runnable.CancelAppLaunchTip;
import com.amazon.aca.avt.runnable.ShowAppLaunchTip;
import com.amazon.aca.avt.runnable.ShowAppLaunchTip_Factory;
import com.amazon.aca.avt.ui.VoiceTipUIProviderImpl;
import com.amazon.aca.avt.ui.VoiceTipUIProviderImpl_Factory;
import com.amazon.aca.avt.validator.AVTValidator;
import com.amazon.aca.avt.validator.AVTValidator_Factory;
import com.amazon.aca.avt.validator.UserLoginValidator;
import com.amazon.aca.avt.validator.UserLoginValidator_Factory;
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
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Implements AppLaunchServiceComponent. Its only public entry point for callers is inject, and
 * instances come only from Builder.build.
 */
public final class DaggerAppLaunchServiceComponent implements AppLaunchServiceComponent {
    /**
     * Root of the provider chain: nearly every factory created in initialize takes this provider
     * as an input.
     */
    private Provider<Context> provideContextProvider;
    private Provider<PlatformMonitorMetricsRecorder> platformMonitorMetricsRecorderProvider;
    private Provider<AcaAuthUtility> acaAuthUtilityProvider;
    private Provider<AVTDatabase> provideAVTDatabaseProvider;
    private Provider<AppStateDao> provideAppStateDAOProvider;
    /**
     * Holds a DoubleCheck provider. The AppLaunchEventListener factory and
     * getAppStoppedEventListener both receive this same provider, which hands out one
     * AVTCoreManager for the life of this component.
     */
    private Provider<AVTCoreManager> aVTCoreManagerProvider;
    /**
     * Also memoized, so repeated inject calls on this component hand the same listener to each
     * service instance.
     */
    private Provider<AppLaunchEventListener> appLaunchEventListenerProvider;
    private Provider<AVTValidator> aVTValidatorProvider;
    private Provider<SharedPrefProvider> provideSharedPreferenceProviderProvider;
    private Provider<AppConfigDao> provideAppConfigDAOProvider;
    private Provider<ConfigurationProvider> configurationProviderProvider;
    private Provider<WeblabCheckInterceptor> provideWeblabCheckInterceptorProvider;
    private Provider<MobileWeblabClientAttributes> provideMobileWeblabClientAttributesProvider;
    private Provider<MobileWeblabRuntimeConfiguration> provideMobileWeblabRuntimeConfigurationProvider;
    private Provider<AcaMobileWeblabClient> provideAcaMobileWeblabClientProvider;
    private Provider<AVTMonitorMetricsRecorder> aVTMonitorMetricsRecorderProvider;
    private Provider<StateProvider> stateProviderProvider;
    private Provider<AVTHintManager> aVTHintManagerProvider;
    private Provider<UserLoginValidator> userLoginValidatorProvider;
    private Provider<VoiceTipUIProviderImpl> voiceTipUIProviderImplProvider;
    private Provider<ShowAppLaunchTip> showAppLaunchTipProvider;
    private Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider;
    /**
     * Module fields are copied from the Builder in initialize and read by the getX methods when
     * inject runs.
     */
    private ContextModule contextModule;

    private AuthModule authModule;

    private PersistenceModule persistenceModule;

    /**
     * Assigned last in initialize. The weblab factories there take builder.weblabModule directly,
     * so only the getX methods read this field.
     */
    private WeblabModule weblabModule;

    private AppLaunchModule appLaunchModule;

    /**
     * Private: only Builder.build calls this, and only after it has made sure every module is
     * non-null.
     */
    private DaggerAppLaunchServiceComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns a new instance on every call, so each tree that needs a recorder gets its own.
     */
    private PlatformMonitorMetricsRecorder getPlatformMonitorMetricsRecorder() {
        return new PlatformMonitorMetricsRecorder(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
    }

    /**
     * checkNotNull wraps both the context argument and the result. A module method that returns
     * null throws NullPointerException with the shown message instead of passing null along.
     */
    private AcaAuthUtility getAcaAuthUtility() {
        return checkNotNull(
                authModule.acaAuthUtility(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getPlatformMonitorMetricsRecorder()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Builds its own AcaAuthUtility through getAcaAuthUtility, separate from the one
     * getAVTDatabase builds.
     */
    private SharedPrefProvider getSharedPrefProvider() {
        return checkNotNull(persistenceModule.provideSharedPreferenceProvider(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"),
                getAcaAuthUtility()), "Cannot return null from a non-@Nullable @Provides method");
    }

    private AVTDatabase getAVTDatabase() {
        return checkNotNull(persistenceModule.provideAVTDatabase(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAcaAuthUtility()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Each call opens the database again through getAVTDatabase. No DAO or database is cached
     * here.
     */
    private AppConfigDao getAppConfigDao() {
        return checkNotNull(persistenceModule.provideAppConfigDAO(getAVTDatabase()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Example of the fan-out: one call runs getSharedPrefProvider and getAppConfigDao, and both
     * reach getAcaAuthUtility. That yields two AcaAuthUtility objects and two
     * PlatformMonitorMetricsRecorder objects for a single ConfigurationProvider.
     */
    private ConfigurationProvider getConfigurationProvider() {
        return new ConfigurationProvider(getSharedPrefProvider(), getAppConfigDao());
    }

    /**
     * appLaunchModule has no default in build, so this call always has a module supplied by the
     * caller.
     */
    private AppLaunchJobService.StopSelfTimer getStopSelfTimer() {
        return checkNotNull(appLaunchModule.provideStopSelfTimer(getConfigurationProvider()), "Cannot return null from a non-@Nullable @Provides method");
    }

    private VoiceTipUIProviderImpl getVoiceTipUIProviderImpl() {
        return new VoiceTipUIProviderImpl(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
    }

    /**
     * Each CancelAppLaunchTip gets its own VoiceTipUIProviderImpl, distinct from the ones
     * voiceTipUIProviderImplProvider builds for ShowAppLaunchTip.
     */
    private CancelAppLaunchTip getCancelAppLaunchTip() {
        return new CancelAppLaunchTip(getVoiceTipUIProviderImpl());
    }

    private MobileWeblabClientAttributes getMobileWeblabClientAttributes() {
        return checkNotNull(weblabModule.provideMobileWeblabClientAttributes(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    private MobileWeblabRuntimeConfiguration getMobileWeblabRuntimeConfiguration() {
        return checkNotNull(weblabModule.provideMobileWeblabRuntimeConfiguration(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Assembles the client from six inputs. The interceptor comes straight from the module, and
     * the other five are built fresh, so each call constructs a new auth utility, recorder,
     * attributes and runtime configuration.
     */
    private AcaMobileWeblabClient getAcaMobileWeblabClient() {
        return checkNotNull(weblabModule.provideAcaMobileWeblabClient(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"), getAcaAuthUtility(),
                getPlatformMonitorMetricsRecorder(), checkNotNull(weblabModule.provideWeblabCheckInterceptor(), "Cannot return null from a non-@Nullable @Provides method"), getMobileWeblabClientAttributes(),
                getMobileWeblabRuntimeConfiguration()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Two steps: construct with the context only, then set the weblab client through
     * injectAVTMonitorMetricsRecorder. Without the second step the returned recorder would lack
     * that member.
     */
    private AVTMonitorMetricsRecorder getAVTMonitorMetricsRecorder() {
        return injectAVTMonitorMetricsRecorder(
                AVTMonitorMetricsRecorder_Factory.newAVTMonitorMetricsRecorder(checkNotNull(contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method")));
    }

    /**
     * Mixes both paths: the core manager comes from the memoized provider and is shared with the
     * launch listener, while the cancel tip and the recorder are built fresh here.
     */
    private AppStoppedEventListener getAppStoppedEventListener() {
        return new AppStoppedEventListener(aVTCoreManagerProvider.get(), getCancelAppLaunchTip(), getAVTMonitorMetricsRecorder());
    }

    /**
     * Each create call takes provider fields assigned on earlier lines. Moving a line above the
     * lines that set its inputs would hand a null provider to the factory. The unchecked warning
     * comes from the raw cast further down.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.contextModule = builder.contextModule;
        this.authModule = builder.authModule;
        this.persistenceModule = builder.persistenceModule;
        this.appLaunchModule = builder.appLaunchModule;
        this.provideContextProvider = ContextModule_ProvideContextFactory.create(builder.contextModule);
        this.platformMonitorMetricsRecorderProvider = PlatformMonitorMetricsRecorder_Factory.create(provideContextProvider);
        this.acaAuthUtilityProvider = AuthModule_AcaAuthUtilityFactory.create(builder.authModule, provideContextProvider, platformMonitorMetricsRecorderProvider);
        this.provideAVTDatabaseProvider = PersistenceModule_ProvideAVTDatabaseFactory.create(builder.persistenceModule, provideContextProvider, acaAuthUtilityProvider);
        this.provideAppStateDAOProvider = PersistenceModule_ProvideAppStateDAOFactory.create(builder.persistenceModule, provideAVTDatabaseProvider);
        // DoubleCheck builds the manager on the first get and returns that same object afterwards,
        // using double-checked locking across threads.
        this.aVTCoreManagerProvider = DoubleCheck.provider(AVTCoreManager_Factory.create());
        this.aVTValidatorProvider = AVTValidator_Factory.create(provideContextProvider);
        this.provideSharedPreferenceProviderProvider = PersistenceModule_ProvideSharedPreferenceProviderFactory.create(builder.persistenceModule, provideContextProvider, acaAuthUtilityProvider);
        this.provideAppConfigDAOProvider = PersistenceModule_ProvideAppConfigDAOFactory.create(builder.persistenceModule, provideAVTDatabaseProvider);
        this.configurationProviderProvider = ConfigurationProvider_Factory.create(provideSharedPreferenceProviderProvider, provideAppConfigDAOProvider);
        this.provideWeblabCheckInterceptorProvider = WeblabModule_ProvideWeblabCheckInterceptorFactory.create(builder.weblabModule);
        this.provideMobileWeblabClientAttributesProvider = WeblabModule_ProvideMobileWeblabClientAttributesFactory.create(builder.weblabModule, provideContextProvider);
        this.provideMobileWeblabRuntimeConfigurationProvider = WeblabModule_ProvideMobileWeblabRuntimeConfigurationFactory.create(builder.weblabModule, provideContextProvider);
        this.provideAcaMobileWeblabClientProvider = WeblabModule_ProvideAcaMobileWeblabClientFactory.create(builder.weblabModule, provideContextProvider, acaAuthUtilityProvider,
                platformMonitorMetricsRecorderProvider, provideWeblabCheckInterceptorProvider, provideMobileWeblabClientAttributesProvider, provideMobileWeblabRuntimeConfigurationProvider);
        // Takes the weblab client provider as a constructor input. getAVTMonitorMetricsRecorder
        // instead constructs with the context alone and sets the client by member injection.
        this.aVTMonitorMetricsRecorderProvider = AVTMonitorMetricsRecorder_Factory.create(provideContextProvider, provideAcaMobileWeblabClientProvider);
        this.stateProviderProvider = StateProvider_Factory.create(provideAppConfigDAOProvider, provideAppStateDAOProvider, aVTMonitorMetricsRecorderProvider);
        this.cuesConfigSharedPrefHelperProvider = CuesConfigSharedPrefHelper_Factory.create(provideContextProvider);
        this.aVTHintManagerProvider = AVTHintManager_Factory.create(provideContextProvider, acaAuthUtilityProvider, aVTMonitorMetricsRecorderProvider, cuesConfigSharedPrefHelperProvider);
        this.userLoginValidatorProvider = UserLoginValidator_Factory.create(provideContextProvider);
        this.voiceTipUIProviderImplProvider = VoiceTipUIProviderImpl_Factory.create(provideContextProvider);
        // Java generics are invariant, so a Provider<VoiceTipUIProviderImpl> is not a
        // Provider<VoiceTipUIProvider>. Casting through the raw Provider type lets it be passed
        // where the factory expects the interface type.
        this.showAppLaunchTipProvider =
                ShowAppLaunchTip_Factory.create(aVTHintManagerProvider, aVTValidatorProvider, aVTMonitorMetricsRecorderProvider, userLoginValidatorProvider,
                        (Provider<VoiceTipUIProvider>) (Provider) voiceTipUIProviderImplProvider, provideAcaMobileWeblabClientProvider, stateProviderProvider);
        // Only this listener and the core manager are memoized. The plain providers it receives,
        // such as those for ShowAppLaunchTip and StateProvider, build a new object on each get.
        this.appLaunchEventListenerProvider = DoubleCheck.provider(AppLaunchEventListener_Factory.create(provideContextProvider, provideAppStateDAOProvider, aVTCoreManagerProvider, aVTValidatorProvider,
                configurationProviderProvider, stateProviderProvider, aVTMonitorMetricsRecorderProvider, showAppLaunchTipProvider));
        // Must be set before inject runs, because getMobileWeblabClientAttributes and the other
        // weblab getters read this field and not the builder.
        this.weblabModule = builder.weblabModule;
    }

    /**
     * Members are filled into an existing service object. The service is not created here.
     */
    @Override
    public void inject(AppLaunchJobService appLaunchJobService) {
        injectAppLaunchJobService(appLaunchJobService);
    }

    private AVTMonitorMetricsRecorder injectAVTMonitorMetricsRecorder(AVTMonitorMetricsRecorder instance) {
        AVTMonitorMetricsRecorder_MembersInjector.injectMobileWeblabClient(instance, getAcaMobileWeblabClient());
        return instance;
    }

    /**
     * Each argument is built when its setter call runs. getAVTMonitorMetricsRecorder is reached
     * twice in this method, once through getAppStoppedEventListener and once directly, so the
     * listener and the service hold different recorder objects, each with its own weblab client.
     */
    private AppLaunchJobService injectAppLaunchJobService(AppLaunchJobService instance) {
        AppLaunchJobService_MembersInjector.injectStopSelfTimer(instance, getStopSelfTimer());
        AppLaunchJobService_MembersInjector.injectAppLaunchEventListener(instance, appLaunchEventListenerProvider.get());
        AppLaunchJobService_MembersInjector.injectAppStoppedEventListener(instance, getAppStoppedEventListener());
        AppLaunchJobService_MembersInjector.injectMonitorMetricsRecorder(instance, getAVTMonitorMetricsRecorder());
        return instance;
    }

    /**
     * Collects the modules before construction. Every setter returns this, so calls can be chained
     * before build.
     */
    public static final class Builder {
        private ContextModule contextModule;

        private AuthModule authModule;

        private PersistenceModule persistenceModule;

        private WeblabModule weblabModule;

        private AppLaunchModule appLaunchModule;

        private Builder() {
        }

        /**
         * contextModule and appLaunchModule must be supplied, and build throws
         * IllegalStateException naming whichever is missing. The other three modules get no-arg
         * instances when absent.
         */
        public AppLaunchServiceComponent build() {
            if (contextModule == null) {
                throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
            }
            // Defaults are assigned to the builder's own fields, so calling build a second time
            // reuses the same default module objects.
            if (authModule == null) {
                this.authModule = new AuthModule();
            }
            if (persistenceModule == null) {
                this.persistenceModule = new PersistenceModule();
            }
            if (appLaunchModule == null) {
                throw new IllegalStateException(AppLaunchModule.class.getCanonicalName() + " must be set");
            }
            if (weblabModule == null) {
                this.weblabModule = new WeblabModule();
            }
            return new DaggerAppLaunchServiceComponent(this);
        }

        public Builder appLaunchModule(AppLaunchModule appLaunchModule) {
            // checkNotNull throws NullPointerException at once, so a null argument fails here
            // instead of being treated as absent in build.
            this.appLaunchModule = checkNotNull(appLaunchModule);
            return this;
        }

        public Builder weblabModule(WeblabModule weblabModule) {
            this.weblabModule = checkNotNull(weblabModule);
            return this;
        }

        public Builder contextModule(ContextModule contextModule) {
            this.contextModule = checkNotNull(contextModule);
            return this;
        }

        public Builder authModule(AuthModule authModule) {
            this.authModule = checkNotNull(authModule);
            return this;
        }

        public Builder persistenceModule(PersistenceModule persistenceModule) {
            this.persistenceModule = checkNotNull(persistenceModule);
            return this;
        }

        /**
         * Only checks the argument for null and then drops it. Nothing in this component stores or
         * reads a MetricsModule.
         */
        @Deprecated
        public Builder metricsModule(MetricsModule metricsModule) {
            checkNotNull(metricsModule);
            return this;
        }
    }
}
