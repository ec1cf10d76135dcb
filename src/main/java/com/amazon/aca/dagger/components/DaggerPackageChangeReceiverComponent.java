/*
 * Builds the object graph that PackageChangeReceiver needs, centred on a ConfigurationSyncManager
 * assembled from persistence, auth, weblab, metrics and server-request helpers. A Builder gathers
 * the modules, and only ContextModule is required. The private constructor copies the modules into
 * fields and wires a short chain of Provider factories in initialize. When inject runs, the
 * private get* methods build each dependency by calling the modules and constructors directly, so
 * one injection creates many separate helper objects. Only the three server-request dependencies
 * go through the Provider chain, wrapped in DoubleCheck.lazy so they are built on first use.
 */
package com.amazon.aca.dagger.components;

import android.content.Context;

import com.amazon.aca.AcaServerInfoProvider;
import com.amazon.aca.PackageChangeReceiver;
import com.amazon.aca.PackageChangeReceiver_MembersInjector;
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

import static dagger.internal.Preconditions.checkNotNull;

import javax.inject.Provider;

/**
 * No built dependency is stored between injections; every constructor-built type is created anew
 * each time a get* method runs.
 */
public final class DaggerPackageChangeReceiverComponent implements PackageChangeReceiverComponent {

    private AuthModule authModule;

    private PersistenceModule persistenceModule;

    private WeblabModule weblabModule;

    private ContextModule contextModule;

    /**
     * These Provider fields are set once in initialize and are read only by the two request-helper
     * getters, through DoubleCheck.lazy.
     */
    private Provider<Context> provideContextProvider;

    private Provider<PlatformMonitorMetricsRecorder> platformMonitorMetricsRecorderProvider;

    private Provider<AcaAuthUtility> acaAuthUtilityProvider;

    /**
     * Supplies AcaServerInfoProvider from the ServerInfoProviderModule captured in initialize; the
     * component keeps no field for that module itself.
     */
    private Provider<AcaServerInfoProvider> getServerInfoProvider;

    private Provider<LiveCardsServerRequestHelper> liveCardsServerRequestHelperProvider;

    /**
     * A new recorder is made on every call, and getAcaAuthUtility and getAcaMobileWeblabClient
     * each call this, so they receive separate recorder instances.
     */
    private PlatformMonitorMetricsRecorder getPlatformMonitorMetricsRecorder() {
        // The message check turns a null Context from the module into a NullPointerException here,
        // not later inside the recorder; every getter below applies the same check to each module
        // result.
        return new PlatformMonitorMetricsRecorder(
                checkNotNull(
                        contextModule.provideContext(),
                        "Cannot return null from a non-@Nullable @Provides method"));
}

    /**
     * Asks AuthModule for an auth utility from the context and a fresh metrics recorder. The
     * persistence, weblab, hint and sync getters each call this anew.
     */
    private AcaAuthUtility getAcaAuthUtility() {
        return checkNotNull(
                authModule.acaAuthUtility(
                        checkNotNull(
                                contextModule.provideContext(),
                                "Cannot return null from a non-@Nullable @Provides method"),
                        getPlatformMonitorMetricsRecorder()),
                "Cannot return null from a non-@Nullable @Provides method");
}

    /**
     * The shared-pref provider depends on the auth utility, so each call also builds a new auth
     * utility and a new recorder.
     */
    private SharedPrefProvider getSharedPrefProvider() {
        return checkNotNull(
                persistenceModule.provideSharedPreferenceProvider(
                        checkNotNull(
                                contextModule.provideContext(),
                                "Cannot return null from a non-@Nullable @Provides method"),
                        getAcaAuthUtility()),
                "Cannot return null from a non-@Nullable @Provides method");
}

    /**
     * Called separately by getAppConfigDao, getAppStateDao, getInstaHintsHelper and
     * getConfigurationSyncManager; whether those share one database depends on what
     * PersistenceModule returns on each call.
     */
    private AVTDatabase getAVTDatabase() {
        return checkNotNull(
                persistenceModule.provideAVTDatabase(
                        checkNotNull(
                                contextModule.provideContext(),
                                "Cannot return null from a non-@Nullable @Provides method"),
                        getAcaAuthUtility()),
                "Cannot return null from a non-@Nullable @Provides method");
}

    /**
     * The DAO comes from a database obtained by this method's own getAVTDatabase call.
     */
    private AppConfigDao getAppConfigDao() {
        return checkNotNull(
                persistenceModule.provideAppConfigDAO(getAVTDatabase()),
                "Cannot return null from a non-@Nullable @Provides method");
}

    /**
     * Both arguments are built fresh for this one provider: a shared-pref provider and a config
     * DAO.
     */
    private ConfigurationProvider getConfigurationProvider() {
        return new ConfigurationProvider(
                getSharedPrefProvider(),
                getAppConfigDao());
}

    private AppStateDao getAppStateDao() {
        return checkNotNull(
                persistenceModule.provideAppStateDAO(getAVTDatabase()),
                "Cannot return null from a non-@Nullable @Provides method");
}

    /**
     * This settings object and the runtime configuration below come from WeblabModule using only
     * the context, and both feed getAcaMobileWeblabClient.
     */
    private MobileWeblabClientAttributes getMobileWeblabClientAttributes() {
        return checkNotNull(
                weblabModule.provideMobileWeblabClientAttributes(
                        checkNotNull(
                                contextModule.provideContext(),
                                "Cannot return null from a non-@Nullable @Provides method")),
                "Cannot return null from a non-@Nullable @Provides method");
}

    private MobileWeblabRuntimeConfiguration getMobileWeblabRuntimeConfiguration() {
        return checkNotNull(
                weblabModule.provideMobileWeblabRuntimeConfiguration(
                        checkNotNull(
                                contextModule.provideContext(),
                                "Cannot return null from a non-@Nullable @Provides method")),
                "Cannot return null from a non-@Nullable @Provides method");
}

    /**
     * Assembles the weblab client from six inputs; the interceptor comes from WeblabModule without
     * any context. getAVTMonitorMetricsRecorder calls this for every recorder it builds, so each
     * metrics recorder pulls in a whole weblab client with its own auth utility and platform
     * recorder.
     */
    private AcaMobileWeblabClient getAcaMobileWeblabClient() {
        return checkNotNull(
                weblabModule.provideAcaMobileWeblabClient(
                        checkNotNull(
                                contextModule.provideContext(),
                                "Cannot return null from a non-@Nullable @Provides method"),
                        getAcaAuthUtility(),
                        getPlatformMonitorMetricsRecorder(),
                        checkNotNull(
                                weblabModule.provideWeblabCheckInterceptor(),
                                "Cannot return null from a non-@Nullable @Provides method"),
                        getMobileWeblabClientAttributes(),
                        getMobileWeblabRuntimeConfiguration()),
                "Cannot return null from a non-@Nullable @Provides method");
}

    private AVTMonitorMetricsRecorder getAVTMonitorMetricsRecorder() {
        // The recorder is constructed first and then passed to injectAVTMonitorMetricsRecorder,
        // which sets its weblab client field; the instance returned here already has that field
        // set.
        return injectAVTMonitorMetricsRecorder(AVTMonitorMetricsRecorder_Factory.newAVTMonitorMetricsRecorder(checkNotNull(
                contextModule.provideContext(),
                "Cannot return null from a non-@Nullable @Provides method")));
}

    /**
     * Pulls in getCuesHintManager and getAVTMonitorMetricsRecorder, each of which builds its own
     * metrics recorder, so one InstaHintsHelper holds several recorder and weblab-client
     * instances.
     */
    private InstaHintsHelper getInstaHintsHelper() {
        return new InstaHintsHelper(
                checkNotNull(
                        contextModule.provideContext(),
                        "Cannot return null from a non-@Nullable @Provides method"),
                getAVTDatabase(),
                getCuesHintManager(),
                getCuesConfigSharedPrefHelper(),
                getAcaAuthUtility(),
                getAVTMonitorMetricsRecorder());
}

    /**
     * Takes its own CuesConfigSharedPrefHelper and recorder, separate from the ones its callers
     * pass elsewhere.
     */
    private CuesHintManager getCuesHintManager() {
        return new CuesHintManager(
                checkNotNull(
                        contextModule.provideContext(),
                        "Cannot return null from a non-@Nullable @Provides method"),
                getAcaAuthUtility(),
                getAVTMonitorMetricsRecorder(),
                getCuesConfigSharedPrefHelper());
}

    private CuesConfigSharedPrefHelper getCuesConfigSharedPrefHelper() {
        return new CuesConfigSharedPrefHelper(
                checkNotNull(
                        contextModule.provideContext(),
                        "Cannot return null from a non-@Nullable @Provides method"));
}

    /**
     * Each helper gets three new Lazy wrappers. DoubleCheck.lazy calls the provider on the first
     * get and returns that same value afterwards, so the server helper, recorder and server info
     * are created only when this helper first asks for them.
     */
    private GetCuesDataRequestHelper getGetCuesDataRequestHelper() {
        return new GetCuesDataRequestHelper(
                DoubleCheck.lazy(liveCardsServerRequestHelperProvider),
                DoubleCheck.lazy(platformMonitorMetricsRecorderProvider),
                DoubleCheck.lazy(getServerInfoProvider));
}

    /**
     * Uses the same lazy wiring as getGetCuesDataRequestHelper, but takes the context directly in
     * place of the server-info provider.
     */
    private GetAVTConfigurationRequestHelper getGetAVTConfigurationRequestHelper() {
        return new GetAVTConfigurationRequestHelper(
                DoubleCheck.lazy(liveCardsServerRequestHelperProvider),
                DoubleCheck.lazy(platformMonitorMetricsRecorderProvider),
                checkNotNull(
                        contextModule.provideContext(),
                        "Cannot return null from a non-@Nullable @Provides method"));
}

    /**
     * The two DAOs here come from two more getAVTDatabase calls.
     */
    private StateProvider getStateProvider() {
        return new StateProvider(
                getAppConfigDao(),
                getAppStateDao(),
                getAVTMonitorMetricsRecorder());
}

    /**
     * This is the top of the graph and the only value inject hands to the receiver. Java evaluates
     * the arguments left to right, so the module calls run in the listed order, with each getter
     * building its own subtree independently.
     */
    private ConfigurationSyncManager getConfigurationSyncManager() {
        return new ConfigurationSyncManager(
                checkNotNull(
                        contextModule.provideContext(),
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

    private AlexaLocaleUtils getAlexaLocaleUtils() {
        return new AlexaLocaleUtils(
                checkNotNull(
                        contextModule.provideContext(),
                        "Cannot return null from a non-@Nullable @Provides method"));
}

    /**
     * Builds its own CuesHintManager, not the one inside InstaHintsHelper.
     */
    private HintExperimentHelper getHintExperimentHelper() {
        return new HintExperimentHelper(
                checkNotNull(
                        contextModule.provideContext(),
                        "Cannot return null from a non-@Nullable @Provides method"),
                getCuesHintManager());
}

    /**
     * Copies the modules for the direct get* methods, then creates the Provider chain in
     * dependency order: context, recorder, auth utility, server info, request helper. Each factory
     * captures the fields assigned before it, so reordering these assignments would hand null
     * providers to later factories.
     */
    private void initialize(final Builder builder) {
        this.authModule = builder.authModule;
        this.persistenceModule = builder.persistenceModule;
        this.weblabModule = builder.weblabModule;
        this.contextModule = builder.contextModule;
        this.provideContextProvider = ContextModule_ProvideContextFactory.create(builder.contextModule);
        this.platformMonitorMetricsRecorderProvider = PlatformMonitorMetricsRecorder_Factory.create(provideContextProvider);
        this.acaAuthUtilityProvider = AuthModule_AcaAuthUtilityFactory.create(builder.authModule, provideContextProvider, platformMonitorMetricsRecorderProvider);
        // serverInfoProviderModule is read from the builder only here, so this factory holds the
        // component's only reference to it.
        this.getServerInfoProvider = ServerInfoProviderModule_GetServerInfoFactory.create(builder.serverInfoProviderModule, provideContextProvider, acaAuthUtilityProvider);
        this.liveCardsServerRequestHelperProvider = LiveCardsServerRequestHelper_Factory.create(getServerInfoProvider, platformMonitorMetricsRecorderProvider);
    }

    /**
     * Sets the receiver's config sync manager. The whole graph is built at this moment, so each
     * inject call gives the receiver a newly assembled ConfigurationSyncManager.
     */
    @Override
    public void inject(PackageChangeReceiver receiver) {
        injectPackageChangeReceiver(receiver);
    }

    /**
     * Receives an already-constructed recorder and returns that same instance after setting its
     * weblab client.
     */
    private AVTMonitorMetricsRecorder injectAVTMonitorMetricsRecorder(AVTMonitorMetricsRecorder instance) {
        AVTMonitorMetricsRecorder_MembersInjector.injectMobileWeblabClient(instance, getAcaMobileWeblabClient());
        return instance;
    }

    private PackageChangeReceiver injectPackageChangeReceiver(PackageChangeReceiver instance) {
        PackageChangeReceiver_MembersInjector.injectConfigSyncManager(instance, getConfigurationSyncManager());
        return instance;
    }

    /**
     * Reached only through Builder.build, which ensures all five module references in the builder
     * are non-null before initialize reads them.
     */
    private DaggerPackageChangeReceiverComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AuthModule authModule;

        private PersistenceModule persistenceModule;

        private WeblabModule weblabModule;

        private ContextModule contextModule;

        private ServerInfoProviderModule serverInfoProviderModule;

        private Builder() {
        }

        /**
         * Fails fast when no ContextModule was set, because nearly every getter calls
         * contextModule.provideContext(). The other four modules fall back to instances made with
         * their no-argument constructors, and those defaults stay in the builder if build is
         * called again.
         */
        public PackageChangeReceiverComponent build() {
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
            return new DaggerPackageChangeReceiverComponent(this);
        }

        public Builder contextModule(ContextModule contextModule) {
            // Each setter rejects null at once with a NullPointerException, not leaving build to
            // substitute a default.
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
