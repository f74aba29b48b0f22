package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes of the services: points (tasks and awards, once per user, code and day unless the task's
 * power is 1), the speech token, the sign-in rules and info, the points-shop login exchange and the
 * cloud-coin count log. Awards and count events are kept in memory for tests to read.
 */
public final class ServiceRoutes {

    /** Awards per "userId|code|yyyy-MM-dd". */
    public static final Map<String, Integer> AWARDS = new ConcurrentHashMap<>();
    /** Count events received: the form fields plus "path". */
    public static final List<Map<String, String>> COUNT_EVENTS = new CopyOnWriteArrayList<>();

    private static final String SIGN_RULES = "/sign/activity/3936e1d6237b4e168f91b59e8550a218/publish/index.json";

    static void register(StubServer s) {
        s.route("/api/integral/task/list", request -> {
            JsonObject list = new JsonObject();
            list.add("list", StubServer.data("services/integral_tasks.json"));
            return StubServer.ok(list);
        });
        s.route("/api/integral/add", ServiceRoutes::award);
        s.route("/api/speech/token", request -> {
            // a new token for each request, valid expireTime seconds from now (the file's appKey and validity)
            JsonObject token = StubServer.data("services/speech_token.json").getAsJsonObject();
            token.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            return StubServer.ok(token);
        });
        s.route(SIGN_RULES, request -> StubServer.data("services/sign_rules.json"));
        s.route("/signapi/sign/getSimpleInfoById", request -> {
            JsonElement info = StubServer.data("services/sign_info.json").getAsJsonObject().get(request.param("activityId", ""));
            if (info == null) return null;
            info.getAsJsonObject().addProperty("ruleId", request.param("ruleId", ""));
            return info;
        });
        s.route("/api/o2o/login/exchange", request -> {
            // the user's ids for the points shop: the clock, and the appKey, user and clock encoded
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String user = request.param("appKey", "") + ":" + request.param("userId", "") + ":" + timeStamp;
            JsonObject msg = new JsonObject();
            msg.addProperty("timeStamp", timeStamp);
            msg.addProperty("params", Base64.getUrlEncoder().withoutPadding().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
            JsonObject answer = new JsonObject();
            answer.add("msg", msg);
            return StubServer.ok(answer);
        });
        s.route("/newCoinApi/clapi/sdk/init", request -> StubServer.ok(null));
        StubServer.Route log = request -> {
            Map<String, String> event = new ConcurrentHashMap<>(request.params);
            event.put("path", request.path);
            COUNT_EVENTS.add(event);
            return StubServer.ok(null);
        };
        s.route("/newCoinLog/sdk/log/acceptLog", log);
        s.route("/newCoinLog/sdk/log/shop/acceptLog", log);
    }

    /** The award of a task: its points the first time a day (or every time with power 1), else 0. */
    private static JsonElement award(StubServer.Request request) throws java.io.IOException {
        String code = request.param("code", "");
        JsonObject task = null;
        for (JsonElement t : StubServer.data("services/integral_tasks.json").getAsJsonArray()) {
            if (t.getAsJsonObject().get("code").getAsString().equals(code)) task = t.getAsJsonObject();
        }
        int power = task == null ? 0 : task.get("power").getAsInt();
        String key = request.param("userId", "") + "|" + code + "|" + LocalDate.now();
        int before = AWARDS.getOrDefault(key, 0);
        boolean awarded = task != null && (before == 0 || power == 1);
        if (awarded) AWARDS.put(key, before + 1);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("integral", awarded ? task.get("integral").getAsInt() : 0);
        answer.addProperty("power", power);
        answer.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return answer;
    }
}
