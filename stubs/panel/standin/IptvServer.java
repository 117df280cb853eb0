// Stand-in for the account's IPTV server (Xtream-style player_api.php, get.php and the stream
// paths), which can't be had here. A plain com.sun.net.httpserver server on this machine, for tests
// and the start only. Accounts, categories, streams and series with their seasons and episodes
// come from the JSON catalogue it is given; every answer is computed from it, and the streams
// asked for are recorded. It also answers for TMDB (/3/tv/{id} and /3/movie/{id} with credits,
// images and videos, for the catalogue items carrying that "tmdb" id) and serves any image path
// with a plain PNG; tests reach it under the TMDB hosts through a mapping to this machine.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IptvServer {
    public final JSONObject catalogue;
    // stream paths asked for, in order
    public final List<String> streams = Collections.synchronizedList(new ArrayList<>());
    // player_api actions asked for, in order ("" for user_info)
    public final List<String> actions = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public IptvServer(JSONObject catalogue) throws IOException {
        this.catalogue = catalogue;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String path = exchange.getRequestURI().getPath();
        String[] segments = path.split("/");
        boolean stream = path.matches("/(live|movie|series)/[^/]+/[^/]+/[^/]+");
        int status = 200;
        String reply;
        try {
            // a stream path carries the account: /<kind>/<username>/<password>/<id>.<ext>
            JSONObject account = stream ? account(segments[2], segments[3]) : account(params.get("username"), params.get("password"));
            // Real TMDB answers only requests that carry an API key or access token. This stub
            // ignores any key and answers every /3/tv or /3/movie path, giving 404 with
            // status_code 34 only when no catalogue item has that tmdb id.
            if (path.matches("/3/(tv|movie)/[^/]+")) {
                JSONObject detail = tmdb(segments[2], segments[3]);
                status = detail == null ? 404 : 200;
                reply = detail == null ? "{\"status_code\":34}" : detail.toString();
            } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
                // Every .png or .jpg path gets the same placeholder file in this stub, whereas the
                // TMDB image host returns the image stored under that path and size.
                byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable/poster_placeholder.png"));
                exchange.sendResponseHeaders(200, image.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(image);
                }
                return;
            } else if (path.endsWith("/player_api.php")) {
                String action = params.getOrDefault("action", "");
                actions.add(action);
                reply = account == null ? (action.isEmpty() ? "{\"user_info\":{\"auth\":0}}" : "[]") : api(account, action, params);
            } else if (path.endsWith("/get.php") && account != null) {
                reply = playlist(params.get("username"), params.get("password"));
            } else if (stream && account != null && hasStream(segments[1], segments[4])) {
                streams.add(path);
                reply = "stream " + path;
            } else {
                status = account == null ? 403 : 404;
                reply = "";
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private JSONObject account(String username, String password) {
        JSONArray accounts = catalogue.optJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            JSONObject account = accounts.optJSONObject(i);
            if (account.optString("username").equals(username) && account.optString("password").equals(password)) {
                return account;
            }
        }
        return null;
    }

    private String api(JSONObject account, String action, Map<String, String> params) throws Exception {
        switch (action) {
            case "":
                return userInfo(account).toString();
            case "get_live_categories":
                return categories("live").toString();
            case "get_vod_categories":
                return categories("vod").toString();
            case "get_series_categories":
                return categories("series").toString();
            case "get_live_streams":
                return items("live", "streams", params.get("category_id")).toString();
            case "get_vod_streams":
                return items("vod", "streams", params.get("category_id")).toString();
            case "get_series":
                return items("series", "series", params.get("category_id")).toString();
            case "get_vod_info": {
                JSONObject movie = find("vod", "streams", "stream_id", params.get("vod_id"));
                return movie == null ? "[]" : new JSONObject().put("info", (movie.optJSONObject("info") == null ? new JSONObject() : movie.getJSONObject("info")).put("tmdb_id", movie.optString("tmdb")))
                        .put("movie_data", new JSONObject().put("stream_id", movie.get("stream_id")).put("name", movie.optString("name"))
                                .put("container_extension", movie.optString("container_extension", "mp4"))).toString();
            }
            case "get_series_info": {
                JSONObject series = find("series", "series", "series_id", params.get("series_id"));
                if (series == null) {
                    return "[]";
                }
                JSONObject episodes = series.optJSONObject("seasons") == null ? new JSONObject() : series.getJSONObject("seasons");
                JSONArray seasons = new JSONArray();
                for (Iterator<String> numbers = episodes.keys(); numbers.hasNext(); ) {
                    String number = numbers.next();
                    seasons.put(new JSONObject().put("season_number", Integer.parseInt(number)).put("name", "Season " + number)
                            .put("episode_count", episodes.getJSONArray(number).length()));
                }
                JSONObject info = new JSONObject(series, new String[]{"name", "cover", "plot", "cast", "director", "genre", "releaseDate", "rating", "youtube_trailer", "backdrop_path", "tmdb"});
                return new JSONObject().put("info", info).put("seasons", seasons).put("episodes", episodes).toString();
            }
            default:
                return "[]";
        }
    }

    // Xtream's user_info: the account is Active until its exp_date (seconds) has passed
    private static JSONObject userInfo(JSONObject account) throws Exception {
        long expires = account.optLong("exp_date", Long.MAX_VALUE);
        String status = !account.optString("status", "Active").equals("Active") ? account.getString("status")
                : expires * 1000 < System.currentTimeMillis() ? "Expired" : "Active";
        return new JSONObject().put("user_info", new JSONObject().put("username", account.getString("username"))
                .put("password", account.getString("password")).put("auth", 1).put("status", status)
                .put("exp_date", account.has("exp_date") ? String.valueOf(expires) : JSONObject.NULL)
                .put("message", account.optString("message", "")))
                .put("server_info", new JSONObject().put("timestamp_now", System.currentTimeMillis() / 1000));
    }

    private JSONArray categories(String kind) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray groups = catalogue.optJSONArray(kind);
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            out.put(new JSONObject().put("category_id", group.getString("category_id"))
                    .put("category_name", group.getString("category_name")).put("parent_id", 0));
        }
        return out;
    }

    // the items of one category, or of all when categoryId is null, each with its category_id
    private JSONArray items(String kind, String list, String categoryId) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray groups = catalogue.optJSONArray(kind);
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            if (categoryId != null && !categoryId.equals(group.getString("category_id"))) {
                continue;
            }
            JSONArray items = group.optJSONArray(list);
            for (int j = 0; items != null && j < items.length(); j++) {
                JSONObject item = new JSONObject(items.getJSONObject(j).toString());
                item.remove("info");
                item.remove("seasons");
                out.put(item.put("num", out.length() + 1).put("category_id", group.getString("category_id")));
            }
        }
        return out;
    }

    // whether the catalogue holds the stream <id>.<extension> of this kind (live, movie, or a
    // series episode), with the extension the playlist gives it
    private boolean hasStream(String kind, String file) throws Exception {
        int dot = file.lastIndexOf('.');
        String id = dot < 0 ? file : file.substring(0, dot);
        JSONObject item = null;
        if (kind.equals("series")) {
            JSONArray groups = catalogue.optJSONArray("series");
            for (int i = 0; groups != null && i < groups.length(); i++) {
                JSONArray series = groups.getJSONObject(i).optJSONArray("series");
                for (int j = 0; series != null && j < series.length(); j++) {
                    JSONObject seasons = series.getJSONObject(j).optJSONObject("seasons");
                    for (Iterator<String> numbers = seasons == null ? Collections.emptyIterator() : seasons.keys(); numbers.hasNext(); ) {
                        JSONArray episodes = seasons.getJSONArray(numbers.next());
                        for (int k = 0; k < episodes.length(); k++) {
                            item = episodes.getJSONObject(k).optString("id").equals(id) ? episodes.getJSONObject(k) : item;
                        }
                    }
                }
            }
        } else {
            item = find(kind.equals("live") ? "live" : "vod", "streams", "stream_id", id);
        }
        return dot > 0 && item != null && file.substring(dot + 1).equals(item.optString("container_extension", kind.equals("live") ? "ts" : "mp4"));
    }

    private JSONObject find(String kind, String list, String key, String id) throws Exception {
        JSONArray groups = catalogue.optJSONArray(kind);
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONArray items = groups.getJSONObject(i).optJSONArray(list);
            for (int j = 0; items != null && j < items.length(); j++) {
                if (items.getJSONObject(j).optString(key).equals(id)) {
                    return items.getJSONObject(j);
                }
            }
        }
        return null;
    }

    // TMDB details of the series or movie with this tmdb id: its fields, the seasons, the cast as
    // credits, a logo and the trailer as a YouTube video
    private JSONObject tmdb(String kind, String id) throws Exception {
        boolean tv = kind.equals("tv");
        JSONArray groups = catalogue.optJSONArray(tv ? "series" : "vod");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONArray items = groups.getJSONObject(i).optJSONArray(tv ? "series" : "streams");
            for (int j = 0; items != null && j < items.length(); j++) {
                JSONObject item = items.getJSONObject(j);
                if (!id.equals(item.optString("tmdb"))) {
                    continue;
                }
                JSONObject info = tv ? item : item.optJSONObject("info") == null ? new JSONObject() : item.getJSONObject("info");
                // The genres array holds a single entry with id 1, made from the catalogue's genre
                // string, where TMDB gives one entry per genre, each with its own id.
                JSONObject detail = new JSONObject().put("id", Integer.parseInt(id)).put(tv ? "name" : "title", item.optString("name"))
                        .put("overview", info.optString("plot")).put("tagline", info.optString("tagline"))
                        .put("genres", new JSONArray().put(new JSONObject().put("id", 1).put("name", info.optString("genre"))))
                        .put("backdrop_path", "/" + id + "-backdrop.png").put("poster_path", "/" + id + "-poster.png")
                        .put("images", new JSONObject().put("logos", new JSONArray().put(new JSONObject().put("file_path", "/" + id + "-logo.png"))));
                if (tv) {
                    detail.put("first_air_date", item.optString("releaseDate"));
                    JSONArray seasons = new JSONArray();
                    JSONObject episodes = item.optJSONObject("seasons") == null ? new JSONObject() : item.getJSONObject("seasons");
                    for (Iterator<String> numbers = episodes.keys(); numbers.hasNext(); ) {
                        String number = numbers.next();
                        seasons.put(new JSONObject().put("season_number", Integer.parseInt(number)).put("name", "Season " + number)
                                .put("episode_count", episodes.getJSONArray(number).length()).put("poster_path", "/" + id + "-season-" + number + ".png"));
                    }
                    detail.put("seasons", seasons);
                } else {
                    detail.put("release_date", info.optString("releasedate"));
                    String[] duration = info.optString("duration", "0:0:0").split(":");
                    detail.put("runtime", Integer.parseInt(duration[0]) * 60 + Integer.parseInt(duration[1]));
                }
                JSONArray cast = new JSONArray();
                for (String name : info.optString("cast").split(",")) {
                    if (!name.trim().isEmpty()) {
                        // The character is left empty for every cast member, where TMDB gives each
                        // cast entry its role.
                        cast.put(new JSONObject().put("name", name.trim()).put("character", "").put("profile_path", "/" + id + "-cast-" + cast.length() + ".png"));
                    }
                }
                JSONArray videos = new JSONArray();
                if (!info.optString("youtube_trailer").isEmpty()) {
                    videos.put(new JSONObject().put("site", "YouTube").put("type", "Trailer").put("name", item.optString("name") + " trailer")
                            .put("key", info.getString("youtube_trailer")));
                }
                // Credits, images and videos are included on every answer, while TMDB adds them
                // only when append_to_response asks for them.
                return detail.put("credits", new JSONObject().put("cast", cast)).put("videos", new JSONObject().put("results", videos));
            }
        }
        return null;
    }

    // get.php: the account's live channels and movies as an M3U playlist
    private String playlist(String username, String password) throws Exception {
        StringBuilder m3u = new StringBuilder("#EXTM3U\n");
        String[][] kinds = {{"live", "streams", "live", "ts"}, {"vod", "streams", "movie", "mp4"}};
        for (String[] kind : kinds) {
            JSONArray groups = catalogue.optJSONArray(kind[0]);
            for (int i = 0; groups != null && i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                JSONArray items = group.optJSONArray(kind[1]);
                for (int j = 0; items != null && j < items.length(); j++) {
                    JSONObject item = items.getJSONObject(j);
                    m3u.append("#EXTINF:-1 tvg-logo=\"").append(item.optString("stream_icon")).append("\" group-title=\"")
                            .append(group.getString("category_name")).append("\",").append(item.optString("name")).append('\n')
                            .append(url()).append('/').append(kind[2]).append('/').append(username).append('/').append(password).append('/')
                            .append(item.get("stream_id")).append('.').append(item.optString("container_extension", kind[3])).append('\n');
                }
            }
        }
        return m3u.toString();
    }
}
