package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The mini-program service (host mp.example) and the host token of the member API. Every
 * mini-program request must carry the signature the app computes: MD5 of its parameter values
 * plus the API secret (sent as apiSign, which the app removes), sorted and joined. The SDK user
 * is the signed-in user the host token names; an unknown code, token or user is refused.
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
            String app = "miniprogram/app_" + r.param("code", "") + ".json";
            if (!Files.isRegularFile(StubServer.DATA.resolve(app))) return refused("code");
            JsonObject answer = new JsonObject();
            answer.add("obj", StubServer.data(app));
            return StubServer.ok(answer);
        }));
        s.route("/mp/user/loginExchange", r -> signed(r, () -> {
            JsonObject user = sdkUser(r.param("userInfo", ""), "mp-token-");
            return user != null ? StubServer.ok(user) : refused("token");
        }));
        s.route("/mp/user/openInfo", r -> signed(r, () -> {
            JsonObject user = sdkUser(r.param("userId", ""), "mpu-");
            if (user == null) return refused("user");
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

    /**
     * The SDK user of the signed-in user (stubs/data/users.json) that the id names after its
     * prefix: the host token "mp-token-<userId>" or the SDK user id "mpu-<userId>"; null for none.
     */
    private static JsonObject sdkUser(String id, String prefix) throws java.io.IOException {
        JsonObject user = id.startsWith(prefix) ? UserRoutes.user(id.substring(prefix.length())) : null;
        if (user == null) return null;
        String userId = user.get("userId").getAsString();
        JsonObject answer = new JsonObject();
        answer.addProperty("id", "mpu-" + userId);
        answer.addProperty("us", md5("us" + userId).substring(0, 8));
        answer.add("phone", user.get("phone"));
        answer.add("username", user.get("nickname"));
        answer.add("headimg", user.get("avatar"));
        answer.add("realname", user.get("realname"));
        return answer;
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
