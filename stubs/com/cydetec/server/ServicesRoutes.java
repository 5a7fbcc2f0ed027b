/*
 * Stand-in for the background-service servers the app reports to: the analytics tracker (LJQ
 * uploads: gzip form field "d" with a JSON bean, paths tracker/*.gif), the dig statistics
 * server (JSON {"params":..., "data":[...]}, path dig/utopia.gif, where the analytics SDK also sends its batches
 * {"events":[...]}), and the checking side of the
 * API gateway's request signature (WLL-KGSA header, algorithm LJAPPVA). What is posted is kept in
 * memory per server and read back by the tests. Also the log-salvage desk of the gateway
 * (netstat/neteye/salvage/getRecord, getFinished): the server side asks a device (by udid) for its
 * logs, the app pulls the open requests, uploads the logs and reports them finished; each request must carry
 * the LJGW-HMAC-SHA256 signature made with the gateway key pair it shares with the app. The app reaches these paths through its own
 * upload-URL settings (LJQUploadUtils.updateUrl, DigConfig.getServerType) pointed at this server.
 */
package com.cydetec.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ServicesRoutes {
    /** Tracker paths, one per LJQ upload type. */
    public static final String[] TRACKER_PATHS = {"tracker/t.gif", "tracker/apm.gif", "tracker/poc.gif",
            "tracker/pocevent.gif", "tracker/psyslog.gif"};
    public static final String DIG_PATH = "dig/utopia.gif";
    /** The slow-way uploader (LjDigUploaderClient): JSON {"mark":..., "data":[...], device fields}. */
    public static final String SLOWWAY_PATH = "slowway/upload";

    /** The gateway's key pairs, AccessKeyId to secret: the one it shares with the app (ReportInitializer). */
    static final Map<String, String> GATEWAY_KEYS = Collections.singletonMap("YOUR_GATEWAY_ACCESS_KEY_ID",
            "YOUR_GATEWAY_ACCESS_KEY_SECRET");

    private static final Map<BackendServer, ServicesRoutes> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    /** One LJQ upload as the tracker received it: the path and the decoded bean. */
    public static final class TrackerUpload {
        public final String path;
        public final JsonObject bean;

        TrackerUpload(String path, JsonObject bean) {
            this.path = path;
            this.bean = bean;
        }
    }

    /** One dig batch: the common parameters and the events. */
    public static final class DigBatch {
        public final JsonObject params;
        public final List<JsonObject> events = new ArrayList<>();

        DigBatch(JsonObject params) {
            this.params = params;
        }
    }

    /** A log-salvage request for one device; finished once the app reports it. */
    public static final class SalvageRecord {
        public final String recordId;
        public final String udid;
        public final int infoType;
        public volatile boolean finished;

        SalvageRecord(String recordId, String udid, int infoType) {
            this.recordId = recordId;
            this.udid = udid;
            this.infoType = infoType;
        }
    }

    public final List<TrackerUpload> trackerUploads = new CopyOnWriteArrayList<>();
    public final List<SalvageRecord> salvageRecords = new CopyOnWriteArrayList<>();
    public final List<DigBatch> digBatches = new CopyOnWriteArrayList<>();
    public final List<JsonObject> slowwayBodies = new CopyOnWriteArrayList<>();
    /** Each analytics request's events, in arrival order. */
    public final List<List<JsonObject>> analyticsBatches = new CopyOnWriteArrayList<>();

    private ServicesRoutes() {
    }

    public static void register(BackendServer s) {
        ServicesRoutes state = new ServicesRoutes();
        STATES.put(s, state);
        for (String path : TRACKER_PATHS) {
            s.addRoute("POST", path, false, r -> {
                String form = new String(maybeGunzip(r.body, r.headers.get("content-encoding")), StandardCharsets.UTF_8);
                String d = formField(form, "d");
                if (d == null) {
                    throw new BackendServer.ApiException(BackendServer.CODE_BAD_REQUEST, "missing d");
                }
                state.trackerUploads.add(new TrackerUpload(path, JsonParser.parseString(d).getAsJsonObject()));
                return null;
            });
        }
        s.addRoute("POST", DIG_PATH, false, r -> {
            JsonObject body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
            if (body.has("events")) {    // the analytics SDK's batch (AnalyticsEventProcessor) on the same address
                List<JsonObject> events = new ArrayList<>();
                for (JsonElement e : body.getAsJsonArray("events")) {
                    events.add(e.getAsJsonObject());
                }
                state.analyticsBatches.add(events);
                return null;
            }
            DigBatch batch = new DigBatch(body.has("params") ? body.getAsJsonObject("params") : new JsonObject());
            for (JsonElement e : body.getAsJsonArray("data")) {
                batch.events.add(e.getAsJsonObject());
            }
            state.digBatches.add(batch);
            return null;
        });
        s.addRoute("POST", SLOWWAY_PATH, false, r -> {
            JsonObject body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!body.has("data") || !body.get("data").isJsonArray()) {
                throw new BackendServer.ApiException(BackendServer.CODE_BAD_REQUEST, "missing data");
            }
            state.slowwayBodies.add(body);
            return null;
        });
        s.addRoute("GET", "netstat/neteye/salvage/getRecord", false, r -> {
            checkGatewayAuth(r);
            List<Map<String, Object>> open = new ArrayList<>();
            for (SalvageRecord record : state.salvageRecords) {
                if (!record.finished && record.udid.equals(r.param("udid"))) {
                    Map<String, Object> m = new java.util.LinkedHashMap<>();
                    m.put("recordId", record.recordId);
                    m.put("infoType", record.infoType);
                    m.put("startTime", 0L);
                    m.put("endTime", System.currentTimeMillis());
                    m.put("expireTime", 0L);
                    open.add(m);
                }
            }
            return open;
        });
        s.addRoute("POST", "netstat/neteye/salvage/getFinished", false, r -> {
            checkGatewayAuth(r);
            JsonObject body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
            String udid = body.has("udid") ? body.get("udid").getAsString() : "";
            for (JsonElement id : body.getAsJsonArray("recordIds")) {
                for (SalvageRecord record : state.salvageRecords) {
                    if (record.recordId.equals(id.getAsString()) && record.udid.equals(udid)) {
                        record.finished = true;
                    }
                }
            }
            return null;
        });
    }

    /** Asks the device for its logs (infoType 1 = network monitoring, 2 = system log); returns the record id. */
    public SalvageRecord requestSalvage(String udid, int infoType) {
        SalvageRecord record = new SalvageRecord("salvage-" + (salvageRecords.size() + 1), udid, infoType);
        salvageRecords.add(record);
        return record;
    }

    /**
     * Gateway check of an LJGW-HMAC-SHA256 header: the secret of its AccessKeyId (the pair the app's host hands
     * LJGatewayAuthUtils) keys an HMAC-SHA256 over method, host, path, the query sorted by name (URL-encoded) and
     * the header's Timestamp, one per line; the Base64 result must be the header's Signature.
     */
    private static void checkGatewayAuth(BackendServer.Request r) throws Exception {
        String auth = r.headers.getOrDefault("authorization", "");
        Map<String, String> fields = new java.util.HashMap<>();
        if (auth.startsWith("LJGW-HMAC-SHA256 ")) {
            for (String part : auth.substring("LJGW-HMAC-SHA256 ".length()).split(", ")) {
                int i = part.indexOf('=');
                if (i > 0) {
                    fields.put(part.substring(0, i), part.substring(i + 1));
                }
            }
        }
        String secret = GATEWAY_KEYS.get(fields.get("AccessKeyId"));
        if (secret == null || fields.get("Timestamp") == null) {
            throw new BackendServer.ApiException(BackendServer.CODE_TOKEN_INVALID, "gateway authorization missing");
        }
        List<String> query = new ArrayList<>();
        for (Map.Entry<String, String> e : new java.util.TreeMap<>(r.params).entrySet()) {
            query.add(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        String toSign = r.method + "\n" + r.headers.get("host") + "\n/" + r.path + "\n" + String.join("&", query)
                + "\n" + fields.get("Timestamp");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        if (!Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8))).equals(fields.get("Signature"))) {
            throw new BackendServer.ApiException(BackendServer.CODE_TOKEN_INVALID, "gateway signature mismatch");
        }
    }

    /** The state kept for this server. */
    public static ServicesRoutes of(BackendServer s) {
        return STATES.get(s);
    }

    /** The tracker's URL for a path, e.g. trackerUrl(server, "tracker/t.gif"). */
    public static String url(BackendServer s, String path) {
        return s.getBaseUrl() + path;
    }

    /**
     * Gateway check of a WLL-KGSA header: rebuilds the canonical string from what arrived (method,
     * encoded path, host, sorted query, Content-MD5, signed headers, accessKeyId, nonce, timestamp),
     * computes HMAC-SHA256 keyed "accessKeyId:timestamp" (the signing library's scheme) and compares
     * it with the Base64 signature. Returns false for a missing or malformed header.
     */
    public static boolean verifySignature(String method, String encodedPath, String encodedQuery, String host,
                                          Map<String, String> headersLowerCase, String header) {
        if (header == null || !header.startsWith("LJAPPVA ")) {
            return false;
        }
        Map<String, String> fields = new java.util.LinkedHashMap<>();
        for (String part : header.substring("LJAPPVA ".length()).split("; ")) {
            int i = part.indexOf('=');
            if (i > 0) {
                fields.put(part.substring(0, i), part.substring(i + 1));
            }
        }
        String ak = fields.get("accessKeyId");
        String timestamp = fields.get("timestamp");
        String signature = fields.get("signature");
        if (ak == null || timestamp == null || signature == null || fields.get("nonce") == null) {
            return false;
        }
        List<String> list = new ArrayList<>();
        list.add("method=" + method.toUpperCase());
        list.add("path=" + encodedPath);
        list.add("host=" + host);
        if (encodedQuery != null && !encodedQuery.isEmpty()) {
            List<String> q = new ArrayList<>();
            for (String p : encodedQuery.split("&")) {
                if (!p.isEmpty() && !p.startsWith("X-Auth-Signature=")) {
                    q.add(p);
                }
            }
            Collections.sort(q);
            if (!q.isEmpty()) {
                list.add("query=" + String.join("&", q));
            }
        }
        String md5 = headersLowerCase.get("content-md5");
        if (md5 != null && !md5.isEmpty()) {
            list.add("content-md5=" + md5);
        }
        String signedHeaders = fields.get("signedHeaders");
        if (signedHeaders != null) {
            for (String h : signedHeaders.split(",")) {
                String v = headersLowerCase.get(h.toLowerCase());
                if (!h.isEmpty() && v != null && !v.isEmpty()) {
                    list.add(h.toLowerCase().replace("_", "-") + "=" + v);
                }
            }
            list.add("signedHeaders=" + signedHeaders);
        }
        list.add("accessKeyId=" + ak);
        list.add("nonce=" + fields.get("nonce"));
        list.add("timestamp=" + timestamp);
        if (fields.get("principal") != null) {
            list.add("principal=" + fields.get("principal"));
        }
        Collections.sort(list);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((ak + ":" + timestamp).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] expected = mac.doFinal(String.join("&", list).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(expected).equals(signature);
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] maybeGunzip(byte[] body, String encoding) throws IOException {
        if (encoding == null || !encoding.toLowerCase().contains("gzip")) {
            return body;
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String formField(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0 && URLDecoder.decode(pair.substring(0, i), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            }
        }
        return null;
    }
}
