// Stand-in for the app's REST server, which can't be had: the in-memory data behind StubServer.
// It loads seed.json, answers lists (filters, scopes, text search, 1-based paging), renders
// entities as {attributes, metadata.class, relations} with the requested with= relations, and
// applies what the app posts (tasks, status actions, comments, problems, meter readings, files).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

public class Store {
    public static final String DATETIME = "yyyy-MM-dd HH:mm:ss", DATE = "yyyy-MM-dd", TIME = "HH:mm:ss";
    /** Keys kept by the store that the app's models don't have. */
    static final Set<String> HIDDEN = Set.of("token", "config", "settings", "parentTask", "delegatedBy", "owner", "entity", "meter", "scopes");
    static final String[] TASK_FLAGS = {"priority", "complete", "isClosed", "isLocalizable", "isLocalized", "isNew", "isAccepted",
        "isInProgress", "isCloseable", "isDecidable", "isPaid", "isDelegated", "isChangeableDeadlines"};
    /**
     * Per collection: its metadata.class, then its relations as name=target. A lower-case target is a
     * collection the stored id (or list of ids) points into; an upper-case one is an object kept
     * inline under that class; "coll<key" lists the entities of coll whose key is this id.
     */
    static final Map<String, String> SPEC = Map.ofEntries(
        Map.entry("users", "UserApi profile=PersonApi companies=companies"),
        Map.entry("companies", "CompanyApi"),
        Map.entry("streets", "StreetApi"),
        Map.entry("buildings", "BuildingApi street=streets"),
        Map.entry("flats", "FlatApi building=buildings"),
        Map.entry("statuses", "StatusApi"),
        Map.entry("tasks", "TaskApi flat=flats building=buildings status=statuses author=users doer=users doers=users person=PersonApi"
            + " appeal=AppealApi contract=ContractApi request_contractor=OrganizationApi type=Type paidServices=PaidServiceApi"),
        Map.entry("comments", "GeneralComment author=users"),
        Map.entry("files", "FileApi"),
        Map.entry("closeComments", "TaskCloseCommentApi"),
        Map.entry("paidServices", "PaidServiceApi parent=paidServices children=paidServices<parent"),
        Map.entry("services", "ServiceApi"),
        Map.entry("shutdowns", "ShutdownApi buildings=buildings status=statuses service=services"),
        Map.entry("problems", "ProblemApi building=buildings author=users"),
        Map.entry("places", "PlaceApi"),
        Map.entry("meters", "CommonMeterApi service=services place=places building=buildings lastValue=meterValues"),
        Map.entry("meterValues", "MeterValueApi"));

    /** A non-2xx answer: the HTTP code, then message and errorsString of the error body. */
    public static class ApiError extends RuntimeException {
        final int code;
        final String errors;
        ApiError(int code, String message, String errors) { super(message); this.code = code; this.errors = errors; }
    }

    public record Blob(String mime, byte[] data) {}

    /** The relation names asked for by with=, as a tree: "building.street" nests street under building. */
    static class With extends LinkedHashMap<String, With> {
        static With of(String csv) {
            With root = new With();
            for (String path : csv == null ? new String[0] : csv.split(",")) {
                With node = root;
                for (String name : path.trim().split("\\.")) if (!name.isEmpty()) node = node.computeIfAbsent(name, k -> new With());
            }
            return root;
        }
    }

    final Map<String, List<JsonObject>> data = new HashMap<>();
    final JsonObject taskFields;
    /** File bytes by file guid, and user photos by "photo/<user id>". */
    final Map<String, Blob> blobs = new HashMap<>();
    final Map<Long, Set<String>> pushTokens = new HashMap<>();
    final Map<Long, List<JsonObject>> points = new HashMap<>();

    Store(Path seed) throws IOException {
        JsonObject root = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        for (String coll : SPEC.keySet()) {
            List<JsonObject> list = new ArrayList<>();
            if (root.has(coll)) root.getAsJsonArray(coll).forEach(e -> list.add(e.getAsJsonObject()));
            data.put(coll, list);
        }
        taskFields = root.getAsJsonObject("taskFields");
        for (JsonObject t : data.get("tasks")) for (String flag : TASK_FLAGS) if (!t.has(flag)) t.addProperty(flag, false);
        for (JsonObject f : data.get("files")) keepFile(f, Base64.getDecoder().decode(f.remove("data").getAsString()));
    }

    // ---- reading

    List<JsonObject> all(String coll) { return data.get(coll); }

    /** The entity whose guid, or else id, is key; null when there is none. */
    JsonObject get(String coll, String key) {
        for (JsonObject e : data.get(coll))
            if (key.equals(str(e.get("guid"))) || key.equals(str(e.get("id")))) return e;
        return null;
    }

    JsonObject find(String coll, String key) {
        JsonObject e = get(coll, key);
        if (e == null) throw new ApiError(404, "Объект не найден. ", coll + "/" + key);
        return e;
    }

    JsonObject userByToken(String token) {
        for (JsonObject u : data.get("users")) if (token != null && token.equals(str(u.get("token")))) return u;
        return null;
    }

    static String str(JsonElement e) { return e == null || e.isJsonNull() ? null : e.getAsString(); }

    static boolean flag(JsonObject e, String key) { return e.has(key) && e.get(key).getAsBoolean(); }

    /**
     * True when e's key (a value, or one of a list of values) equals value. A key the entity lacks
     * is looked up in its plural form, then in its building (street of a task, meter, problem).
     */
    boolean matches(JsonObject e, String key, String value) {
        JsonElement v = key.equals("id") ? e.get("id") : e.has(key) ? e.get(key) : e.get(key + "s");
        if (v == null && e.has("building") && !key.equals("id")) {
            JsonObject b = get("buildings", str(e.get("building")));
            return b != null && matches(b, key, value);
        }
        if (v == null || v.isJsonNull()) return false;
        if (v.isJsonArray()) {
            for (JsonElement x : v.getAsJsonArray()) if (value.equals(x.getAsString())) return true;
            return false;
        }
        return value.equals(v.getAsString());
    }

    /** The entities of coll that pass every filter[x] and the text search of the query, and extra. */
    List<JsonObject> select(String coll, Map<String, String> q, Predicate<JsonObject> extra) {
        List<JsonObject> out = new ArrayList<>();
        String text = q.containsKey("text") ? q.get("text").toLowerCase(Locale.ROOT) : null;
        for (JsonObject e : data.get(coll)) {
            boolean ok = extra.test(e) && (text == null || String.valueOf(str(e.get("name"))).toLowerCase(Locale.ROOT).contains(text));
            for (Map.Entry<String, String> f : q.entrySet()) {
                String k = f.getKey();
                if (ok && k.startsWith("filter[") && k.endsWith("]") && !k.equals("filter[status]")) {
                    k = k.substring(7, k.length() - 1);
                    ok = matches(e, k.equals("room") ? "flat" : k, f.getValue());
                }
            }
            if (ok) out.add(e);
        }
        return out;
    }

    /** The task scopes the list tabs send; several are ANDed. */
    boolean inScope(JsonObject t, String scope, JsonObject user) {
        String me = str(user.get("id"));
        switch (scope) {
            case "my": return matches(t, "doer", me) || matches(t, "doers", me);
            case "new": return flag(t, "isNew");
            case "accepted": return flag(t, "isAccepted");
            case "inProgress": return flag(t, "isInProgress");
            case "paid": return flag(t, "isPaid");
            case "delegated": return matches(t, "delegatedBy", me);
            case "userCreated": return matches(t, "author", me) && !matches(t, "doer", me);
            default: throw new ApiError(422, "Неизвестный фильтр заявок: ", scope);
        }
    }

    /** Page page (1-based) of perPage entities; past the end it is empty. No perPage: the whole list. */
    static <T> List<T> page(List<T> list, Map<String, String> q) {
        if (!q.containsKey("perPage")) return list;
        int perPage = number(q.get("perPage"), "perPage"), page = number(q.getOrDefault("page", "1"), "page");
        if (perPage < 1 || page < 1) throw new ApiError(422, "Неверные параметры страницы: ", "page=" + page + ", perPage=" + perPage);
        int from = (int) Math.min((long) (page - 1) * perPage, list.size());
        return list.subList(from, Math.min(list.size(), from + perPage));
    }

    static int number(String s, String name) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new ApiError(422, "Неверное число: ", name + "=" + s);
        }
    }

    // ---- rendering

    JsonObject render(String coll, JsonObject e, With with) {
        String[] spec = SPEC.get(coll).split(" ");
        Map<String, String> rels = new HashMap<>();
        for (int i = 1; i < spec.length; i++) rels.put(spec[i].split("=")[0], spec[i].split("=")[1]);
        JsonObject attributes = new JsonObject(), relations = new JsonObject();
        for (Map.Entry<String, JsonElement> a : e.entrySet())
            if (!rels.containsKey(a.getKey()) && !HIDDEN.contains(a.getKey())) attributes.add(a.getKey(), a.getValue().deepCopy());
        with.forEach((name, sub) -> {
            JsonElement r = rels.containsKey(name) ? related(e, rels.get(name), e.get(name), sub) : null;
            if (r != null) relations.add(name, r);
        });
        return entity(spec[0], attributes, relations);
    }

    private JsonElement related(JsonObject owner, String target, JsonElement v, With with) {
        if (target.contains("<")) {
            String coll = target.split("<")[0], key = target.split("<")[1];
            JsonArray list = new JsonArray();
            for (JsonObject x : data.get(coll)) if (x.has(key) && str(x.get(key)).equals(str(owner.get("id")))) list.add(render(coll, x, with));
            return list;
        }
        if (v == null || v.isJsonNull()) return null;
        if (v.isJsonArray()) {
            JsonArray list = new JsonArray();
            for (JsonElement x : v.getAsJsonArray()) {
                JsonElement r = related(owner, target, x, with);
                if (r != null) list.add(r);
            }
            return list;
        }
        if (Character.isUpperCase(target.charAt(0))) return entity(target, v.getAsJsonObject().deepCopy(), new JsonObject());
        JsonObject x = get(target, v.getAsString());
        return x == null ? null : render(target, x, with);
    }

    static JsonObject entity(String cls, JsonObject attributes, JsonObject relations) {
        JsonObject out = new JsonObject(), metadata = new JsonObject();
        metadata.addProperty("class", cls);
        out.add("attributes", attributes);
        out.add("metadata", metadata);
        out.add("relations", relations);
        return out;
    }

    // ---- request bodies

    static JsonObject member(JsonObject body, String name) {
        if (body == null || !body.has(name) || !body.get(name).isJsonObject()) throw new ApiError(422, "Нет данных: ", name);
        return body.getAsJsonObject(name);
    }

    static String text(JsonObject o, String key, boolean required) {
        String s = str(o.get(key));
        if (required && (s == null || s.isBlank())) throw new ApiError(422, "Не заполнено поле: ", key);
        return s;
    }

    /** The value of key checked against pattern, or null when it is absent. */
    static String date(JsonObject o, String key, String pattern) {
        String s = str(o.get(key));
        if (s == null) return null;
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        if (f.parse(s, pos) == null || pos.getIndex() != s.length()) throw new ApiError(422, "Неверный формат даты: ", key + "=" + s + " (" + pattern + ")");
        return s;
    }

    static String now() { return new SimpleDateFormat(DATETIME).format(new Date()); }

    /** The id of an existing entity of coll given in v ("" and absent mean none). */
    Long ref(String coll, JsonElement v, String key, boolean required) {
        String s = str(v);
        if (s == null || s.isEmpty()) {
            if (required) throw new ApiError(422, "Не заполнено поле: ", key);
            return null;
        }
        JsonObject e = get(coll, s);
        if (e == null) throw new ApiError(422, "Не найден объект: ", key + "=" + s);
        return e.get("id").getAsLong();
    }

    static void set(JsonObject o, String key, String value) { if (value != null) o.addProperty(key, value); }

    static void set(JsonObject o, String key, Long value) { if (value != null) o.addProperty(key, value); }

    long nextId(String coll, String key) {
        long max = 0;
        for (JsonObject e : data.get(coll)) if (e.has(key)) max = Math.max(max, e.get(key).getAsLong());
        return max + 1;
    }

    // ---- changes

    /** A new task (or subtask of parent) from the app's TaskApi form, authored by user. */
    JsonObject newTask(JsonObject form, JsonObject user, String parent) {
        JsonObject t = new JsonObject();
        String description = text(form, "description", true);
        t.addProperty("guid", UUID.randomUUID().toString());
        t.addProperty("number", String.valueOf(nextId("tasks", "number")));
        t.addProperty("name", description.length() > 60 ? description.substring(0, 60) + "…" : description);
        t.addProperty("description", description);
        t.addProperty("time", now());
        setDates(t, form, "timeEndGuest");
        t.addProperty("status", statusId("new"));
        t.add("author", user.get("id"));
        set(t, "doer", ref("users", form.get("doer"), "doer", true));
        t.add("doers", new JsonArray());
        place(t, ref("buildings", form.get("building"), "building", false), ref("flats", form.get("flat"), "flat", false));
        for (String flag : TASK_FLAGS) t.addProperty(flag, false);
        t.addProperty("isNew", true);
        t.addProperty("isDelegated", true);
        t.addProperty("isChangeableDeadlines", true);
        t.addProperty("unreadCommentCount", 0);
        if (parent != null) t.addProperty("parentTask", parent);
        data.get("tasks").add(0, t);
        return t;
    }

    /** Sets a task's building and flat and the address line made from them. */
    private void place(JsonObject t, Long building, Long flat) {
        t.remove("building");
        t.remove("flat");
        set(t, "building", building);
        set(t, "flat", flat);
        JsonObject b = building == null ? null : get("buildings", building.toString()), f = flat == null ? null : get("flats", flat.toString());
        if (b != null) t.addProperty("address", b.get("name").getAsString() + (f == null ? "" : ", кв. " + f.get("number").getAsString()));
    }

    long statusId(String slug) {
        for (JsonObject s : data.get("statuses")) if (slug.equals(str(s.get("slug")))) return s.get("id").getAsLong();
        throw new ApiError(500, "Нет статуса в данных: ", slug);
    }

    private static void need(JsonObject t, boolean allowed, String action) {
        if (!allowed) throw new ApiError(422, "Действие недоступно для заявки в текущем статусе: ", action + " №" + str(t.get("number")));
    }

    private static void statusFlags(JsonObject t, String on) {
        for (String flag : new String[] {"isNew", "isAccepted", "isInProgress", "isLocalized"}) t.addProperty(flag, flag.equals(on));
    }

    /** accept, begin, localize, close and decide; close and decide take the app's close form. */
    void act(JsonObject t, String action, JsonObject body, JsonObject user) {
        switch (action) {
            case "accept" -> {
                need(t, flag(t, "isNew"), action);
                statusFlags(t, "isAccepted");
                t.addProperty("status", statusId("accepted"));
                t.addProperty("timeAccepted", now());
            }
            case "begin" -> {
                need(t, flag(t, "isAccepted"), action);
                statusFlags(t, "isInProgress");
                t.addProperty("status", statusId("in_progress"));
                t.addProperty("timeBegin", now());
                t.addProperty("isCloseable", true);
                t.addProperty("isDecidable", true);
            }
            case "localize" -> {
                need(t, flag(t, "isLocalizable") && !flag(t, "isLocalized"), action);
                t.addProperty("isLocalized", true);
                if (t.has("appeal")) t.getAsJsonObject("appeal").addProperty("timeLocalized", now());
            }
            case "close", "decide" -> {
                boolean close = action.equals("close");
                need(t, flag(t, close ? "isCloseable" : "isDecidable"), action);
                JsonObject form = body != null && body.has("Task") ? body.getAsJsonObject("Task") : new JsonObject();
                String begin = date(form, "timeBegin", DATETIME), end = date(form, "timeEndActual", DATETIME);
                String comment = comment(body);
                JsonArray services = body != null && body.has("PaidService") ? paidServices(body.getAsJsonArray("PaidService")) : null;
                statusFlags(t, null);
                t.addProperty("isDecidable", false);
                if (close) {
                    t.addProperty("isClosed", true);
                    t.addProperty("complete", true);
                    t.addProperty("isCloseable", false);
                    t.addProperty("isLocalizable", false);
                }
                t.addProperty("status", statusId(close ? "closed" : "feedback"));
                set(t, "timeBegin", begin);
                t.addProperty("timeEndActual", end != null ? end : now());
                if (services != null) t.add("paidServices", services);
                if (comment != null) {
                    t.addProperty("completionComment", comment);
                    addComment("task/" + str(t.get("guid")), comment, user);
                }
            }
            default -> throw new ApiError(404, "Неизвестное действие с заявкой: ", action);
        }
    }

    /** The works of a closed paid task: each catalogue service with the amount done. */
    private JsonArray paidServices(JsonArray form) {
        JsonArray out = new JsonArray();
        for (JsonElement x : form) {
            JsonObject item = x.getAsJsonObject(), service = get("paidServices", String.valueOf(str(item.get("id"))));
            if (service == null || !flag(service, "isLeaf")) throw new ApiError(422, "Не найдена платная услуга: ", "id=" + str(item.get("id")));
            JsonObject done = service.deepCopy();
            done.remove("parent");
            done.add("amount", item.get("amount"));
            out.add(done);
        }
        return out;
    }

    void changeDeadlines(JsonObject t, JsonObject body, JsonObject user) {
        need(t, flag(t, "isChangeableDeadlines"), "changeDeadlines");
        JsonObject form = member(body, "Task");
        String comment = comment(body);
        setDates(t, form, "timeEndGuess");
        if (comment != null) addComment("task/" + str(t.get("guid")), comment, user);
    }

    /** The text of the form's Comment; null when it is absent or blank. */
    private static String comment(JsonObject body) {
        String s = body != null && body.has("Comment") ? text(body.getAsJsonObject("Comment"), "text", false) : null;
        return s == null || s.isBlank() ? null : s;
    }

    /** Sets the deadline (sent as deadlineKey: the new-task forms write "timeEndGuest") and the convenient window. */
    private static void setDates(JsonObject t, JsonObject form, String deadlineKey) {
        String end = date(form, deadlineKey, DATETIME), day = date(form, "convenientDate", DATE);
        String from = date(form, "convenientTimeFrom", TIME), to = date(form, "convenientTimeTo", TIME);
        set(t, "timeEndGuess", end);
        set(t, "convenientDate", day);
        set(t, "convenientTimeFrom", from);
        set(t, "convenientTimeTo", to);
    }

    void delegate(JsonObject t, JsonObject body, JsonObject user) {
        need(t, flag(t, "isDelegated"), "delegate");
        JsonObject form = member(body, "Task");
        Long doer = ref("users", form.get("doer"), "doer", true);
        JsonArray doers = new JsonArray();
        if (form.has("doers")) for (JsonElement d : form.getAsJsonArray("doers")) doers.add(ref("users", d, "doers", true));
        Long building = ref("buildings", form.get("building"), "building", false), flat = ref("flats", form.get("flat"), "flat", false);
        setDates(t, form, "timeEndGuess");
        t.addProperty("doer", doer);
        t.add("doers", doers);
        place(t, building, flat);
        set(t, "description", text(form, "description", false));
        t.add("delegatedBy", user.get("id"));
    }

    JsonObject addComment(String entity, String text, JsonObject user) {
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId("comments", "id"));
        c.addProperty("entity", entity);
        c.addProperty("time", now());
        c.addProperty("text", text);
        c.add("author", user.get("id"));
        data.get("comments").add(c);
        return c;
    }

    /** Creates a problem (guid blank) or updates the given one from the app's ProblemApi form. */
    JsonObject saveProblem(String guid, JsonObject form, JsonObject user) {
        String description = text(form, "description", true);
        Long building = ref("buildings", form.get("building"), "building", false);
        JsonObject p = guid.isEmpty() ? new JsonObject() : find("problems", guid);
        if (guid.isEmpty()) {
            p.addProperty("guid", UUID.randomUUID().toString());
            p.addProperty("number", nextId("problems", "number"));
            p.addProperty("name", "Обращение");
            p.addProperty("time", now());
            p.add("author", user.get("id"));
            data.get("problems").add(0, p);
        } else if (!str(p.get("author")).equals(str(user.get("id")))) {
            throw new ApiError(422, "Изменить обращение может только его автор: ", guid);
        }
        p.addProperty("description", description);
        set(p, "building", building);
        return p;
    }

    /** A reading of meter, one value per tariff zone of its service; it becomes the meter's last value. */
    JsonObject addMeterValue(JsonObject meter, JsonObject form) {
        if (!flag(meter, "sendable")) throw new ApiError(422, "Показания по этому счётчику не принимаются: ", str(meter.get("guid")));
        int zones = find("services", str(meter.get("service"))).get("zones").getAsInt();
        JsonObject v = new JsonObject();
        v.addProperty("id", nextId("meterValues", "id"));
        v.add("meter", meter.get("guid"));
        v.addProperty("date", now());
        StringJoiner full = new StringJoiner(" / ");
        for (int i = 1; i <= zones; i++) {
            JsonElement x = form.get("value" + i);
            if (x == null || !x.isJsonPrimitive() || !x.getAsJsonPrimitive().isNumber()) throw new ApiError(422, "Не заполнено показание: ", "value" + i);
            v.add("value" + i, x);
            full.add(new java.math.BigDecimal(x.getAsString()).stripTrailingZeros().toPlainString());
        }
        v.addProperty("fullValue", full.toString());
        data.get("meterValues").add(v);
        meter.add("lastValue", v.get("id"));
        return v;
    }

    /** Keeps an uploaded file of owner ("task/<guid>", …) and lists it with the owner's files. */
    JsonObject addFile(String owner, String name, String mime, byte[] bytes) {
        JsonObject f = new JsonObject();
        f.addProperty("guid", UUID.randomUUID().toString());
        f.addProperty("owner", owner);
        f.addProperty("name", name);
        f.addProperty("mime", mime);
        f.addProperty("time", now());
        keepFile(f, bytes);
        data.get("files").add(f);
        return f;
    }

    /** Adds size, pdf and download path to file f and keeps its bytes under its guid. */
    private void keepFile(JsonObject f, byte[] bytes) {
        String guid = f.get("guid").getAsString(), mime = f.get("mime").getAsString();
        f.addProperty("size", bytes.length);
        f.addProperty("pdf", mime.equals("application/pdf"));
        f.addProperty("path", "/api/v1807/file/" + guid + "/download");
        blobs.put(guid, new Blob(mime, bytes));
    }
}
