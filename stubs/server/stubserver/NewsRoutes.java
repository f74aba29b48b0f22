package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * News channels (one file per channel code under stubs/data/news/channels: channel, children,
 * banner, items, leaderCard): the paged news list, the banner, child channels, a channel by code,
 * the leader card, each channel's list.json; and the app's service groups (news/services.json).
 */
final class NewsRoutes {

    private static final String CHANNELS = "news/channels";

    static void register(StubServer server) throws IOException {
        server.route("/api/news/list", request -> {
            JsonObject channel = channel(request.param("channelId", request.param("code", "")));
            JsonArray items = channel == null ? new JsonArray() : array(channel, "items");
            int pageNum = Integer.parseInt(request.param("pageNum", "1"));
            int pageSize = Integer.parseInt(request.param("pageSize", "20"));
            JsonArray page = new JsonArray();
            for (int i = (pageNum - 1) * pageSize; i < Math.min(items.size(), pageNum * pageSize); i++) {
                page.add(items.get(i));
            }
            return list(page);
        });
        server.route("/api/news/banner", request -> {
            JsonObject channel = channel(request.param("channelId", request.param("code", "")));
            return list(channel == null ? new JsonArray() : array(channel, "banner"));
        });
        server.route("/api/channel/list", request -> {
            JsonObject parent = channel(request.param("code", request.param("parentId", "")));
            JsonArray children = new JsonArray();
            if (parent != null) {
                for (JsonElement code : array(parent, "children")) {
                    JsonObject child = channel(code.getAsString());
                    if (child != null) children.add(child.get("channel"));
                }
            }
            return list(children);
        });
        server.route("/api/channel/info", request -> {
            JsonObject channel = channel(request.param("code", request.param("id", "")));
            return channel == null ? null : StubServer.ok(channel.getAsJsonObject("channel"));
        });
        server.route("/api/leader/card", request -> {
            JsonObject channel = channel(request.param("channelId", ""));
            JsonElement card = channel == null ? null : channel.get("leaderCard");
            return card == null ? list(new JsonArray()) : StubServer.ok(card.getAsJsonObject());
        });
        server.route("/api/service/list", request -> list(StubServer.data("news/services.json")));
        try (Stream<Path> files = Files.list(StubServer.DATA.resolve(CHANNELS))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String code = file.getFileName().toString().replace(".json", "");
                server.route("/json/channel/" + code + "/list.json", request -> list(array(channel(code), "items")));
            }
        }
    }

    /** The channel file of that code (file name), or of the channel with that id; null if none. */
    static JsonObject channel(String key) throws IOException {
        Path file = StubServer.DATA.resolve(CHANNELS).resolve(key + ".json");
        if (!key.isEmpty() && Files.isRegularFile(file)) {
            return StubServer.data(CHANNELS + "/" + key + ".json").getAsJsonObject();
        }
        try (Stream<Path> files = Files.list(StubServer.DATA.resolve(CHANNELS))) {
            for (Path other : (Iterable<Path>) files::iterator) {
                JsonObject channel = StubServer.data(CHANNELS + "/" + other.getFileName()).getAsJsonObject();
                if (key.equals(channel.getAsJsonObject("channel").get("id").getAsString())) return channel;
            }
        }
        return null;
    }

    private static JsonArray array(JsonObject channel, String name) {
        JsonElement value = channel.get(name);
        return value == null ? new JsonArray() : value.getAsJsonArray();
    }

    private static JsonObject list(JsonElement list) {
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return StubServer.ok(answer);
    }
}
