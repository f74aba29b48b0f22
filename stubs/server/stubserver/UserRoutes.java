package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/** The server stand-in's users (stubs/data/users.json): sign-in by phone and password. */
final class UserRoutes {

    static void register(StubServer server) {
        server.route("/api/user/login", request -> {
            for (JsonElement user : StubServer.data("users.json").getAsJsonArray()) {
                JsonObject fields = user.getAsJsonObject();
                if (fields.get("phone").getAsString().equals(request.param("phone", ""))
                        && fields.get("password").getAsString().equals(request.param("password", ""))) {
                    JsonObject answer = StubServer.ok(fields);
                    answer.remove("password");
                    return answer;
                }
            }
            JsonObject refused = new JsonObject();
            refused.addProperty("code", 401);
            refused.addProperty("message", "手机号或密码错误");
            return refused;
        });
    }

    static JsonObject user(String userId) throws IOException {
        for (JsonElement user : StubServer.data("users.json").getAsJsonArray()) {
            if (user.getAsJsonObject().get("userId").getAsString().equals(userId)) return user.getAsJsonObject();
        }
        return null;
    }
}
