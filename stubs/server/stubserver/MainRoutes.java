package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * Home pages and the short-video channel: item counts from the channel files
 * (stubs/data/news/channels), frequent services and channel adverts (stubs/data/main).
 */
final class MainRoutes {

    static void register(StubServer server) {
        server.route("/api/news/properties", request -> {
            JsonArray list = new JsonArray();
            for (String pair : request.param("ids", "").split(",")) {
                String id = pair.contains("_") ? pair.substring(0, pair.lastIndexOf('_')) : pair;
                JsonObject item = findItem(id);
                if (item != null) {
                    JsonObject properties = new JsonObject();
                    properties.addProperty("beanId", id);
                    properties.add("readCount", item.get("readCount"));
                    properties.add("praiseCount", item.get("praiseCount"));
                    list.add(properties);
                }
            }
            return listAnswer(list);
        });
        server.route("/api/service/frequent", request -> {
            JsonObject services = StubServer.data("main/services.json").getAsJsonObject();
            JsonElement own = services.getAsJsonObject("users").get(request.param("userId", ""));
            return listAnswer(own != null ? own : services.get("default"));
        });
        server.route("/api/advert/list", request -> {
            JsonElement adverts = StubServer.data("main/adverts.json").getAsJsonObject().get(request.param("channelId", ""));
            JsonObject answer = adverts != null ? adverts.getAsJsonObject() : new JsonObject();
            if (!answer.has("floatList")) answer.add("floatList", new JsonArray());
            return StubServer.ok(answer);
        });
    }

    private static JsonObject listAnswer(JsonElement list) {
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return StubServer.ok(answer);
    }

    /** The item of that id in any channel file. */
    private static JsonObject findItem(String id) throws IOException {
        try (Stream<Path> files = Files.list(StubServer.DATA.resolve("news/channels"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                JsonElement items = StubServer.data("news/channels/" + file.getFileName()).getAsJsonObject().get("items");
                if (items == null) continue;
                for (JsonElement item : items.getAsJsonArray()) {
                    if (id.equals(item.getAsJsonObject().get("id").getAsString())) return item.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
