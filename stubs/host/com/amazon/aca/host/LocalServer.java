/*
 * Local stand-in for the config server (the /v1/ API behind LiveCardsService) and for the Alexa
 * hint service, for tests only. It is not the real services: it holds the fictional data of
 * server-data.json in memory, filters it per request and answers in the JSON shapes the app's
 * contracts (livecards/server/contract) and the bundled hint client (Deserializer) parse.
 * One server per JVM (per class loader), on 127.0.0.1 at a free port, started by get().
 */
package com.amazon.aca.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class LocalServer {
    /** The hint service lives under this path; the config server under /v1/. */
    private static final String HINTS_PATH = "/hints";
    private static final String TOKEN_HEADER = "x-amz-access-token";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static LocalServer instance;

    private final HttpServer server;
    private final List<String> impressions = Collections.synchronizedList(new ArrayList<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean failing;
    private JsonObject data;

    /** Starts the server on first use and returns it. */
    public static synchronized LocalServer get() {
        if (instance == null) {
            try {
                instance = new LocalServer();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot start the local server", e);
            }
        }
        return instance;
    }

    private LocalServer() throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "local-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    private String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** What AVTServerInfoProvider.getServerUrl() should return; the app appends "v1/". */
    public String configServerUrl() {
        return root();
    }

    /** What EndpointResolver should return: hints are GET base?..., impressions POST base/impressions. */
    public String hintServiceUrl() {
        return root() + HINTS_PATH;
    }

    /** Reloads server-data.json and forgets recorded requests, impressions and failure mode. */
    public synchronized void reset() {
        try (InputStream in = LocalServer.class.getResourceAsStream("/server-data.json")) {
            if (in == null) {
                throw new IllegalStateException("server-data.json is not on the class path");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read server-data.json", e);
        }
        impressions.clear();
        requests.clear();
        failing = false;
    }

    /** The live data; changes take effect on the next request. */
    public synchronized JsonObject data() {
        return data;
    }

    /** While true, every request answers HTTP 500. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** Bodies received on POST <hint base>/impressions. */
    public List<String> impressions() {
        return impressions;
    }

    /** "METHOD path?query" (query decoded) of every request received, in order. */
    public List<String> requests() {
        return requests;
    }

    private record Reply(int code, JsonElement body) {
    }

    private static Reply error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new Reply(code, body);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            URI uri = exchange.getRequestURI();
            String method = exchange.getRequestMethod();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(method + " " + uri.getPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getQuery()));
            String token = exchange.getRequestHeaders().getFirst(TOKEN_HEADER);
            if (failing) {
                reply = error(500, "Server is set to fail");
            } else if (token == null || token.trim().isEmpty()) {
                reply = error(401, "Missing " + TOKEN_HEADER);
            } else {
                synchronized (this) {
                    reply = route(method, uri.getPath(), query(uri.getRawQuery()), body);
                }
            }
        } catch (IllegalArgumentException | IllegalStateException | JsonParseException e) {
            reply = error(400, "Bad request: " + e);
        } catch (RuntimeException e) {
            reply = error(500, "Server error: " + e);
        }
        byte[] bytes = GSON.toJson(reply.body()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.code(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(String method, String path, Map<String, String> q, String body) {
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        boolean get = "GET".equals(method);
        switch (path) {
            case "/v1/getAVTConfiguration":
                return get ? new Reply(200, data.get("configuration")) : error(405, method);
            case "/v1/getCuesData":
                return get ? cuesData(q) : error(405, method);
            case "/v1/getHints":
                return get ? configHints(q) : error(405, method);
            case "/v1/getSkillEnablementAndAccountLinkingStatus":
                return get ? skills(q) : error(405, method);
            case HINTS_PATH:
                return get ? hintService(q) : error(405, method);
            case HINTS_PATH + "/impressions":
                return "POST".equals(method) ? impression(body) : error(405, method);
            default:
                return error(404, "No such resource: " + path);
        }
    }

    /** GET /v1/getCuesData?locale=&marketPlace= : the entry for that locale and marketplace. */
    private Reply cuesData(Map<String, String> q) {
        String locale = required(q, "locale");
        String marketPlace = required(q, "marketPlace");
        JsonObject reply = new JsonObject();
        reply.add("FavouriteEntities", new JsonObject());
        reply.add("KnownIntents", new JsonArray());
        for (JsonElement element : data.getAsJsonArray("cuesData")) {
            JsonObject entry = element.getAsJsonObject();
            if (sameLocale(string(entry, "locale"), locale)
                    && marketPlace.equalsIgnoreCase(string(entry, "marketPlace"))) {
                reply.add("FavouriteEntities", entry.get("FavouriteEntities").deepCopy());
                reply.add("KnownIntents", entry.get("KnownIntents").deepCopy());
                break;
            }
        }
        return new Reply(200, reply);
    }

    /**
     * GET /v1/getHints?HintsContextString=&HintsSignalsString= : the context is the Gson form of
     * cues.commons.HintsContext, {"locale":..,"dae":{"mDomain":..,"mApplication":..,"mEvents":[..]}}.
     * The signals are parsed to check them but not used for selection.
     */
    private Reply configHints(Map<String, String> q) {
        JsonObject context = JsonParser.parseString(required(q, "HintsContextString")).getAsJsonObject();
        JsonParser.parseString(required(q, "HintsSignalsString")).getAsJsonObject();
        JsonObject dae = context.getAsJsonObject("dae");
        String locale = string(context, "locale");
        if (dae == null || locale == null) {
            return error(400, "HintsContext needs dae and locale");
        }
        List<String> events = new ArrayList<>();
        if (dae.has("mEvents") && dae.get("mEvents").isJsonArray()) {
            for (JsonElement event : dae.getAsJsonArray("mEvents")) {
                events.add(event.getAsString());
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject hint : findHints(string(dae, "mDomain"), string(dae, "mApplication"), events, locale)) {
            JsonObject content = contentFor(hint, locale).getValue().getAsJsonObject();
            JsonObject info = new JsonObject();
            info.addProperty("hintId", string(hint, "id"));
            info.addProperty("hintTitle", string(content, "avtTitle"));
            info.addProperty("hintCaption", string(content, "captionText"));
            info.addProperty("hintDescription", string(content, "descriptionText"));
            info.addProperty("hintText", string(content, "hintText"));
            list.add(info);
        }
        JsonObject reply = new JsonObject();
        reply.add("hintInfoList", list);
        reply.addProperty("surface", string(data, "hintsSurface"));
        return new Reply(200, reply);
    }

    /**
     * GET /v1/getSkillEnablementAndAccountLinkingStatus?skillIdentifiers=a, b&shouldAutoEnable= :
     * an info per known id, a partial error 483 per unknown id (485 for a blank one). With
     * shouldAutoEnable=true a known skill that is not enabled is enabled (and stays so).
     */
    private Reply skills(Map<String, String> q) {
        String ids = required(q, "skillIdentifiers");
        boolean autoEnable = Boolean.parseBoolean(required(q, "shouldAutoEnable"));
        JsonObject skills = data.getAsJsonObject("skills");
        JsonArray infos = new JsonArray();
        JsonArray errors = new JsonArray();
        if (!ids.trim().isEmpty()) {
            for (String raw : ids.split(",")) {
                String id = raw.trim();
                if (id.isEmpty()) {
                    errors.add(partialError(485, "Skill identifier is blank", id));
                } else if (skills.has(id)) {
                    JsonObject skill = skills.getAsJsonObject(id);
                    if (autoEnable && !"ENABLED".equalsIgnoreCase(string(skill, "enablementStatus"))) {
                        skill.addProperty("enablementStatus", "ENABLED");
                    }
                    JsonObject info = skill.deepCopy();
                    info.addProperty("skillIdentifier", id);
                    infos.add(info);
                } else {
                    errors.add(partialError(483, "Skill does not exist: " + id, id));
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("enablementAndAccountLinkingInfos", infos);
        reply.add("errors", errors);
        return new Reply(200, reply);
    }

    private static JsonObject partialError(int code, String message, String id) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty("errorMessage", message);
        error.addProperty("skillIdentifier", id);
        return error;
    }

    /**
     * GET <hint base>?domain=&eventType=&application=&limit=&locale=... : a JSON array of the
     * matching hints, each {"id":..,"localizedContent":{"en_US":{captionText, descriptionText,
     * avtTitle, hintText}}} with only the asked locale's content, keyed in the client's underscore
     * form (all content when no locale is asked).
     */
    private Reply hintService(Map<String, String> q) {
        String domain = required(q, "domain");
        String eventType = required(q, "eventType");
        String locale = q.get("locale");
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 0;
        JsonArray reply = new JsonArray();
        for (JsonObject hint : findHints(domain, q.get("application"), Collections.singletonList(eventType), locale)) {
            if (limit > 0 && reply.size() >= limit) {
                break;
            }
            JsonObject copy = hint.deepCopy();
            if (locale != null) {
                Map.Entry<String, JsonElement> content = contentFor(hint, locale);
                JsonObject only = new JsonObject();
                only.add(content.getKey().replace('-', '_'), content.getValue().deepCopy());
                copy.add("localizedContent", only);
            }
            reply.add(copy);
        }
        return new Reply(200, reply);
    }

    /** POST <hint base>/impressions : records the body; it needs domain and eventType. */
    private Reply impression(String body) {
        impressions.add(body);
        JsonElement parsed = JsonParser.parseString(body);
        if (!parsed.isJsonObject() || string(parsed.getAsJsonObject(), "domain") == null
                || string(parsed.getAsJsonObject(), "eventType") == null) {
            return error(400, "An impression needs domain and eventType");
        }
        return new Reply(200, new JsonObject());
    }

    /**
     * Hints of the catalogue matching domain, application (any when null or empty) and one of the
     * event types, case-insensitively, that have content for the locale (any when null).
     */
    private List<JsonObject> findHints(String domain, String application, Collection<String> eventTypes, String locale) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("hints")) {
            JsonObject hint = element.getAsJsonObject();
            boolean eventMatches = false;
            for (String eventType : eventTypes) {
                eventMatches |= eventType != null && eventType.equalsIgnoreCase(string(hint, "eventType"));
            }
            if (eventMatches && domain != null && domain.equalsIgnoreCase(string(hint, "domain"))
                    && (application == null || application.isEmpty() || application.equalsIgnoreCase(string(hint, "application")))
                    && (locale == null || contentFor(hint, locale) != null)) {
                found.add(hint);
            }
        }
        return found;
    }

    /** The hint's localizedContent entry for a locale, matching en-US, en_US and en_us alike. */
    private static Map.Entry<String, JsonElement> contentFor(JsonObject hint, String locale) {
        JsonObject contents = hint.getAsJsonObject("localizedContent");
        if (contents != null) {
            for (Map.Entry<String, JsonElement> entry : contents.entrySet()) {
                if (sameLocale(entry.getKey(), locale) && entry.getValue().isJsonObject()) {
                    return entry;
                }
            }
        }
        return null;
    }

    private static boolean sameLocale(String a, String b) {
        return a != null && b != null
                && a.replace('-', '_').toLowerCase(Locale.ROOT).equals(b.replace('-', '_').toLowerCase(Locale.ROOT));
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String required(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null) {
            throw new IllegalArgumentException("missing query parameter " + name);
        }
        return value;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> q = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                q.putIfAbsent(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}
