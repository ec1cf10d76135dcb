/*
 * Turns a hint service JSON body into a HintResponse by streaming it with Android's JsonReader.
 * The body may be a bare array of hints or an object whose "_embedded" member holds a "hints"
 * array; both shapes end in the same per-hint and per-locale readers. Hints or contents that lack
 * required fields are dropped or stored as null instead of failing the whole parse.
 */
package com.amazon.alexa.hint.client;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class for deserializing HttpUrlConnection inputStream to HintResponse object.
 * Deserializer is a singleton class, and has the following responsibilities:
 * <ul>
 * <li>Transform HttpUrlConnection InputStream to Hint v1 Definition Response</li>
 * </ul>
 */
class Deserializer {

    /**
     * Created lazily on the first getInstance call and reused afterwards; the class keeps no
     * per-parse state, so one instance serves every call.
     */
    private static Deserializer sDeserializer;

    private Deserializer() {
    }

    public static Deserializer getInstance() {
        if (sDeserializer == null) {
            sDeserializer = new Deserializer();
        }
        return sDeserializer;
    }

    /**
     * Converts the given input stream to a HintResponse object.
     *
     * @param serviceRequestId the request identifier that was associated with this hint request by the Alexa Hint Service
     * @param httpResponse an InputStream from an HTTPUrlConnection
     * @return the deserialized HintResponse object
     * @throws IOException if an I/O Exception occurred while reading the input stream
     */
    public HintResponse deserializeHintResponse(String serviceRequestId, InputStream httpResponse) throws IOException {
        // hints is null when the stream is null or the document is empty, and the response is
        // still built around it.
        Hint[] hints = readJsonStream(httpResponse);
        return new HintResponse(serviceRequestId, hints);
    }

    private Hint[] readJsonStream(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }

        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        try {
            return readHintArrayV2(reader);
        } finally {
            // Closing the JsonReader also closes the wrapped InputStreamReader and the input
            // stream, so the caller's stream is consumed and closed here.
            reader.close();
        }
    }

    private Hint[] readHintsArray(JsonReader reader) throws IOException {
        List<Hint> messages = new ArrayList<>();

        reader.beginArray();
        while (reader.hasNext()) {
            // readHint returns null for an entry missing id or localizedContent; such entries are
            // skipped, so the result may be shorter than the JSON array.
            Hint message = readHint(reader);
            if (message != null) {
                messages.add(message);
            }
        }
        reader.endArray();
        return messages.toArray(new Hint[messages.size()]);
    }

    private Hint readHint(JsonReader reader) throws IOException {
        String id = null;
        Map<String, HintContent> localizedContent = null;
        String capabilityId = null;

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("id".equals(name)) {
                id = reader.nextString();
            } else if ("localizedContent".equals(name)) {
                localizedContent = readContentMap(reader);
            } else if ("capabilityId".equals(name) && reader.peek().equals(JsonToken.STRING)) {
                capabilityId = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        // Example: {"id":"h1","capabilityId":"c"} has no localizedContent, so no Hint is made and
        // readHintsArray drops the entry.
        return id != null && localizedContent != null ? new Hint(id, localizedContent, capabilityId) : null;
    }

    private Hint[] readHintArrayV2(JsonReader reader) throws IOException {
        if (!reader.hasNext()) {
            return null;
        }

        Hint[] messages;
        JsonToken curToken = reader.peek();

        // Example shapes: [ {...}, {...} ] goes straight to readHintsArray, while
        // {"_embedded":{"hints":[...]}} takes the object path below.
        if (curToken == JsonToken.BEGIN_ARRAY) {
            messages = readHintsArray(reader);
        } else {
            messages = null;

            reader.beginObject();

            boolean hasEmbedded = true;
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Members before "_embedded" are skipped, and the loop stops with the reader
                // positioned at the "_embedded" value.
                if ("_embedded".equals(name)) {
                    hasEmbedded = true;
                    break;
                }
                reader.skipValue();
            }

            if (hasEmbedded) {
                // If the outer object ran out of names without an "_embedded" member, nothing is
                // left to read and null is returned.
                if (!reader.hasNext()) {
                    return null;
                }
                reader.beginObject();

                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if ("hints".equals(name)) {
                        messages = readHintsArray(reader);
                        break;
                    }
                    reader.skipValue();
                }
                // Names left after "hints", and below those left after "_embedded", are skipped.
                while (reader.hasNext()) {
                    reader.nextName();
                    reader.skipValue();
                }
                reader.endObject();
            }
            // Trailing members after "_embedded" must be consumed before endObject, which requires
            // the object to be fully read.
            while (reader.hasNext()) {
                reader.nextName();
                reader.skipValue();
            }
            reader.endObject();
        }

        return messages;
    }

    private Map<String, HintContent> readContentMap(JsonReader reader) throws IOException {
        Map<String, HintContent> localizedContent = new HashMap<>();

        reader.beginObject();

        while (reader.hasNext()) {
            String locale = reader.nextName();
            // readContent may return null, so a locale key can map to null; a repeated locale name
            // keeps the last value.
            HintContent content = readContent(reader);
            localizedContent.put(locale, content);
        }

        reader.endObject();

        return localizedContent;
    }

    private HintContent readContent(JsonReader reader) throws IOException {
        String captionText = null;
        String description = null;
        String avtTitle = null;
        String hintText = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("captionText".equals(name)) {
                captionText = reader.nextString();
            } else if ("descriptionText".equals(name)) {
                description = reader.nextString();
            } else if ("avtTitle".equals(name) && reader.peek().equals(JsonToken.STRING)) {
                avtTitle = reader.nextString();
            } else if ("hintText".equals(name) && reader.peek().equals(JsonToken.STRING)) {
                hintText = reader.nextString();
            }else {
                reader.skipValue();
            }
        }
        reader.endObject();

        // captionText and descriptionText are required, while avtTitle and hintText are optional
        // and read only when they are strings. Without both required fields the content for that
        // locale is null.
        return captionText != null && description != null ? new HintContent(captionText, description, avtTitle, hintText) : null;
    }
}
