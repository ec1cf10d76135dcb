package com.amazon.alexa.hint.client;

import android.content.Context;
import android.text.TextUtils;

@Deprecated
public enum EndpointStage {

    /**
     * Represents the alpha stage.
     */
    ALPHA,

    /**
     * Represents the beta stage.
     */
    BETA,

    /**
     * Represents the gamma stage.
     */
    GAMMA,

    /**
     * The production environment.
     */
    PROD,

    /**
     * The pre-release environment.
     */
    PRE_RELEASE,

    /**
     * The pre-prod environment.
     */
    PRE_PROD,

    /**
     * Represents an unknown or custom stage -- might be a proxy for some local service.
     */
    CUSTOM;

    /**
     * A null context or empty env gives PROD, and an unrecognised value gives CUSTOM. Alpha and
     * beta must match exactly; the rest are prefix tests checked in the order gamma, pre-release,
     * pre-prod, prod, and the first match wins.
     */
    public static EndpointStage readSimEndpointProperty(Context context, String env) {
        if (context == null) {
            return PROD;
        }
        if (!TextUtils.isEmpty(env)) {
            if (env.equals(context.getString(R.string.endpoint_sim_alpha)) || env.equals(context.getString(R.string.endpoint_sim_alpha_eu))) {
                return ALPHA;
            } else if (env.equals(context.getString(R.string.endpoint_sim_beta)) || env.equals(context.getString(R.string.endpoint_sim_beta_eu))) {
                return BETA;
            } else if (env.startsWith(context.getString(R.string.endpoint_sim_gamma_prefix))) {
                return GAMMA;
            } else if (env.startsWith(context.getString(R.string.endpoint_sim_prerelease_prefix))) {
                return PRE_RELEASE;
            } else if (env.startsWith(context.getString(R.string.endpoint_sim_preprod_prefix))) {
                return PRE_PROD;
            } else if (env.startsWith(context.getString(R.string.endpoint_sim_prod_prefix))) {
                return PROD;
            } else {
                return CUSTOM;
            }
        }
        return PROD;
    }
}
