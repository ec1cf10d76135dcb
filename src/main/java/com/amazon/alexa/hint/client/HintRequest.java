package com.amazon.alexa.hint.client;

import com.amazon.alexa.hint.client.impressions.DefaultPackageInfoRetriever;
import com.amazon.alexa.hint.client.impressions.PackageInfoRetriever;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Locale;

/**
 * Class that encapsulates the intent to generate Hint(s)
 */
public class HintRequest {
    /**
     * @deprecated Your domain should be a free-form string referencing a
     *             supported domain.
     *
     *             Domain name for weather domain
     */
    @Deprecated
    public static final String DOMAIN_WEATHER = "WEATHER";

    /**
     * @deprecated Your domain should be a free-form string referencing a
     *             supported domain.
     *
     *             Domain name for timers domain
     */
    @Deprecated
    public static final String DOMAIN_TIMERS = "TIMERS";

    /**
     * @deprecated Your domain should be a free-form string referencing a
     *             supported domain.
     *
     *             Domain name for traffic domain
     */
    @Deprecated
    public static final String DOMAIN_TRAFFIC = "TRAFFIC";

    /**
     * @deprecated Your domain should be a free-form string referencing a
     *             supported domain.
     *
     *             Domain name for music domain
     */
    @Deprecated
    public static final String DOMAIN_MUSIC = "MUSIC";

    /**
     * @deprecated Your domain should be a free-form string referencing a
     *             supported domain.
     *
     *             Domain name for sports domain
     */
    @Deprecated
    public static final String DOMAIN_SPORTS = "SPORTS";

    /**
     * @deprecated Your domain should be a free-form string referencing a
     *             supported domain.
     *
     *             Domain name for alarms domain
     */
    @Deprecated
    public static final String DOMAIN_ALARMS = "ALARMS";

    // Event type used when none is given to the builder
    public static final String DEFAULT_EVENT_TYPE = "In_Focus";

    private final String mDomainName;
    private final String mApplication;
    private final String mEventType;
    private final int mLimit;
    private final boolean mSendWakeword;
    private final boolean mSendLocale;
    private final Locale mLocale;
    private final WakewordRetriever mWakewordRetriever;
    private final FreetimeModeRetriever mFreetimeModeRetriever;
    /**
     * Not final and excluded from JSON because it can be replaced after build through the public
     * setter.
     */
    @JsonIgnore private PackageInfoRetriever mPackageInfoRetriever;
    private final String mCor;
    /**
     * Not final because the public setters below may change these after the request is built.
     */
    private String mClientPackageName;
    private String mClientPackageVersion;

    private HintRequest(String domainName,
                        String application,
                        String eventType,
                        int limit,
                        boolean sendWakeword,
                        boolean sendLocale,
                        WakewordRetriever wakewordRetriever,
                        Locale locale,
                        PackageInfoRetriever packageInfoRetriever,
                        String clientPackageName,
                        String clientPackageVersion,
                        FreetimeModeRetriever freetimeModeRetriever,
                        String cor) {
        // The constructor is private, so only the Builder creates requests, and it has already
        // rejected null domain and event type.
        mDomainName = domainName;
        mApplication = application;
        mEventType = eventType;
        mLimit = limit;
        mSendWakeword = sendWakeword;
        mSendLocale = sendLocale;
        mWakewordRetriever = wakewordRetriever;
        mLocale = locale;
        mPackageInfoRetriever = packageInfoRetriever;
        mClientPackageName = clientPackageName;
        mClientPackageVersion = clientPackageVersion;
        mFreetimeModeRetriever = freetimeModeRetriever;
        mCor = cor;
    }

    /**
     * Returns the domain name
     */
    public String getDomainName() {
        return mDomainName;
    }

    /**
     * Returns the application id
     */
    public String getApplication() {
        return mApplication;
    }

    /**
     * Gets the event type
     *
     * @return event type
     */
    public String getEventType() {
        return mEventType;
    }

    /**
     * Returns the max number of Hints requested
     */
    public int getLimit() {
        return mLimit;
    }

    /**
     * Returns the country of residence provided by the client app, if any
     */
    public String getCountryOfResidence() {
        return mCor;
    }

    /**
     * @deprecated Unused setting. Always returns true.
     */
    @Deprecated
    public boolean shouldSendWakewordAndLocale() {
        // Always returns true whatever the builder was told; the matching builder method ignores
        // its argument.
        return true;
    }

    WakewordRetriever getWakewordRetriever() {
        return mWakewordRetriever;
    }

    FreetimeModeRetriever getFreetimeModeRetriever() {
        return mFreetimeModeRetriever;
    }

    Locale getLocale() {
        return mLocale;
    }

    /**
     * If the wakeword should be sent in the backing request.
     */
    boolean shouldSendWakeword() {
        return mSendWakeword;
    }

    /**
     * If the locale should be sent in the backing request.
     */
    boolean shouldSendLocale() {
        return mSendLocale;
    }

    /**
     * Also placed on the getter so that getter-based JSON serialization skips the retriever.
     */
    @JsonIgnore
    public PackageInfoRetriever getPackageInfoRetriever() {
        return mPackageInfoRetriever;
    }

    public void setPackageInfoRetriever(PackageInfoRetriever packageInfoRetriever) {
        mPackageInfoRetriever = packageInfoRetriever;
    }

    public String getClientPackageName() {
        return mClientPackageName;
    }

    public void setClientPackageName(String clientPackageName) {
        mClientPackageName = clientPackageName;
    }

    public String getClientPackageVersion() {
        return mClientPackageVersion;
    }

    public void setClientPackageVersion(String clientPackageVersion) {
        mClientPackageVersion = clientPackageVersion;
    }

    @Override
    public String toString() {
        // The event type and the retrievers are left out; limit prints -1 when setLimit was never
        // called.
        return "domain name:" + mDomainName + ","
                + "application:" + mApplication + ","
                + "limit type:" + mLimit + ","
                + "send wakeword:" + mSendWakeword + ","
                + "send locale:" + mSendLocale + ","
                + "locale:" + mLocale + ","
                + "country of residence:" + mCor + ","
                + "client package name:" + mClientPackageName + ","
                + "client package version:" + mClientPackageVersion;
    }

    /**
     * A builder class for HintRequest
     */
    public static class Builder {
        private String mDomainName;
        private String mApplication;
        private String mEventType;
        /**
         * -1 means no limit. setLimit rejects values of zero or below, so -1 is only left here
         * when setLimit is never called.
         */
        private int mLimit = -1; // No limit
        private boolean mSendWakeword = true;
        private boolean mSendLocale = true;
        private WakewordRetriever mWakewordRetriever;
        private FreetimeModeRetriever mFreetimeModeRetriever;
        private Locale mLocale;
        private PackageInfoRetriever mPackageInfoRetriever;
        private String mCor;
        private String mClientPackageName;
        private String mClientPackageVersion;

        /**
         * Constructor for the builder Class
         *
         * @param domainName the domain name, can not be null
         * @param eventType  the custom event, can not be null
         */
        public Builder(String domainName, String eventType) {
            // Both are checked here, before any default is set, so every built request has a
            // non-null domain and event type.
            if (domainName == null) {
                throw new IllegalArgumentException("Domain cannot be null");
            }
            if (eventType == null) {
                throw new IllegalArgumentException("Event Type cannot be null");
            }
            mDomainName = domainName;
            mEventType = eventType;
            // Defaults let a builder with no setters called still produce a usable request. The
            // setters accept null and overwrite these defaults without any check.
            mWakewordRetriever = new DefaultWakewordRetriever();
            mFreetimeModeRetriever = new AlexaSettingsBasedFreetimeModeRetriever();
            // The default locale is captured when the builder is created, not at build(), so later
            // changes to the default are not seen.
            mLocale = Locale.getDefault();
        }

        /**
         * Constructor for the builder Class
         *
         * @param domainName the domain name, can not be null
         */
        public Builder(String domainName) {
            // Delegating keeps the same null checks, with DEFAULT_EVENT_TYPE as the event type.
            this(domainName, DEFAULT_EVENT_TYPE);
        }

        /**
         * Builds a HintRequest from the Builder instance
         *
         * @return a HintRequest that contains the parameters builder built
         */
        public HintRequest build() {
            // The default is created lazily and stored in the builder, so a second build() reuses
            // the same retriever instance.
            if (mPackageInfoRetriever == null) {
                mPackageInfoRetriever = new DefaultPackageInfoRetriever();
            }

            return new HintRequest(mDomainName,
                                   mApplication,
                                   mEventType,
                                   mLimit,
                                   mSendWakeword,
                                   mSendLocale,
                                   mWakewordRetriever,
                                   mLocale,
                                   mPackageInfoRetriever,
                                   mClientPackageName,
                                   mClientPackageVersion,
                                   mFreetimeModeRetriever,
                                   mCor);
        }

        /**
         * Sets the application id in the builder
         *
         * @param application the id is set in as the application field in the request body
         *                    to the Hint Service
         */
        public Builder setApplication(String application) {
            mApplication = application;
            return this;
        }

        /**
         * Sets the limit in the builder
         *
         * @param limit the maximum number of Hints desired, must be greater than zero
         */
        public Builder setLimit(int limit) {
            // Zero and negative values are rejected; for example, setLimit(0) throws.
            if (limit <= 0) {
                throw new IllegalArgumentException("limit cannot be non-positive number");
            }
            mLimit = limit;
            return this;
        }

        /**
         * @deprecated Unused setter for unused setting. You should use the
         *             {@link #setSendWakeword(boolean)} and
         *             {@link #setSendLocale(boolean)} methods instead to avoid
         *             confusion.
         */
        @Deprecated
        public Builder shouldSendWakewordAndLocale(boolean shouldSendWakewordAndLocale) {
            // The argument is ignored; use setSendWakeword and setSendLocale instead.
            return this;
        }

        /**
         * Set if the Hint Request should supply the Wake Word to the Hint Service.
         * @param shouldSendWakeword boolean to be set.
         */
        Builder setSendWakeword(boolean shouldSendWakeword) {
            // Package-private, unlike setSendLocale, so only code in this package can turn off
            // sending the wakeword.
            mSendWakeword = shouldSendWakeword;
            return this;
        }

        /**
         * Set if the Hint Request should supply the Locale to the Hint Service.
         *
         * @param shouldSendLocale boolean to be set.
         */
        public Builder setSendLocale(boolean shouldSendLocale) {
            mSendLocale = shouldSendLocale;
            return this;
        }


        /**
         * Sets the wakeword retriever in the builder
         *
         * @param wakewordRetriever if the retrieval is successful, the wakeword will be part of the
         *                          request body to the Hint Service
         */
        public Builder setWakewordRetriever(WakewordRetriever wakewordRetriever) {
            mWakewordRetriever = wakewordRetriever;
            return this;
        }

        /**
         * Sets the package info retriever in the builder
         *
         * @param packageInfoRetriever package info to be retrieved
         */
        Builder setPackageInfoRetriever(PackageInfoRetriever packageInfoRetriever) {
            mPackageInfoRetriever = packageInfoRetriever;
            return this;
        }

        /**
         * Sets the locale in the builder
         *
         * @param locale if set, it is set as the locale field in the request body. If not set, the
         *               default locale is used
         */
        public Builder setLocale(Locale locale) {
            // Null is accepted and replaces the default locale set in the constructor.
            mLocale = locale;
            return this;
        }

        /**
         * Set the Country Of Residence
         *
         * @param cor Country Of Residence code stored by the client app, if any
         */
        Builder setCountryOfResidence(String cor) {
            mCor = cor;
            return this;
        }

        /**
         * Set the Client Package Name
         *
         * @param clientPackageName the name of the package that made the request
         */
        Builder setClientPackageName(String clientPackageName) {
            mClientPackageName = clientPackageName;
            return this;
        }

        /**
         * Set the Client Package Version
         *
         * @param clientPackageVersion version number of the package that made the request
         */
        Builder setClientPackageVersion(String clientPackageVersion) {
            mClientPackageVersion = clientPackageVersion;
            return this;
        }

        /**
         * Provide a custom Freetime mode retriever
         *
         * @param freetimeModeRetriever retriever to be utilized
         */
        Builder setFreetimeSettingsRetriever(FreetimeModeRetriever freetimeModeRetriever) {
            mFreetimeModeRetriever = freetimeModeRetriever;
            return this;
        }
    }
}
