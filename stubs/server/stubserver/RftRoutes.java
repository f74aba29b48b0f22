package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Radio and TV (stubs/data/rft): live channels, today's programme guides, channel activities,
 * on-demand programmes with their episodes and snippets, and the episodes' comments (new ones are
 * kept while the server runs).
 */
final class RftRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StubServer server) throws IOException {
        Map<String, JsonArray> comments = new HashMap<>();
        StubServer.data("rft/comments.json").getAsJsonObject().entrySet()
                .forEach(e -> comments.put(e.getKey(), e.getValue().getAsJsonArray()));

        server.route("/api/rft/live/list", request -> {
            JsonArray list = new JsonArray();
            for (JsonElement channel : channels()) {
                if (channel.getAsJsonObject().get("type").getAsString().equals(request.param("type", "1"))) list.add(channel);
            }
            return list(list);
        });
        server.route("/api/rft/live/info", request -> {
            JsonObject channel = find(channels(), "id", request.param("channelId", ""));
            return channel == null ? error(404, "频道不存在") : StubServer.ok(channel);
        });
        server.route("/api/rft/epg/list", request -> {
            JsonArray list = new JsonArray();
            JsonElement guide = StubServer.data("rft/epg.json").getAsJsonObject().get(request.param("channelId", ""));
            if (guide != null) {
                for (JsonElement item : guide.getAsJsonArray()) {
                    JsonObject epg = item.getAsJsonObject();
                    epg.addProperty("createtime", LocalDate.now() + " " + epg.remove("time").getAsString() + ":00");
                    list.add(epg);
                }
            }
            return list(list);
        });
        server.route("/api/rft/activity/list", request ->
                page(member(StubServer.data("rft/activities.json"), request.param("channelId", "")), request));
        server.route("/api/rft/vod/list", request -> {
            List<JsonObject> episodes = new ArrayList<>();
            for (JsonElement program : vod().getAsJsonArray("programs")) {
                if (program.getAsJsonObject().get("channelId").getAsString().equals(request.param("channelId", ""))) {
                    episodes(program.getAsJsonObject()).forEach(e -> episodes.add(e.getAsJsonObject()));
                }
            }
            episodes.sort((a, b) -> b.get("createtime").getAsString().compareTo(a.get("createtime").getAsString()));
            JsonArray list = new JsonArray();
            episodes.forEach(list::add);
            return page(list, request);
        });
        server.route("/api/rft/vod/program/list", request -> {
            JsonObject program = find(vod().getAsJsonArray("programs"), "programId", request.param("programId", ""));
            return page(program == null ? new JsonArray() : episodes(program), request);
        });
        server.route("/api/rft/vod/snippet/list", request -> page(snippets(vod(), request.param("pid", "")), request));
        server.route("/api/rft/vod/detail", request -> {
            String id = request.param("id", "");
            JsonObject vod = vod();
            for (JsonElement program : vod.getAsJsonArray("programs")) {
                for (JsonElement episode : episodes(program.getAsJsonObject())) {
                    JsonObject found = episode.getAsJsonObject().get("id").getAsString().equals(id)
                            ? episode.getAsJsonObject() : find(snippets(vod, episode.getAsJsonObject().get("id").getAsString()), "id", id);
                    if (found != null) {
                        JsonObject answer = new JsonObject();
                        answer.add("obj", found);
                        return StubServer.ok(answer);
                    }
                }
            }
            return error(404, "节目不存在");
        });
        server.route("/api/rft/vod/comment/list", request ->
                page(comments.getOrDefault(request.param("id", ""), new JsonArray()), request));
        server.route("/api/rft/vod/comment/add", request -> {
            JsonObject user = UserRoutes.user(request.param("userId", ""));
            if (user == null) return error(401, "请先登录");
            String content = request.param("content", "").trim();
            if (content.isEmpty()) return error(400, "评论内容为空");
            JsonObject comment = new JsonObject();
            comment.addProperty("userName", user.get("nickname").getAsString());
            comment.addProperty("content", content);
            comment.addProperty("createtime", LocalDateTime.now().format(TIME));
            synchronized (comments) {
                JsonArray list = comments.computeIfAbsent(request.param("id", ""), k -> new JsonArray());
                JsonArray newest = new JsonArray();
                newest.add(comment);
                newest.addAll(list);
                comments.put(request.param("id", ""), newest);
            }
            return StubServer.ok(null);
        });
    }

    private static JsonArray channels() throws IOException {
        return StubServer.data("rft/channels.json").getAsJsonObject().getAsJsonArray("list");
    }

    private static JsonObject vod() throws IOException {
        return StubServer.data("rft/vod.json").getAsJsonObject();
    }

    /** The programme's episodes, newest first, with their programme id. */
    private static JsonArray episodes(JsonObject program) {
        JsonArray episodes = program.getAsJsonArray("episodes");
        episodes.forEach(e -> e.getAsJsonObject().addProperty("programId", program.get("programId").getAsString()));
        return episodes;
    }

    /** The snippets of an episode, with the episode's programme, id (pid) and time. */
    private static JsonArray snippets(JsonObject vod, String pid) {
        JsonElement snippets = vod.getAsJsonObject("snippets").get(pid);
        if (snippets == null) return new JsonArray();
        for (JsonElement program : vod.getAsJsonArray("programs")) {
            JsonObject episode = find(episodes(program.getAsJsonObject()), "id", pid);
            if (episode != null) {
                for (JsonElement snippet : snippets.getAsJsonArray()) {
                    snippet.getAsJsonObject().addProperty("programId", episode.get("programId").getAsString());
                    snippet.getAsJsonObject().addProperty("pid", pid);
                    snippet.getAsJsonObject().addProperty("createtime", episode.get("createtime").getAsString());
                }
            }
        }
        return snippets.getAsJsonArray();
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) return item.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray member(JsonElement byChannel, String channelId) {
        JsonElement items = byChannel.getAsJsonObject().get(channelId);
        return items == null ? new JsonArray() : items.getAsJsonArray();
    }

    /** The page pageNum (from 1) of pageSize (20 by default) items; past the end an empty list. */
    private static JsonObject page(JsonArray items, StubServer.Request request) {
        int pageNum = Integer.parseInt(request.param("pageNum", "1"));
        int pageSize = Integer.parseInt(request.param("pageSize", "20"));
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i >= 0 && i < Math.min(items.size(), pageNum * pageSize); i++) {
            list.add(items.get(i));
        }
        return list(list);
    }

    private static JsonObject list(JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return StubServer.ok(answer);
    }

    private static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }
}
