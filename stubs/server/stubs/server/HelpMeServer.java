// Stand-in for the app's own HelpMe API server (not served here): a small working in-memory server
// for every endpoint of HelpMeService, written from the app's calls (JDK HTTPS server + Gson). It
// serves TLS with the self-signed certificate for appserv.example in appserv.p12 beside it.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class HelpMeServer {

    /** A worker's reach: the app draws the work area as a 5000 m circle. Sent as a task's radius. */
    private static final int REACH_KM = 5;
    private static final String TASK_TYPES_FILE = "stubs/server/task_types.json";
    private static final String KEY_STORE_FILE = "stubs/server/appserv.p12";
    private static final char[] KEY_STORE_PASSWORD = "helpme2".toCharArray();

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpsServer http;
    private final ExecutorService pool;
    private final int port;
    private final JsonArray taskTypes;

    private final Map<String, User> users = new LinkedHashMap<String, User>(); // by phone digits
    private final List<Task> tasks = new ArrayList<Task>();
    private final Map<String, byte[]> photos = new HashMap<String, byte[]>();
    private int lastId;

    private static class User {
        String id, phone, code, token, pushToken, name = "", additionalPhone, photo = "";
        int role = -1, device, available = 1, calls;
        Double lat, lng;
        List<String> skills = new ArrayList<String>();
        Set<String> favourites = new LinkedHashSet<String>();
    }

    private static class Task {
        String id, typeId, date;
        User creator, worker;
        Double lat, lng;
    }

    /** A refusal: answered with HTTP 200 and this code in meta (never 200 or 403, which the app takes as good). */
    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private HelpMeServer(int port) throws IOException {
        this.port = port;
        this.taskTypes = readTaskTypes();
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/api/", ex -> handleApi(ex));
        http.createContext("/photo/", ex -> handlePhoto(ex));
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = new FileInputStream(KEY_STORE_FILE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_STORE_PASSWORD);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEY_STORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Binds 127.0.0.1:port and returns the running server. */
    public static HelpMeServer start(int port) throws IOException {
        HelpMeServer server = new HelpMeServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Forgets every user, task and photo (the task types stay). */
    public synchronized void reset() {
        users.clear();
        tasks.clear();
        photos.clear();
        lastId = 0;
    }

    /** The last login code made for this phone (the SMS the user would get), or null. */
    public synchronized String lastCode(String phone) {
        User u = users.get(digits(phone));
        return u == null ? null : u.code;
    }

    /** How many calls this phone's user has made through the app. */
    public synchronized int calls(String phone) {
        User u = users.get(digits(phone));
        return u == null ? 0 : u.calls;
    }

    /** The push token that this phone's device last sent, or null. */
    public synchronized String pushToken(String phone) {
        User u = users.get(digits(phone));
        return u == null ? null : u.pushToken;
    }

    public static void main(String[] args) throws IOException {
        start(1002);
        System.out.println("HelpMeServer listening on 127.0.0.1:1002 (the app's https://appserv.example:1002/api/)");
    }

    private JsonArray readTaskTypes() throws IOException {
        File file = new File(TASK_TYPES_FILE);
        InputStream in = file.isFile() ? new FileInputStream(file) : HelpMeServer.class.getResourceAsStream("/task_types.json");
        if (in == null) throw new IOException("no " + TASK_TYPES_FILE + " (run from the project root)");
        try {
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
        } finally {
            in.close();
        }
    }

    // ---- HTTP ----

    private void handleApi(HttpExchange ex) throws IOException {
        Map<String, Object> meta = new LinkedHashMap<String, Object>();
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        try {
            byte[] body = readAll(ex.getRequestBody());
            Object data;
            synchronized (this) {
                data = route(ex.getRequestMethod() + " " + path, ex, body);
            }
            meta.put("code", 200);
            meta.put("error_message", "");
            reply.put("meta", meta);
            reply.put("data", data);
        } catch (RuntimeException e) {
            int code = e instanceof Refusal ? ((Refusal) e).code : 400;
            String message = e instanceof Refusal ? e.getMessage() : "bad request: " + e;
            System.out.println("[HelpMeServer] " + ex.getRequestMethod() + " " + path + " refused: " + code + " " + message);
            meta.put("code", code);
            meta.put("error_message", message);
            reply.put("meta", meta);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void handlePhoto(HttpExchange ex) throws IOException {
        byte[] photo;
        synchronized (this) {
            photo = photos.get(ex.getRequestURI().getPath().substring("/photo/".length()));
        }
        if (photo == null) {
            send(ex, 404, new byte[0]);
            return;
        }
        boolean png = photo.length > 1 && photo[0] == (byte) 0x89 && photo[1] == 'P';
        boolean jpeg = photo.length > 1 && photo[0] == (byte) 0xFF && photo[1] == (byte) 0xD8;
        ex.getResponseHeaders().set("Content-Type", png ? "image/png" : jpeg ? "image/jpeg" : "application/octet-stream");
        send(ex, 200, photo);
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    // ---- endpoints ----

    private Object route(String call, HttpExchange ex, byte[] body) {
        if (call.equals("POST login")) {
            String phone = string(json(body), "phone");
            if (phone == null || digits(phone).isEmpty()) throw new Refusal(400, "phone is required");
            User u = users.get(digits(phone));
            if (u == null) {
                u = new User();
                u.id = newId("u");
                u.phone = phone;
                users.put(digits(phone), u);
            }
            u.code = String.format("%04d", random.nextInt(10000));
            System.out.println("[HelpMeServer] login code for " + phone + ": " + u.code);
            return message("code sent");
        }
        if (call.equals("POST verify")) {
            JsonObject in = json(body);
            String phone = string(in, "phone");
            User u = phone == null ? null : users.get(digits(phone));
            if (u == null || u.code == null || !u.code.equals(string(in, "code"))) throw new Refusal(401, "wrong code");
            if (u.token == null) u.token = UUID.randomUUID().toString();
            Map<String, Object> token = new LinkedHashMap<String, Object>();
            token.put("token", u.token);
            token.put("type", u.role);
            return token;
        }

        User u = byToken(ex.getRequestHeaders().getFirst("token"));
        String arg;
        if ((arg = after(call, "PUT update/profile/device/")) != null) {
            u.device = Integer.parseInt(arg);
            return profile(u, true);
        }
        if (call.equals("POST add/gcm_token")) {
            String pushToken = ex.getRequestHeaders().getFirst("gcm_token");
            if (pushToken == null || pushToken.isEmpty()) throw new Refusal(400, "gcm_token header is required");
            u.pushToken = pushToken;
            return message("token saved");
        }
        if (call.equals("PUT update/profile/type")) {
            u.role = json(body).get("type").getAsInt();
            return profile(u, true);
        }
        if (call.equals("PUT update/profile")) {
            JsonObject in = json(body);
            if (string(in, "name") != null) u.name = string(in, "name");
            u.additionalPhone = string(in, "additional_phone");
            return profile(u, true);
        }
        if (call.equals("POST update/upload/photo")) {
            byte[] photo = multipartPart(ex.getRequestHeaders().getFirst("Content-Type"), body, "photo");
            String id = newId("p");
            photos.put(id, photo);
            u.photo = "https://appserv.example:" + port + "/photo/" + id;
            Map<String, Object> out = new LinkedHashMap<String, Object>();
            out.put("photo", u.photo);
            return out;
        }
        if (call.equals("PUT update/location")) {
            JsonObject in = json(body);
            u.lat = number(in, "latitude");
            u.lng = number(in, "longtitude");
            return profile(u, true);
        }
        if (call.equals("GET get/location")) return location(u.lat, u.lng);
        if (call.equals("PUT update/skills")) {
            List<String> skills = new ArrayList<String>();
            for (JsonElement e : json(body).getAsJsonArray("tasks")) skills.add(e.getAsString());
            u.skills = skills;
            return message("skills updated");
        }
        if ((arg = after(call, "PUT update/profile/available/")) != null) {
            int status = Integer.parseInt(arg);
            if (status != 0 && status != 1) throw new Refusal(400, "status must be 0 or 1");
            u.available = status;
            return profile(u, true);
        }
        if (call.equals("GET get/profile")) return profile(u, true);
        if ((arg = after(call, "GET get/profile/")) != null) return profile(byId(arg), false);
        if (call.equals("POST update/profile/call")) {
            u.calls++;
            return message("calls: " + u.calls);
        }
        if ((arg = after(call, "POST update/profile/add/favourite/")) != null) {
            u.favourites.add(byId(arg).id);
            return message("added to favourites");
        }
        if ((arg = after(call, "POST update/profile/remove/favourite/")) != null) {
            u.favourites.remove(byId(arg).id);
            return message("removed from favourites");
        }
        if (call.equals("GET get/favourites")) {
            List<Object> list = new ArrayList<Object>();
            for (String id : u.favourites) list.add(worker(byId(id), null));
            Map<String, Object> out = new LinkedHashMap<String, Object>();
            out.put("favourites", list);
            return out;
        }
        if (call.equals("GET get/task_list")) return taskTypes;
        if (call.equals("POST add/task")) {
            JsonObject in = json(body);
            Task t = new Task();
            t.typeId = string(in, "task_id");
            taskTypeName(t.typeId);
            JsonObject at = in.has("location") && in.get("location").isJsonObject() ? in.getAsJsonObject("location") : null;
            t.lat = at == null ? null : number(at, "latitude");
            t.lng = at == null ? null : number(at, "longtitude");
            t.creator = u;
            t.date = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
            t.id = newId("t");
            tasks.add(t);
            Map<String, Object> out = new LinkedHashMap<String, Object>();
            out.put("added_task_id", t.id);
            return out;
        }
        if ((arg = after(call, "GET send_task/")) != null) {
            String[] ids = arg.split("/", 2);
            Task task = null;
            for (Task t : tasks) if (t.id.equals(ids[0]) && t.creator == u) task = t;
            if (task == null) throw new Refusal(404, "no such task of yours: " + ids[0]);
            task.worker = byId(ids.length > 1 ? ids[1] : "");
            return message("task sent");
        }
        if (call.equals("GET get/added_tasks") || call.equals("GET get/claimed_tasks")) {
            boolean added = call.endsWith("added_tasks");
            List<Object> list = new ArrayList<Object>();
            for (Task t : tasks) if ((added ? t.creator : t.worker) == u) list.add(task(t));
            return list;
        }
        if (call.equals("POST get/available_executors")) {
            JsonObject in = json(body);
            String type = string(in, "task_id");
            taskTypeName(type);
            Double lat = number(in, "latitude"), lng = number(in, "longtitude");
            boolean near = lat != null && lng != null && (lat != 0 || lng != 0);
            List<Object> list = new ArrayList<Object>();
            for (User w : users.values()) {
                if (w == u || w.role != 0 || w.available != 1 || !w.skills.contains(type)) continue;
                if (near && (w.lat == null || w.lng == null || km(lat, lng, w.lat, w.lng) > REACH_KM)) continue;
                list.add(worker(w, u.favourites.contains(w.id)));
            }
            Map<String, Object> out = new LinkedHashMap<String, Object>();
            out.put("executors", list);
            return out;
        }
        throw new Refusal(404, "no such endpoint: " + call);
    }

    // ---- replies (JSON names of the app's DTO classes) ----

    private Map<String, Object> profile(User u, boolean own) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("_id", u.id);
        out.put("phone", u.phone);
        out.put("token", own ? u.token : "");
        out.put("__v", 0);
        out.put("user_type", u.role);
        out.put("contacts", new ArrayList<Object>());
        out.put("coordinates", new ArrayList<Object>());
        out.put("favourites", new ArrayList<String>(u.favourites));
        out.put("tasks", u.skills);
        out.put("location", location(u.lat, u.lng));
        out.put("available", u.available);
        out.put("rating", rating(u));
        out.put("photo", u.photo);
        out.put("name", u.name);
        out.put("additional_phone", u.additionalPhone);
        return out;
    }

    /** AvailableWorkerDto (with favourite) or FavWorkerDto (favourite null). */
    private Map<String, Object> worker(User w, Boolean favourite) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("_id", w.id);
        out.put("phone", w.phone);
        out.put("name", w.name);
        out.put("photo", w.photo);
        out.put("user_type", w.role);
        out.put("location", location(w.lat, w.lng));
        out.put("tasks", w.skills);
        out.put("available", w.available);
        out.put("rating", rating(w));
        out.put("additional_phone", w.additionalPhone);
        if (favourite != null) out.put("favourite", favourite);
        return out;
    }

    /** WorkerTaskDto. */
    private Map<String, Object> task(Task t) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("task_id", t.id);
        out.put("task_name", taskTypeName(t.typeId));
        out.put("creator_id", t.creator.id);
        out.put("creator_phone", t.creator.phone);
        out.put("claimed_user_id", t.worker == null ? null : t.worker.id);
        out.put("name", t.worker == null ? null : t.worker.name);
        out.put("radius", REACH_KM);
        out.put("location", location(t.lat, t.lng));
        out.put("date", t.date);
        return out;
    }

    private static Map<String, Object> location(Double lat, Double lng) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("lng", lng);
        out.put("lat", lat);
        return out;
    }

    private static Map<String, Object> message(String text) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("message", text);
        return out;
    }

    // ---- helpers ----

    /** How many users keep this worker among their favourites. */
    private long rating(User w) {
        long n = 0;
        for (User u : users.values()) if (u.favourites.contains(w.id)) n++;
        return n;
    }

    private User byToken(String token) {
        for (User u : users.values()) if (u.token != null && u.token.equals(token)) return u;
        throw new Refusal(401, "unknown token");
    }

    private User byId(String id) {
        for (User u : users.values()) if (u.id.equals(id)) return u;
        throw new Refusal(404, "no such user: " + id);
    }

    private String taskTypeName(String typeId) {
        for (JsonElement e : taskTypes) {
            JsonObject type = e.getAsJsonObject();
            if (type.get("_id").getAsString().equals(typeId)) return type.get("task_name").getAsString();
        }
        throw new Refusal(404, "no such task type: " + typeId);
    }

    private String newId(String prefix) {
        return prefix + (++lastId);
    }

    private static String after(String call, String prefix) {
        return call.startsWith(prefix) && call.length() > prefix.length() ? call.substring(prefix.length()) : null;
    }

    private static String digits(String phone) {
        return phone.replaceAll("[^0-9]", "");
    }

    private static JsonObject json(byte[] body) {
        JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
        if (!e.isJsonObject()) throw new Refusal(400, "a JSON object body is required");
        return e.getAsJsonObject();
    }

    private static String string(JsonObject in, String name) {
        return in.has(name) && !in.get(name).isJsonNull() ? in.get(name).getAsString() : null;
    }

    private static Double number(JsonObject in, String name) {
        return in.has(name) && !in.get(name).isJsonNull() ? in.get(name).getAsDouble() : null;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** The bytes of the multipart/form-data part with this name. */
    private static byte[] multipartPart(String contentType, byte[] body, String name) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) throw new Refusal(400, "multipart/form-data is required");
        String boundary = "--" + contentType.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        for (int start = text.indexOf(boundary); start >= 0; ) {
            int next = text.indexOf("\r\n" + boundary, start + boundary.length());
            int headersEnd = text.indexOf("\r\n\r\n", start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = text.substring(start, headersEnd);
            if (headers.contains("name=\"" + name + "\"")) {
                return text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            start = next + 2;
        }
        throw new Refusal(400, "no multipart part named " + name);
    }
}
