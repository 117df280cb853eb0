// Stand-in for the activation panel that the app's domains, fallback URLs and admin link point
// at (its real hosts are hidden or redacted). A plain com.sun.net.httpserver server on this
// machine, for tests and the start only. It keeps the registered devices with their device keys,
// the main and fallback domains and the domain list, and answers each endpoint from that data,
// encoding payloads with the app's own MediaUtils.
package standin;

import app.crypto.MediaUtils;
import app.ui.AppConfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PanelServer {
    // null: the lookup has no answer
    public volatile String mainDomain;
    public volatile String fallbackDomain;
    // the contact info shown on Home: info, email, phone
    public volatile JSONObject contact;
    // the app's latest version, for the settings' version check
    public volatile String latestVersion;
    public final List<String> domains = Collections.synchronizedList(new ArrayList<>());
    // MAC address -> device key
    public final Map<String, String> deviceKeys = new ConcurrentHashMap<>();
    // how the next user-info requests fail, one each: "503" (server error) or "html" (an HTML page)
    public final Queue<String> userInfoFaults = new ConcurrentLinkedQueue<>();
    // MAC address -> its activated playlist URL, and its saved settings
    public final Map<String, String> playlists = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> settings = new ConcurrentHashMap<>();
    // the paths asked for, in order
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public PanelServer(JSONObject data) throws IOException {
        mainDomain = data.optString("main_domain", null);
        fallbackDomain = data.optString("fallback_domain", null);
        contact = data.optJSONObject("contact");
        latestVersion = data.optString("latest_version", null);
        JSONArray list = data.optJSONArray("domains");
        for (int i = 0; list != null && i < list.length(); i++) {
            domains.add(list.optString(i));
        }
        JSONObject devices = data.optJSONObject("devices");
        for (Iterator<String> macs = devices == null ? Collections.emptyIterator() : devices.keys(); macs.hasNext(); ) {
            String mac = macs.next();
            deviceKeys.put(mac, devices.optString(mac));
        }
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
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String reply;
        try {
            switch (path) {
                case "/api/main_domain.php":
                    reply = domainReply("main_domain", mainDomain);
                    break;
                case "/fallback/config.json":
                    reply = domainReply("main_domain", fallbackDomain);
                    break;
                case "/api/register.php": {
                    String mac = MediaUtils.parseEncodedJson(new JSONObject(body).getString("data")).getString("mac_address");
                    reply = new JSONObject().put("status", "success")
                            .put("data", MediaUtils.encodeJsonPayload(new JSONObject().put("device_key", deviceKey(mac)).toString())).toString();
                    break;
                }
                case "/api/playlist_activate.php": {
                    // a known device and a well-formed Xtream playlist URL
                    JSONObject fields = MediaUtils.parseEncodedJson(new JSONObject(body).getString("data"));
                    java.net.URI playlist = new java.net.URI(fields.optString("playlist_url"));
                    String query = "&" + playlist.getQuery() + "&";
                    boolean ok = deviceKeys.containsKey(fields.optString("mac_address")) && playlist.getHost() != null
                            && playlist.getScheme().startsWith("http") && query.matches(".*&username=[^&]+&.*")
                            && query.matches(".*&password=[^&]+&.*") && !fields.optString("server_name").isEmpty();
                    if (ok) {
                        playlists.put(fields.getString("mac_address"), fields.getString("playlist_url"));
                    }
                    reply = new JSONObject().put("status", ok ? "success" : "error").toString();
                    break;
                }
                case "/api/save_settings.php": {
                    JSONObject fields = MediaUtils.parseEncodedJson(new JSONObject(body).getString("data"));
                    boolean known = deviceKeys.containsKey(fields.optString("mac_address"));
                    if (known) {
                        settings.put(fields.getString("mac_address"), fields);
                    }
                    reply = new JSONObject().put("status", known ? "success" : "error").toString();
                    break;
                }
                case "/api/contact_info.php":
                    reply = contact == null ? null : contact.toString();
                    break;
                case "/api/domains.php":
                case "/fallback/domains.json":
                    reply = domainList().toString();
                    break;
                case "/rest/v1/surfix_ibo":
                    reply = domains.isEmpty() ? "[]" : new JSONArray().put(domainList().put("id", 1)).toString();
                    break;
                case "/api/user_infomation.php": {
                    String fault = userInfoFaults.poll();
                    if (fault == null) {
                        reply = userInfo(body);
                    } else {
                        status = "503".equals(fault) ? 503 : 200;
                        reply = "<!DOCTYPE html><html><body>Site unavailable</body></html>";
                    }
                    break;
                }
                default:
                    if (path.startsWith("/version/") && latestVersion != null) {
                        // an update only for an older version
                        String version = path.substring("/version/".length());
                        reply = version.compareTo(latestVersion) < 0 ? "Version " + latestVersion + " is available." : "";
                        break;
                    }
                    status = 404;
                    reply = new JSONObject().put("status", "error").toString();
            }
        } catch (Exception e) {
            status = 400;
            reply = "{\"status\":\"error\"}";
        }
        if (reply == null) {
            status = 404;
            reply = "{\"status\":\"error\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.startsWith("<") ? "text/html" : "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String domainReply(String key, String domain) throws Exception {
        return domain == null ? null
                : new JSONObject().put("data", MediaUtils.encodeJsonPayload(new JSONObject().put(key, domain).toString())).toString();
    }

    private JSONObject domainList() throws Exception {
        JSONArray list;
        synchronized (domains) {
            list = new JSONArray(domains);
        }
        return new JSONObject().put("data", MediaUtils.encodeJsonPayload(new JSONObject().put("domains", list).toString()));
    }

    private String userInfo(String body) throws Exception {
        String mac = new JSONObject(MediaUtils.decryptPayload(AppConfig.payloadKey, new JSONObject(body).getString("data"))).getString("mac_address");
        JSONObject info = new JSONObject().put("mac_address", mac).put("device_key", deviceKey(mac));
        return new JSONObject().put("data", MediaUtils.encryptPayload(AppConfig.payloadKey, info.toString())).toString();
    }

    // A device seen for the first time is registered with a key computed from its MAC address.
    private String deviceKey(String mac) {
        return deviceKeys.computeIfAbsent(mac, m -> String.format("%06d", Math.floorMod(m.hashCode(), 1000000)));
    }
}
