package com.amazon.alexa.hint.client;

import amazon.knight.utils.MarketplaceUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.alexa.hint.client.utils.SettingsUtil;

/**
 * A class for resolving endpoints for Hint-related web service calls.
 * <p/>
 * Endpoint will be resolved with the following order:
 * <ul>
 * <li>if isUserDebugBuild is true, the settings override for the HintService URL</li>
 * <li>the stage endpoint matching the configured SCL host</li>
 * <li>regional endpoint defined by {@link MarketplaceUtils.Marketplace}</li>
 * </ul>
 */
class EndpointResolver {

    static final String TAG = EndpointResolver.class.getSimpleName();

    /**
     * Only the first call creates the instance, so the MarketplaceUtils passed then is kept and
     * later arguments are ignored.
     */
    private static EndpointResolver sEndpointResolver;

    private final MarketplaceUtils marketplaceUtils;

    private final int hintsEndpointFallbackKey;

    /**
     * The prod NA endpoint is used as fallback if the region can't be derived from the Marketplace.
     */
    EndpointResolver(MarketplaceUtils marketplaceUtils) {
        this.marketplaceUtils = marketplaceUtils;
        hintsEndpointFallbackKey = R.string.endpoint_prod_na;
    }

    /**
     * Not synchronized; the instance is created on the first call.
     */
    public static EndpointResolver getInstance(MarketplaceUtils marketplaceUtils) {
        if (sEndpointResolver == null) {
            sEndpointResolver = new EndpointResolver(marketplaceUtils);
        }
        return sEndpointResolver;
    }

    /**
     * Gets the endpoint this client should use based on environmental configurations
     *
     * @param context Android context used to read configuration parameters
     * @param isUserDebugBuild true if this is a user-facing development build. For this type of builds, a settings override is honored.
     * @return the endpoint URL corresponding to the current environment configuration
     */
    public String resolveEndpoint(Context context, boolean isUserDebugBuild) {
        String hintServiceUrl;

        // The override is honored only on user debug builds, and an empty value falls through to
        // normal resolution.
        if (isUserDebugBuild) {
            // Check if there is a custom endpoint configured
            hintServiceUrl = SettingsUtil.getHintServiceUrl();
            if (!TextUtils.isEmpty(hintServiceUrl)) {
                Log.d(TAG, "Using a system property override for Hint service url: " + hintServiceUrl);
                return hintServiceUrl;
            }
        }

        // The SCL host must equal one of the endpoint resources exactly. An empty host goes
        // straight to the marketplace-based production endpoint.
        String sclHost = SettingsUtil.getSclHost();
        if (TextUtils.isEmpty(sclHost)) {
            hintServiceUrl = getProdEndpoint(context);
        } else if (containsEndpoint(context, sclHost, R.string.endpoint_sim_alpha, R.string.endpoint_sim_alpha_eu, R.string.endpoint_sim_beta,
                R.string.endpoint_sim_beta_eu)) {
            hintServiceUrl = context.getString(R.string.endpoint_beta_na);

        } else if (containsEndpoint(context, sclHost, R.string.endpoint_sim_gamma_na, R.string.endpoint_sim_preprod_na,
                R.string.endpoint_sim_prerelease_na)) {
            hintServiceUrl = context.getString(R.string.endpoint_gamma_na);

        } else if (containsEndpoint(context, sclHost, R.string.endpoint_sim_gamma_eu, R.string.endpoint_sim_preprod_eu,
                R.string.endpoint_sim_prerelease_eu)) {
            hintServiceUrl = context.getString(R.string.endpoint_gamma_eu);

        } else if (containsEndpoint(context, sclHost, R.string.endpoint_sim_gamma_fe, R.string.endpoint_sim_preprod_fe,
                R.string.endpoint_sim_prerelease_fe)) {
            hintServiceUrl = context.getString(R.string.endpoint_gamma_fe);

        } else {
            // A host that matches no known simulator endpoint is treated as production.
            hintServiceUrl = getProdEndpoint(context);
        }
        return hintServiceUrl;
    }

    /**
     * Resolve Service endpoint according to marketplace settings.
     *
     * @param context Android context used to query Android endpoint resources
     * @return production Endpoint retrieved from resources.
     */
    private String getProdEndpoint(Context context) {
        String endpoint;
        MarketplaceUtils.Marketplace marketplace = marketplaceUtils.getMarketplace();

        // IN shares the EU endpoint. Any other region uses the NA fallback and logs a warning.
        switch (marketplace.region) {
            case NA:
                endpoint = context.getString(R.string.endpoint_prod_na);
                break;
            case EU:
            case IN:
                endpoint = context.getString(R.string.endpoint_prod_eu);
                break;
            case AP:
                endpoint = context.getString(R.string.endpoint_prod_fe);
                break;
            default:
                endpoint = context.getString(hintsEndpointFallbackKey);
                Log.w(TAG,
                        "resolveEndpoint: failed to derive regional endpoint from marketplace: " + marketplace.name() + ", region: "
                                + marketplace.region.name() + ". Falling back to endpoint:" + endpoint);
        }

        return endpoint;
    }

    /**
     * @param context  Android context used to read endpoint resources
     * @param sclHost the SCL host to verify
     * @param allowedEndpoints the Android resource keys of the endpoints to verify
     *                         against
     * @return true if the host matches one of the given endpoints
     */
    private boolean containsEndpoint(Context context, String sclHost, int... allowedEndpoints) {
        // Exact, case-sensitive comparison. Passing no keys returns false.
        for (int allowedEndpoint : allowedEndpoints) {
            if (sclHost.equals(context.getString(allowedEndpoint))) {
                return true;
            }
        }
        return false;
    }
}
