// Stand-in for the happi.dev music API (search and lyrics endpoints): a loopback HTTP server
// serving tracks from a local JSON data file.
package happi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HappiServer {
    private static final Pattern LYRICS_PATH =
            Pattern.compile("/v1/music/artists/(\\d+)/albums/(\\d+)/tracks/(\\d+)/lyrics/?");
    private static final Gson GSON = new Gson();

    private final JsonArray tracks;

    private HappiServer(JsonArray tracks) {
        this.tracks = tracks;
    }

    /** Usage: HappiServer [port] [data file]; port 0 (default) picks a free port. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String data = args.length > 1 ? args[1] : "stubs/happi/happi-data.json";
        HttpServer server = start(port, data);
        System.out.println("happi stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on 127.0.0.1:port (0 = free port); read the port from getAddress(). */
    public static HttpServer start(int port, String dataFile) throws IOException {
        JsonArray tracks;
        try (Reader reader = Files.newBufferedReader(Path.of(dataFile), StandardCharsets.UTF_8)) {
            tracks = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("tracks");
        }
        HappiServer happi = new HappiServer(tracks);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", happi::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            String key = query.get("apikey");
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, error("Method not allowed"));
            } else if (key == null || key.isEmpty()) {
                send(ex, 401, error("Authentication failed: missing apikey"));
            } else if (path.equals("/v1/music") || path.equals("/v1/music/")) {
                send(ex, 200, search(baseUrl(ex), query));
            } else {
                Matcher m = LYRICS_PATH.matcher(path);
                if (m.matches()) {
                    JsonObject lyrics = lyrics(baseUrl(ex), Integer.parseInt(m.group(1)),
                            Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
                    if (lyrics != null)
                        send(ex, 200, lyrics);
                    else
                        send(ex, 404, error("Lyrics not found"));
                } else {
                    // Only search and lyrics are served here, so the artist, album and track links
                    // in the api_* fields get 404, unlike on the real API.
                    send(ex, 404, error("Not found"));
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, error(String.valueOf(e)));
        }
    }

    private JsonObject search(String base, Map<String, String> query) {
        String q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        int limit = 20;
        if (query.get("limit") != null)
            limit = Integer.parseInt(query.get("limit"));
        JsonArray result = new JsonArray();
        for (JsonElement e : tracks) {
            if (result.size() >= limit)
                break;
            JsonObject t = e.getAsJsonObject();
            if (str(t, "track").toLowerCase(Locale.ROOT).contains(q)
                    || str(t, "artist").toLowerCase(Locale.ROOT).contains(q)) {
                JsonObject r = new JsonObject();
                r.addProperty("track", str(t, "track"));
                r.addProperty("id_track", t.get("id_track").getAsInt());
                r.addProperty("haslyrics", hasLyrics(t));
                r.addProperty("artist", str(t, "artist"));
                r.addProperty("id_artist", t.get("id_artist").getAsInt());
                r.addProperty("album", str(t, "album"));
                r.addProperty("id_album", t.get("id_album").getAsInt());
                // This server has no route for these cover URLs, so fetching one gives 404,
                // whereas the real service serves the images.
                r.addProperty("cover", base + "/v1/music/covers/" + t.get("id_album").getAsInt() + ".jpg");
                addApiLinks(r, base, t);
                result.add(r);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("length", result.size());
        body.add("result", result);
        return body;
    }

    private JsonObject lyrics(String base, int idArtist, int idAlbum, int idTrack) {
        for (JsonElement e : tracks) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id_track").getAsInt() != idTrack || t.get("id_album").getAsInt() != idAlbum
                    || t.get("id_artist").getAsInt() != idArtist || !hasLyrics(t))
                continue;
            JsonObject r = new JsonObject();
            r.addProperty("artist", str(t, "artist"));
            r.addProperty("id_artist", idArtist);
            r.addProperty("track", str(t, "track"));
            r.addProperty("id_track", idTrack);
            r.addProperty("id_album", idAlbum);
            r.addProperty("album", str(t, "album"));
            r.addProperty("lyrics", str(t, "lyrics"));
            addApiLinks(r, base, t);
            r.addProperty("copyright_label", str(t, "copyright_label"));
            r.addProperty("copyright_notice", str(t, "copyright_notice"));
            r.addProperty("copyright_text", str(t, "copyright_text"));
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.addProperty("length", 1);
            body.add("result", r);
            return body;
        }
        return null;
    }

    private static void addApiLinks(JsonObject r, String base, JsonObject t) {
        String artist = base + "/v1/music/artists/" + t.get("id_artist").getAsInt();
        String album = artist + "/albums/" + t.get("id_album").getAsInt();
        String track = album + "/tracks/" + t.get("id_track").getAsInt();
        r.addProperty("api_artist", artist);
        r.addProperty("api_albums", artist + "/albums");
        r.addProperty("api_album", album);
        r.addProperty("api_tracks", album + "/tracks");
        r.addProperty("api_track", track);
        r.addProperty("api_lyrics", track + "/lyrics");
    }

    private static boolean hasLyrics(JsonObject t) {
        return t.has("haslyrics") && t.get("haslyrics").getAsBoolean();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null)
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        return "http://" + host;
    }

    /** Query values are URL-decoded, so '+' reads as a space. */
    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null)
            return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static JsonObject error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("error", message);
        return body;
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
