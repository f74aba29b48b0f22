package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The mini-program service (host mp.example) and the host token of the member API. Every
 * mini-program request must carry the signature the app computes: MD5 of its parameter values
 * plus the API secret (sent as apiSign, which the app removes), sorted and joined.
 */
final class MiniProgramRoutes {

    static final String API_SECRET = "mp-sign-secret";

    static void register(StubServer s) {
        s.route("/memberapi/api/thirdCmsUser/getUserInfoMoni", r -> {
            JsonObject token = new JsonObject();
            token.addProperty("data", "mp-token-" + r.param("userId", ""));
            return StubServer.ok(token);
        });
        s.route("/mp/app/info", r -> signed(r, () -> {
            JsonObject answer = new JsonObject();
            answer.add("obj", StubServer.data("miniprogram/app_" + r.param("code", "") + ".json"));
            return StubServer.ok(answer);
        }));
        s.route("/mp/user/loginExchange", r -> signed(r, () -> r.param("userInfo", "").startsWith("mp-token-")
                ? StubServer.ok(StubServer.data("miniprogram/user.json").getAsJsonObject()) : refused("token")));
        s.route("/mp/user/openInfo", r -> signed(r, () -> {
            JsonObject user = StubServer.data("miniprogram/user.json").getAsJsonObject();
            JsonObject data = new JsonObject();
            String range = r.param("range", "");
            if (range.contains("ACCOUNT")) data.add("username", user.get("username"));
            if (range.contains("MOBILE")) data.add("phone", user.get("phone"));
            if (range.contains("CITIZEN")) data.add("realname", user.get("realname"));
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return StubServer.ok(answer);
        }));
    }

    interface Answer {
        JsonElement get() throws java.io.IOException;
    }

    private static JsonElement signed(StubServer.Request r, Answer answer) throws java.io.IOException {
        List<String> values = new ArrayList<>();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().equals("signature")) values.add(e.getValue());
        }
        values.add(API_SECRET);
        Collections.sort(values);
        return md5(String.join("", values)).equals(r.params.get("signature")) ? answer.get() : refused("signature");
    }

    private static JsonObject refused(String what) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 401);
        answer.addProperty("msg", "bad " + what);
        return answer;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
