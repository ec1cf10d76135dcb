package com.amazon.alexa.hint.client.impressions;

import com.amazon.alexa.hint.client.DefaultWakewordRetriever;
import com.amazon.alexa.hint.client.WakewordRetriever;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Request body for recording impressions on the Alexa Hint Service. It is written as JSON by
 * RecordImpressionsAsyncTask, so every public getter below is a JSON property except the
 * retrievers, which only help fill unset values before the request is sent.
 */
public class RecordImpressionsRequest {

    private final String mDomain;
    private final String mApplication;
    private final String mEventType;

    /**
     * Not final, because RecordImpressionsAsyncTask fills them when the caller left them unset.
     */
    private String mObfuscatedMarketplaceId;
    private String mWakeword;
    private String mClientPackageName;
    private String mClientPackageVersion;

    /**
     * Excluded from JSON; used only to fill the wakeword and package fields above.
     */
    @JsonIgnore private final WakewordRetriever mWakewordRetriever;
    @JsonIgnore private final PackageInfoRetriever mPackageInfoRetriever;

    /**
     * Creates a request that fills the wakeword and package info with the default retrievers.
     *
     * @param domain the domain of the hint that was shown, can not be null
     * @param application the application the hint was shown in, may be null
     * @param eventType the event type of the hint that was shown, can not be null
     * @throws InvalidRecordImpressionsRequestException if domain or eventType is null
     */
    public RecordImpressionsRequest(String domain, String application, String eventType) {
        if (domain == null) {
            throw new InvalidRecordImpressionsRequestException("Domain cannot be null");
        }
        if (eventType == null) {
            throw new InvalidRecordImpressionsRequestException("Event Type cannot be null");
        }
        mDomain = domain;
        mApplication = application;
        mEventType = eventType;
        mWakewordRetriever = new DefaultWakewordRetriever();
        mPackageInfoRetriever = new DefaultPackageInfoRetriever();
    }

    public String getDomain() {
        return mDomain;
    }

    public String getApplication() {
        return mApplication;
    }

    public String getEventType() {
        return mEventType;
    }

    public String getObfuscatedMarketplaceId() {
        return mObfuscatedMarketplaceId;
    }

    public void setObfuscatedMarketplaceId(String obfuscatedMarketplaceId) {
        mObfuscatedMarketplaceId = obfuscatedMarketplaceId;
    }

    public String getWakeword() {
        return mWakeword;
    }

    public void setWakeword(String wakeword) {
        mWakeword = wakeword;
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

    /**
     * Also placed on the getter so that getter-based JSON serialization skips the retriever.
     */
    @JsonIgnore
    public WakewordRetriever getWakewordRetriever() {
        return mWakewordRetriever;
    }

    @JsonIgnore
    public PackageInfoRetriever getPackageInfoRetriever() {
        return mPackageInfoRetriever;
    }
}
