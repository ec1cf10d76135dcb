package com.amazon.alexa.hint.client;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

class ContextualMetadataSupplier {

    private static final String TAG = ContextualMetadataSupplier.class.getSimpleName();

    private static ObjectMapper mapper;

    static {
        // Configured once in the static block and then only used to write, so one mapper serves
        // all callers.
        mapper = new ObjectMapper();
        // Objects exposing no properties serialize as "{}" instead of throwing.
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        // Null values are omitted, so an unknown freetime mode yields "{}".
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }

    public String getContextualMetadata(Context context,
            FreetimeModeRetriever freetimeModeRetriever) throws JsonProcessingException {
        ContextualMetadata.Builder contextualMetadataBuilder = new ContextualMetadata.Builder();

        setFreetimeMode(context, freetimeModeRetriever, contextualMetadataBuilder);

        ContextualMetadata contextualMetadata = contextualMetadataBuilder.build();

        // URL_SAFE uses "-" and "_" and NO_WRAP drops line breaks, so the result fits in a query
        // parameter. For example, "{}" encodes to "e30=".
        return Base64.encodeToString(mapper.writeValueAsBytes(contextualMetadata),
                Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Note:
     * We are using a try-catch here to ensure any type of exception will be caught no matter where
     * it is thrown in the chain of dependencies.
     *
     * If there is an exception, it will be logged and skipped over otherwise because contextual
     * metadata is optional.
     */
    private static void setFreetimeMode(final Context context,
            final FreetimeModeRetriever freetimeModeRetriever,
            final ContextualMetadata.Builder contextualMetadataBuilder) {
        try {
            final FreetimeMode freetimeMode = freetimeModeRetriever.getFreetimeMode(context);

            contextualMetadataBuilder.setFreetimeMode(freetimeMode);
        } catch (final Exception e) {
            Log.e(TAG,
                    "Exception retrieving freetime mode, omitting its value from contextual metadata",
                    e);
        }
    }
}
