// Stand-in for the app's REST server, which can't be had: a small HTTP server on the JDK's
// HttpServer that serves every route the app calls (v1807 and v1906 over one Store), checks the
// bearer token on each, and prints the QR login payload and auth deep link of each seeded user.
package stubserver;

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
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import stubserver.Store.ApiError;
import stubserver.Store.Blob;
import stubserver.Store.With;

public class StubServer {
    private static final byte[] KEY = "UkMobile".getBytes(StandardCharsets.UTF_8);
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    /** A server on 127.0.0.1:port (0 picks a free port) over the seed in stub.seed or stubs/server/seed.json. */
    public StubServer(int port) {
        try {
            store = new Store(Path.of(System.getProperty("stub.seed", "stubs/server/seed.json")));
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    public void start() { http.start(); }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    /** The app's UkApp.encryptDecrypt reversed: UTF-8 bytes XOR the key "UkMobile", then standard Base64. */
    public static String encode(String plain) {
        byte[] b = plain.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) b[i] ^= KEY[i % KEY.length];
        return Base64.getEncoder().encodeToString(b);
    }

    /** The base URL a login carries: url() without its trailing slash, as the app appends "/api/…". */
    private String loginUrl() { return url().substring(0, url().length() - 1); }

    /** The QR text the app's login screen reads: ["<encoded url>","<encoded token>"]. */
    public String qrPayload(String token) {
        JsonArray a = new JsonArray();
        a.add(encode(loginUrl()));
        a.add(encode(token));
        return GSON.toJson(a);
    }

    /** The auth deep link that logs in like the QR code. */
    public String deepLink(String token) { return "https://auth.company.example/" + encode(loginUrl()) + ":" + encode(token); }

    /** Push tokens the app has posted (and not deleted) for the user of this bearer token. */
    public Set<String> pushTokens(String token) {
        synchronized (store) { return new HashSet<>(store.pushTokens.getOrDefault(store.userByToken(token).get("id").getAsLong(), Set.of())); }
    }

    /** Geolocation points ({lat, lng, date}) posted for the user of this bearer token. */
    public List<JsonObject> geolocations(String token) {
        synchronized (store) { return new ArrayList<>(store.points.getOrDefault(store.userByToken(token).get("id").getAsLong(), List.of())); }
    }

    public static void main(String[] args) {
        StubServer server = new StubServer(Integer.getInteger("stub.port", 8080));
        server.start();
        System.out.println("Stub server at " + server.url());
        for (JsonObject u : server.store.all("users")) {
            if (!u.has("token")) continue;
            String token = u.get("token").getAsString();
            System.out.println(u.get("name").getAsString() + " (token " + token + ")");
            System.out.println("  QR:   " + server.qrPayload(token));
            System.out.println("  link: " + server.deepLink(token));
        }
    }

    // ---- HTTP

    /** One request: its method, path segments after the version prefix, query, body and user. */
    private record Req(String method, String[] path, Map<String, String> query, byte[] body, String contentType, JsonObject user) {
        boolean is(String m, String pattern) {
            String[] p = pattern.split("/", -1);
            if (!m.equals(method) || p.length != path.length) return false;
            for (int i = 0; i < p.length; i++) if (!p[i].equals("*") && !p[i].equals(path[i])) return false;
            return true;
        }

        String at(int i) { return path[i]; }

        With with(String extra) { return With.of(query.getOrDefault("with", "") + "," + extra); }

        JsonElement json() {
            try {
                return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (JsonParseException e) {
                throw new ApiError(422, "Неверный JSON: ", String.valueOf(e.getMessage()));
            }
        }

        JsonObject object() {
            JsonElement e = json();
            if (!e.isJsonObject()) throw new ApiError(422, "Ожидался JSON-объект", "");
            return e.getAsJsonObject();
        }

        long userId() { return user.get("id").getAsLong(); }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            int code = 200;
            Object answer;
            try {
                URI uri = ex.getRequestURI(); // a path starting with "//" parses as an authority, so take it whole
                String raw = uri.getScheme() == null ? uri.getRawSchemeSpecificPart().split("\\?")[0] : uri.getRawPath();
                String path = raw.replaceAll("/{2,}", "/").replaceFirst("^/", "");
                byte[] body = ex.getRequestBody().readAllBytes();
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                synchronized (store) {
                    JsonObject user = store.userByToken(auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null);
                    if (user == null) throw new ApiError(401, "Не авторизован: ", "нужен заголовок Authorization: Bearer <токен>");
                    String rest = path.startsWith("api/v1807/") ? path.substring(10)
                        : path.startsWith("api/v1906/appCompany/") ? path.substring(21) : null;
                    if (rest == null) throw new ApiError(404, "Неизвестный адрес: ", path);
                    String[] segments = rest.split("/", -1);
                    for (int i = 0; i < segments.length; i++) segments[i] = URLDecoder.decode(segments[i].replace("+", "%2B"), StandardCharsets.UTF_8);
                    Req r = new Req(ex.getRequestMethod(), segments, query(ex.getRequestURI().getRawQuery()), body,
                        ex.getRequestHeaders().getFirst("Content-Type"), user);
                    answer = route(r);
                    if (answer == null) throw new ApiError(404, "Неизвестный адрес: ", ex.getRequestMethod() + " " + path);
                }
            } catch (ApiError e) {
                code = e.code;
                answer = error(e.getMessage(), e.errors);
            } catch (RuntimeException e) {
                code = e instanceof IllegalStateException || e instanceof UnsupportedOperationException || e instanceof NumberFormatException
                    || e instanceof JsonParseException ? 422 : 500;
                answer = error(code == 422 ? "Неверные данные: " : "Ошибка сервера: ", String.valueOf(e));
            }
            Blob out = answer instanceof Blob b ? b : new Blob("application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", out.mime());
            ex.sendResponseHeaders(code, out.data().length);
            ex.getResponseBody().write(out.data());
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonObject error(String message, String errors) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("errorsString", errors);
        return o;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        return o;
    }

    private static JsonObject item(JsonObject entity) {
        JsonObject o = ok();
        o.add("item", entity);
        return o;
    }

    private JsonObject items(String coll, List<JsonObject> list, Req r, With with) {
        return items(list, r, e -> store.render(coll, e, with));
    }

    private static JsonObject items(List<JsonObject> list, Req r, Function<JsonObject, JsonObject> render) {
        JsonArray a = new JsonArray();
        for (JsonObject e : Store.page(list, r.query())) a.add(render.apply(e));
        JsonObject o = ok();
        o.add("items", a);
        return o;
    }

    private static JsonObject plain(String cls, JsonObject attributes) { return Store.entity(cls, attributes.deepCopy(), new JsonObject()); }

    private static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String x : s.split(",")) if (!x.isBlank()) out.add(x.trim());
        return out;
    }

    /** The file part of a multipart/form-data body: {file name, mime, bytes}. */
    private static Object[] filePart(Req r) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(r.contentType()));
        if (!m.find()) throw new ApiError(422, "Ожидался multipart/form-data", "");
        String body = new String(r.body(), StandardCharsets.ISO_8859_1); // one char per byte, so offsets stay byte offsets
        for (String part : body.split(Pattern.quote("--" + m.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head), type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
            if (!head.contains("name=\"file\"")) continue;
            String data = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String fileName = name.find() ? new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : "file";
            return new Object[] {fileName, type.find() ? type.group(1) : "application/octet-stream", data.getBytes(StandardCharsets.ISO_8859_1)};
        }
        throw new ApiError(422, "Нет файла в запросе: ", "file");
    }

    /** The entity a file or comment route names: task, problem, commonMeter or shutdown by guid. */
    private JsonObject owner(String segment, String guid, String... allowed) {
        Map<String, String> colls = Map.of("task", "tasks", "problem", "problems", "commonMeter", "meters", "shutdown", "shutdowns");
        if (!Arrays.asList(allowed).contains(segment)) return null;
        return store.find(colls.get(segment), guid);
    }

    // ---- routes (literal segments first, then {guid})

    private Object route(Req r) {
        JsonObject u = r.user();
        // user
        if (r.is("GET", "user/my")) return item(store.render("users", u, r.with("")));
        if (r.is("GET", "user/photo")) {
            Blob photo = store.blobs.get("photo/" + r.userId());
            if (photo == null) throw new ApiError(404, "Фото не загружено", "");
            return photo;
        }
        if (r.is("POST", "user/photo")) {
            Object[] f = filePart(r);
            store.blobs.put("photo/" + r.userId(), new Blob((String) f[1], (byte[]) f[2]));
            return ok();
        }
        if (r.is("POST", "user/geolocation")) {
            JsonElement points = r.json();
            if (!points.isJsonArray()) throw new ApiError(422, "Ожидался массив точек", "");
            for (JsonElement p : points.getAsJsonArray()) {
                JsonObject point = p.getAsJsonObject();
                if (!point.has("lat") || !point.has("lng")) throw new ApiError(422, "Нет координат точки: ", point.toString());
                store.points.computeIfAbsent(r.userId(), k -> new ArrayList<>()).add(point);
            }
            return ok();
        }
        if (r.is("GET", "user/") || r.is("GET", "user/search")) return items("users", store.select("users", r.query(), e -> true), r, r.with(""));
        if (r.is("GET", "config")) return item(plain("UserConfig", u.getAsJsonObject("config")));
        if (r.is("GET", "settings/user")) return item(plain("TimeSettingsApi", u.getAsJsonObject("settings")));
        if (r.is("POST", "push/token") || r.is("POST", "push/deleteToken")) {
            String token = Store.text(r.object(), "token", true);
            Set<String> tokens = store.pushTokens.computeIfAbsent(r.userId(), k -> new LinkedHashSet<>());
            if (r.at(1).equals("token")) tokens.add(token); else tokens.remove(token);
            return ok();
        }
        // tasks
        if (r.is("GET", "task/hiddenTaskInput")) return item(plain("TaskItemConfigs", store.taskFields));
        if (r.is("GET", "task/")) {
            List<String> scopes = csv(r.query().get("scopes"));
            scopes.addAll(csv(r.query().get("filter[status]")));
            return items("tasks", store.select("tasks", r.query(), t -> scopes.stream().allMatch(s -> store.inScope(t, s, u))), r, r.with(""));
        }
        if (r.is("POST", "task")) return item(store.render("tasks", store.newTask(Store.member(r.object(), "TaskApi"), u, null), r.with("status")));
        if (r.is("GET", "task/*")) return item(store.render("tasks", store.find("tasks", r.at(1)), r.with("type")));
        if (r.is("GET", "task/*/task")) {
            String parent = store.find("tasks", r.at(1)).get("guid").getAsString();
            return items("tasks", store.select("tasks", r.query(), t -> parent.equals(Store.str(t.get("parentTask")))), r, r.with(""));
        }
        if (r.is("POST", "task/*/task")) {
            store.newTask(Store.member(r.object(), "TaskApi"), u, store.find("tasks", r.at(1)).get("guid").getAsString());
            return ok();
        }
        if (r.is("POST", "task/*/priority")) {
            JsonObject form = Store.member(r.object(), "TaskApi");
            if (!form.has("priority")) throw new ApiError(422, "Не заполнено поле: ", "priority");
            JsonElement p = form.get("priority");
            store.find("tasks", r.at(1)).addProperty("priority", p.getAsJsonPrimitive().isBoolean() ? p.getAsBoolean() : p.getAsDouble() != 0);
            return ok();
        }
        if (r.is("POST", "task/*/changeDeadlines")) {
            store.changeDeadlines(store.find("tasks", r.at(1)), r.object(), u);
            return ok();
        }
        if (r.is("POST", "task/*/delegate")) {
            store.delegate(store.find("tasks", r.at(1)), r.object(), u);
            return ok();
        }
        if (r.is("POST", "*/*/file") && owner(r.at(0), r.at(1), "task", "problem", "commonMeter") != null) {
            Object[] f = filePart(r);
            store.addFile(r.at(0) + "/" + r.at(1), (String) f[0], (String) f[1], (byte[]) f[2]);
            return ok();
        }
        if (r.is("GET", "*/*/file") && owner(r.at(0), r.at(1), "task", "problem", "commonMeter") != null)
            return items("files", store.select("files", Map.of(), f -> (r.at(0) + "/" + r.at(1)).equals(Store.str(f.get("owner")))), r, r.with(""));
        JsonObject commented = r.is("GET", "*/*/comment") || r.is("POST", "*/*/comment") ? owner(r.at(0), r.at(1), "task", "shutdown") : null;
        if (commented != null) {
            String key = r.at(0) + "/" + commented.get("guid").getAsString();
            if (r.method().equals("POST")) {
                store.addComment(key, Store.text(Store.member(r.object(), "CommentApi"), "text", true), u);
                return ok();
            }
            if (r.at(0).equals("task")) commented.addProperty("unreadCommentCount", 0);
            List<JsonObject> list = store.select("comments", Map.of(), c -> key.equals(Store.str(c.get("entity"))));
            list.sort(Comparator.comparing(c -> c.get("time").getAsString()));
            return items("comments", list, r, r.with(""));
        }
        if (r.is("POST", "task/*/*")) {
            JsonObject task = store.find("tasks", r.at(1));
            store.act(task, r.at(2), r.body().length == 0 ? null : r.object(), u);
            JsonObject answer = item(store.render("tasks", task, With.of("flat,building.street,status,author,doer,doers,paidServices,person,appeal,contract,request_contractor,type")));
            answer.addProperty("message", "Заявка №" + task.get("number").getAsString() + ": " + store.find("statuses", task.get("status").getAsString()).get("name").getAsString());
            return answer;
        }
        if (r.is("GET", "taskCloseComment")) return items("closeComments", store.all("closeComments"), r, r.with(""));
        // files
        if ((r.is("GET", "file/*/download") || r.is("GET", "file/*/preview") || r.is("GET", "File/*/download") || r.is("GET", "File/*/preview")
            || r.is("GET", "documentFile/*/pdf"))) {
            Blob b = store.blobs.get(r.at(1));
            if (b == null) throw new ApiError(404, "Файл не найден: ", r.at(1));
            return b;
        }
        // addresses
        if (r.is("GET", "*/dropdown")) {
            JsonArray options = new JsonArray();
            String coll = Map.of("street", "streets", "building", "buildings", "flat", "flats", "service", "services").get(r.at(0));
            if (coll == null) return null;
            List<String> scopes = csv(r.query().get("scopes"));
            String textKey = coll.equals("flats") || "fullNumber".equals(r.query().get("textAttribute")) ? "number" : "name";
            for (JsonObject e : store.select(coll, r.query(), e -> scopes.stream().allMatch(s -> store.matches(e, "scopes", s)))) {
                JsonObject o = new JsonObject();
                o.add("text", e.get(textKey));
                o.add("value", e.get("id"));
                options.add(o);
            }
            JsonObject dropdown = new JsonObject();
            dropdown.add("options", options);
            return item(plain("DropdownApi", dropdown));
        }
        if (r.is("GET", "building")) return items("buildings", store.select("buildings", r.query(), e -> true), r, r.with(""));
        if (r.is("GET", "building/*")) return item(store.render("buildings", store.find("buildings", r.at(1)), r.with("")));
        // shutdowns
        if (r.is("GET", "shutdown")) return items("shutdowns", store.select("shutdowns", r.query(), e -> true), r, r.with(""));
        if (r.is("GET", "shutdown/*")) return item(store.render("shutdowns", store.find("shutdowns", r.at(1)), r.with("")));
        // problems
        if (r.is("GET", "problem")) return items(store.select("problems", r.query(), e -> true), r, p -> problem(p, r, r.with("")));
        if (r.is("GET", "problem/*")) return item(problem(store.find("problems", r.at(1)), r, r.with("author")));
        if (r.is("POST", "problem/*")) return item(problem(store.saveProblem(r.at(1), Store.member(r.object(), "ProblemApi"), u), r, r.with("")));
        // common meters
        if (r.is("GET", "commonMeter")) return items("meters", store.select("meters", r.query(), e -> true), r, r.with(""));
        if (r.is("GET", "commonMeter/*")) return item(store.render("meters", store.find("meters", r.at(1)), r.with("")));
        if (r.is("GET", "commonMeter/*/values")) {
            String guid = store.find("meters", r.at(1)).get("guid").getAsString();
            List<JsonObject> values = store.select("meterValues", Map.of(), v -> guid.equals(Store.str(v.get("meter"))));
            values.sort(Comparator.comparing((JsonObject v) -> v.get("date").getAsString()).thenComparing(v -> v.get("id").getAsLong()).reversed());
            return items("meterValues", values, r, r.with(""));
        }
        if (r.is("POST", "commonMeter/*/values"))
            return item(store.render("meterValues", store.addMeterValue(store.find("meters", r.at(1)), Store.member(r.object(), "MeterValueApi")), r.with("")));
        // paid services
        if (r.is("GET", "paidService/search"))
            return items("paidServices", store.select("paidServices", r.query(), s -> Store.flag(s, "isLeaf")), r, r.with(""));
        if (r.is("GET", "paidService/"))
            return items("paidServices", store.select("paidServices", Map.of(), s -> !s.has("parent")), r, r.with(""));
        if (r.is("GET", "paidService/*")) return item(store.render("paidServices", store.find("paidServices", r.at(1)), r.with("")));
        return null;
    }

    /** A problem as the app reads it; isEditable tells whether the user wrote it. */
    private JsonObject problem(JsonObject p, Req r, With with) {
        JsonObject e = store.render("problems", p, with);
        e.getAsJsonObject("attributes").addProperty("isEditable", Store.str(p.get("author")).equals(String.valueOf(r.userId())));
        return e;
    }
}
