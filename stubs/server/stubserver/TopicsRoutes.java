package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The community of the server stand-in (stubs/data/topics): boards under root, their topics and
 * posts (newest first, 20 a page), user pages, following and the visibility of a user's list. Posts,
 * follows and visibility change for real while the server runs. The signed-in user is the request's
 * userId (BaseParam); the user a page is about is targetId.
 */
final class TopicsRoutes {

    private static final int PAGE_SIZE = 20;

    private final JsonArray plates;
    private final JsonArray topics;
    private final JsonArray posts;
    private final JsonArray follows;
    private final Map<String, Integer> showList = new HashMap<>();
    private int nextPost;

    private TopicsRoutes() throws IOException {
        plates = StubServer.data("topics/plates.json").getAsJsonArray();
        topics = StubServer.data("topics/topics.json").getAsJsonArray();
        posts = StubServer.data("topics/posts.json").getAsJsonArray();
        follows = StubServer.data("topics/follows.json").getAsJsonArray();
        nextPost = posts.size() + 1;
    }

    static void register(StubServer server) throws IOException {
        TopicsRoutes c = new TopicsRoutes();
        server.route("/api/community/channel/list", r -> list(r.param("code", "").equals("root") ? c.plates : new JsonArray()));
        server.route("/api/community/topic/list", r -> page(r, filter(c.topics, t -> str(t, "plateCode").equals(r.param("code", "")))));
        server.route("/api/community/post/list", r -> c.postPage(r, p -> (r.param("code", "").isEmpty() || str(p, "plateCode").equals(r.param("code", "")))
                && (r.param("topicId", "").isEmpty() || str(p, "topicId").equals(r.param("topicId", "")))));
        server.route("/api/community/post/mine", r -> signedIn(r) == null ? refused() : c.postPage(r, p -> str(p, "userId").equals(signedIn(r))));
        server.route("/api/community/post/user", r -> {
            String target = r.param("targetId", "");
            if (c.showList(target) == 0 && !target.equals(signedIn(r))) return list(new JsonArray());
            return c.postPage(r, p -> str(p, "userId").equals(target) && str(p, "type").equals(r.param("type", "1")));
        });
        server.route("/api/community/post/save", c::save);
        server.route("/api/community/post/delete", r -> {
            JsonObject post = c.post(r.param("id", ""));
            if (post == null || !str(post, "userId").equals(signedIn(r))) return refused();
            c.posts.remove(post);
            return StubServer.ok(null);
        });
        server.route("/api/community/user/page", c::userPage);
        server.route("/api/community/user/follow", r -> {
            if (signedIn(r) == null || UserRoutes.user(r.param("targetId", "")) == null) return refused();
            JsonObject follow = new JsonObject();
            follow.addProperty("userId", signedIn(r));
            follow.addProperty("targetId", r.param("targetId", ""));
            c.follows.remove(follow);
            if (r.param("follow", "1").equals("1")) c.follows.add(follow);
            return StubServer.ok(null);
        });
        server.route("/api/community/user/showList", r -> {
            if (signedIn(r) == null) return refused();
            c.showList.put(signedIn(r), Integer.parseInt(r.param("showList", "1")));
            return StubServer.ok(null);
        });
    }

    /** Publishes a post, or with an id changes the signed-in user's post. */
    private JsonElement save(StubServer.Request r) throws IOException {
        String userId = signedIn(r);
        String id = r.param("id", "");
        JsonObject post = id.isEmpty() ? new JsonObject() : post(id);
        if (userId == null || post == null || !id.isEmpty() && !str(post, "userId").equals(userId)) return refused();
        if (id.isEmpty()) {
            post.addProperty("id", "p" + nextPost++);
            post.addProperty("userId", userId);
            post.addProperty("type", 1);
            post.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            posts.add(post);
        }
        post.addProperty("plateCode", r.param("code", ""));
        post.addProperty("topicId", r.param("topicId", ""));
        post.addProperty("content", r.param("content", ""));
        return StubServer.ok(null);
    }

    private JsonElement userPage(StubServer.Request r) throws IOException {
        String target = r.param("targetId", "");
        JsonObject user = UserRoutes.user(target);
        if (user == null) {
            JsonObject missing = new JsonObject();
            missing.addProperty("code", 404);
            missing.addProperty("message", "用户不存在");
            return missing;
        }
        JsonObject page = new JsonObject();
        page.addProperty("userName", str(user, "nickname"));
        page.addProperty("userImg", str(user, "avatar"));
        page.addProperty("url", "https://app.newsclient.example/share/user/" + target);
        page.addProperty("followCount", filter(follows, f -> str(f, "targetId").equals(target)).size());
        page.addProperty("attentionCount", filter(follows, f -> str(f, "userId").equals(target)).size());
        page.addProperty("showList", showList(target));
        JsonObject answer = new JsonObject();
        answer.add("obj", page);
        return StubServer.ok(answer);
    }

    /** A page of the posts that match, newest first, with their author, board and topic. */
    private JsonObject postPage(StubServer.Request r, Predicate<JsonObject> match) throws IOException {
        JsonArray found = filter(posts, match);
        found.asList().sort(Comparator.comparing((JsonElement p) -> str(p.getAsJsonObject(), "createTime")).reversed());
        JsonObject answer = page(r, found);
        for (JsonElement item : answer.getAsJsonArray("list")) {
            JsonObject post = item.getAsJsonObject();
            JsonObject user = UserRoutes.user(str(post, "userId"));
            post.addProperty("userName", user == null ? "" : str(user, "nickname"));
            post.addProperty("userImg", user == null ? "" : str(user, "avatar"));
            JsonObject plate = first(plates, p -> str(p, "code").equals(str(post, "plateCode")));
            post.addProperty("plateName", plate == null ? "" : str(plate, "name"));
            JsonObject topic = first(topics, t -> str(t, "id").equals(str(post, "topicId")));
            post.addProperty("topicTitle", topic == null ? "" : str(topic, "title"));
        }
        return answer;
    }

    private JsonObject post(String id) {
        return first(posts, p -> str(p, "id").equals(id));
    }

    private int showList(String userId) {
        return showList.getOrDefault(userId, 1);
    }

    private static String signedIn(StubServer.Request r) {
        return r.param("userId", null);
    }

    private static JsonObject page(StubServer.Request r, JsonArray all) {
        int pageNum = Integer.parseInt(r.param("pageNum", "1"));
        int pageSize = Integer.parseInt(r.param("pageSize", String.valueOf(PAGE_SIZE)));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) {
            page.add(all.get(i).deepCopy());
        }
        return list(page);
    }

    private static JsonObject list(JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return StubServer.ok(answer);
    }

    private static JsonObject refused() {
        JsonObject refused = new JsonObject();
        refused.addProperty("code", 401);
        refused.addProperty("message", "请先登录");
        return refused;
    }

    private static JsonArray filter(JsonArray all, Predicate<JsonObject> match) {
        JsonArray found = new JsonArray();
        for (JsonElement item : all) {
            if (match.test(item.getAsJsonObject())) found.add(item);
        }
        return found;
    }

    private static JsonObject first(JsonArray all, Predicate<JsonObject> match) {
        JsonArray found = filter(all, match);
        return found.isEmpty() ? null : found.get(0).getAsJsonObject();
    }

    private static String str(JsonObject o, String name) {
        JsonElement value = o.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
