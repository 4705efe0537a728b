/*
 * Stand-in for the app's API backend (the host fm.xiami.util.UrlUtil.apiHost names): a small JDK HTTP
 * server on 127.0.0.1. It answers the API methods of GET /sdk?method=... (envelope
 * {"status","data","err"}) and the OAuth endpoint POST /sdk/oauth2/token, computing each answer from
 * catalogue.json beside this file, and serves the files its data names: generated PNG covers, WAV tones,
 * LRC/TRC lyrics, m3u8 playlists and MV media (an audio-only WAV tone). api_sig is ignored. Nothing here
 * makes a user VIP; platform tokens are accepted only if code registers them in havanaTokens.
 * Use: int port = ApiServer.start(); (or start(port), 0 = free port) ... ApiServer.stop();
 * the app reaches it with UrlUtil.apiHost = "127.0.0.1:" + port set before XiamiOAuth loads.
 * Method names chosen for the two calls no code names: User.profile (UserController.getUser) and
 * Search.hotWords (HotWordsController.getHotWords).
 */
package com.selvanix.tv.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ApiServer {
    public static final String USER_PROFILE = "User.profile";
    public static final String HOT_WORDS = "Search.hotWords";
    /** Platform (havana) tokens this backend accepts: token -> havana id. Empty unless code adds one. */
    public static final Map<String, Long> havanaTokens = new ConcurrentHashMap<>();

    private static final String DATA = "catalogue.json";
    private static final int SECONDS = 6;
    /** Token lives in seconds: -Dapi.accessTokenLife (3600 by default), -Dapi.refreshTokenLife (no end by default). */
    private static final int ACCESS_LIFE = Integer.getInteger("api.accessTokenLife", 3600);
    private static final int REFRESH_LIFE = Integer.getInteger("api.refreshTokenLife", Integer.MAX_VALUE);
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<String, long[]> accessTokens = new ConcurrentHashMap<>(); // -> {user id, expiry ms}
    private static final Map<String, long[]> refreshTokens = new ConcurrentHashMap<>(); // -> {user id, expiry ms}
    private static HttpServer server;
    private static ExecutorService pool;
    private static JsonObject cat;
    private static String base = "";

    private ApiServer() {
    }

    private static class Fail extends RuntimeException {
        Fail(String err) {
            super(err);
        }
    }

    public static int start() throws IOException {
        return start(0);
    }

    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            catalogue();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", ApiServer::handle);
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(pool);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return server.getAddress().getPort();
    }

    /** Stops the server; the next start reloads the catalogue and forgets issued tokens. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
            cat = null;
            accessTokens.clear();
            refreshTokens.clear();
        }
    }

    /** The live catalogue the answers are computed from (loaded on first use). */
    public static synchronized JsonObject catalogue() throws IOException {
        if (cat == null) {
            InputStream in = ApiServer.class.getResourceAsStream(DATA);
            if (in == null) {
                in = new FileInputStream("stubs/com/selvanix/tv/server/" + DATA);
            }
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                cat = JsonParser.parseReader(r).getAsJsonObject();
            }
        }
        return cat;
    }

    private static void handle(HttpExchange x) throws IOException {
        int code = 200;
        String path = x.getRequestURI().getPath(), type = "application/json; charset=UTF-8";
        byte[] body;
        try {
            Map<String, String> p = query(x.getRequestURI().getRawQuery());
            if ("POST".equals(x.getRequestMethod())) {
                p.putAll(query(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            synchronized (ApiServer.class) {
                if (path.equals("/sdk/oauth2/token")) {
                    JsonObject o = token(p);
                    code = o.has("error") ? 400 : 200;
                    type = "application/json";
                    body = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("/sdk") || path.equals("/sdk/")) {
                    JsonObject env = new JsonObject();
                    try {
                        JsonElement data = abs(call(String.valueOf(p.get("method")), p));
                        env.addProperty("status", "ok");
                        env.add("data", data);
                        env.add("err", JsonNull.INSTANCE);
                    } catch (Fail f) {
                        env.addProperty("status", "failed");
                        env.add("data", JsonNull.INSTANCE);
                        env.addProperty("err", f.getMessage());
                    }
                    body = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = media(path);
                    type = path.endsWith(".png") ? "image/png" : path.endsWith(".wav") ? "audio/wav"
                            : path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "text/plain; charset=UTF-8";
                }
            }
            if (body == null) {
                code = 404;
                body = "not found".getBytes();
            }
        } catch (RuntimeException e) {
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    private static JsonElement call(String m, Map<String, String> p) {
        switch (m) {
            case "Albums.detail":
                return album(byId("albums", "album_id", num(p, "id")), true);
            case "Rank.getNewAlbum":
                return page("albums", sort(all("albums"), "gmt_publish").stream().map(a -> album(a, false)), p);
            case "Artists.detail":
                return artist(byId("artists", "artist_id", num(p, "id")));
            case "Artists.hotSongs": {
                String name = byId("artists", "artist_id", num(p, "id")).get("artist_name").getAsString();
                return page("songs", songs(s -> s.get("singers").getAsString().contains(name)).stream(), p);
            }
            case "Artists.albums": {
                long id = byId("artists", "artist_id", num(p, "id")).get("artist_id").getAsLong();
                return page("albums", all("albums").stream().filter(a -> a.get("artist_id").getAsLong() == id).map(a -> album(a, false)), p);
            }
            case "Artists.hotArtists":
                return page("artists", all("artists").stream().map(ApiServer::artist), p);
            case "Mobile.figureImage": {
                String type = need(p, "type");
                JsonArray a = new JsonArray();
                all("banners").stream().filter(b -> b.get("type").getAsString().equals(type)).forEach(a::add);
                return a;
            }
            case "Mobile.configure":
                return obj("timestamp", new JsonPrimitive(System.currentTimeMillis() / 1000));
            case "Mobile.getSplashImage":
                return obj("image", new JsonPrimitive("/img/splash.png"));
            case "Collects.recommend":
                return page("collects", all("collects").stream().map(c -> collect(c, false)), p);
            case "Collects.detail":
                return collect(byId("collects", "list_id", num(p, "id")), true);
            case "Genre.albums": {
                long g = num(p, "id");
                return page("albums", all("albums").stream().filter(a -> a.get("genre").getAsLong() == g).map(a -> album(a, false)), p);
            }
            case "Genre.songs": {
                long g = num(p, "id");
                return page("songs", songs(s -> byId("albums", "album_id", s.get("album_id").getAsLong()).get("genre").getAsLong() == g).stream(), p);
            }
            case "Library.addSong": {
                JsonArray lib = user(p).getAsJsonArray("library");
                JsonPrimitive id = new JsonPrimitive(byId("songs", "song_id", num(p, "id")).get("song_id").getAsLong());
                lib.remove(id);
                lib.add(id);
                return new JsonObject();
            }
            case "Library.removeSong":
                user(p).getAsJsonArray("library").remove(new JsonPrimitive(num(p, "id")));
                return new JsonObject();
            case "Library.getSongs": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement id : user(p).getAsJsonArray("library")) {
                    list.add(0, song(byId("songs", "song_id", id.getAsLong())));
                }
                return page("songs", list.stream(), p);
            }
            case "Mv.musicList": {
                String type = p.getOrDefault("type", "all"), order = p.getOrDefault("order", "recommend");
                List<JsonObject> list = all("mvs").stream().filter(v -> type.equals("all") || v.get("language").getAsString().equals(type))
                        .collect(Collectors.toList());
                if (!order.equals("recommend")) {
                    list = sort(list, order.equals("hot") ? "play_count" : "gmt_publish");
                }
                return page("mvs", list.stream().map(ApiServer::mv), p);
            }
            case "Mv.detail":
                return mv(byId("mvs", "mv_id", num(p, "mv_id")));
            case "Oneid.get":
                return oneid(p);
            case "Playlog.add": {
                JsonObject s = byId("songs", "song_id", num(p, "id"));
                s.addProperty("play_count", (s.has("play_count") ? s.get("play_count").getAsLong() : 0) + 1);
                return new JsonObject();
            }
            case "Radios.detail": {
                long type = num(p, "type"), id = num(p, "id");
                JsonObject r = all("radios").stream().filter(o -> o.get("type").getAsLong() == type && o.get("id").getAsLong() == id)
                        .findFirst().orElseThrow(() -> new Fail("not_found"));
                return obj("songs", listed(r));
            }
            case "Rank.Song": {
                String type = need(p, "type");
                JsonObject r = all("ranks").stream().filter(o -> o.get("type").getAsString().equals(type)).findFirst()
                        .orElseThrow(() -> new Fail("not_found"));
                return obj("songs", listed(r));
            }
            case "Recommend.DailySongs": {
                List<Long> favs = new ArrayList<>();
                Matcher mt = Pattern.compile("\\((\\d+),").matcher(p.getOrDefault("ids", ""));
                while (mt.find()) {
                    favs.add(Long.parseLong(mt.group(1)));
                }
                String liked = songs(s -> favs.contains(s.get("song_id").getAsLong())).stream()
                        .map(s -> s.get("artist_name").getAsString()).collect(Collectors.joining("|"));
                String day = "daily:" + System.currentTimeMillis() / 86400000L;
                List<JsonObject> list = songs(s -> !favs.contains(s.get("song_id").getAsLong()));
                list.sort(Comparator.comparing((JsonObject s) -> !liked.contains(s.get("artist_name").getAsString()))
                        .thenComparingInt(s -> mix(day + s.get("song_id"))));
                return page("songs", list.stream(), Map.of("limit", "10"));
            }
            case "Search.songs": {
                String k = need(p, "key").toLowerCase();
                return page("songs", songs(s -> (s.get("song_name").getAsString() + "\n" + s.get("singers").getAsString() + "\n"
                        + s.get("album_name").getAsString()).toLowerCase().contains(k)).stream(), p);
            }
            case "Search.artists": {
                String k = need(p, "key").toLowerCase();
                return page("artists", all("artists").stream().filter(a -> a.get("artist_name").getAsString().toLowerCase().contains(k))
                        .map(ApiServer::artist), p);
            }
            case "Search.letter": {
                String k = need(p, "key").toLowerCase();
                JsonObject o = page("songs", songs(s -> s.get("song_head_letter").getAsString().startsWith(k)).stream(), p);
                o.add("artists", page("artists", all("artists").stream().filter(a -> a.get("artist_head_letter").getAsString().startsWith(k))
                        .map(ApiServer::artist), p).get("artists"));
                return o;
            }
            case HOT_WORDS: {
                JsonArray a = new JsonArray();
                cat.getAsJsonArray("hot_words").forEach(w -> a.add(obj("query", w)));
                return a;
            }
            case "Songs.detail":
                return obj("song", song(byId("songs", "song_id", num(p, "id"))));
            case "Songs.getTrackDetail": {
                JsonObject s = song(byId("songs", "song_id", num(p, "id")));
                JsonObject u = p.containsKey("access_token") && accessTokens.containsKey(p.get("access_token")) ? user(p) : null;
                boolean vip = u != null && !"0".equals(u.get("vip_role").getAsString());
                s.addProperty("track_url", "/audio/" + (vip && "h".equals(p.get("quality")) ? "h" : "l") + "/" + s.get("song_id") + ".wav");
                return s;
            }
            case USER_PROFILE: {
                JsonObject u = user(p).deepCopy();
                u.remove("library");
                u.remove("havana_id");
                return u;
            }
            default:
                throw new Fail("unknown_method");
        }
    }

    /** Oneid.get: havana token check, token exchange for this backend's tokens, account creation. */
    private static JsonElement oneid(Map<String, String> p) {
        String name = need(p, "name");
        JsonObject r = new JsonObject();
        Long havana = havanaTokens.get(p.getOrDefault("token", ""));
        JsonObject result = null;
        int state = 0;
        if (name.equals("oneid.havana.token.check")) {
            state = havana == null ? 23101 : 0;
            result = havana == null ? null : obj("havana_id", new JsonPrimitive(havana));
        } else if (name.equals("oneid.xiami.token.exchange")) {
            JsonObject u = havana == null ? null : userOf(havana);
            state = havana == null ? 23101 : u == null ? 23104 : 0;
            result = u == null ? null : issue(u);
        } else if (name.equals("oneid.connection.create")) {
            long h = num(p, "havana_id");
            if (!havanaTokens.containsValue(h)) {
                state = 23101;
            } else {
                JsonObject u = userOf(h);
                if (u == null) {
                    JsonArray users = cat.getAsJsonArray("users");
                    u = new JsonObject();
                    u.addProperty("user_id", all("users").stream().mapToLong(o -> o.get("user_id").getAsLong()).max().orElse(5000) + 1);
                    u.addProperty("nick_name", "用户" + h);
                    u.addProperty("vip_role", "0");
                    u.addProperty("havana_id", h);
                    u.add("library", new JsonArray());
                    users.add(u);
                }
                result = issue(u);
            }
        } else {
            throw new Fail("unknown_name");
        }
        r.addProperty("success", state == 0);
        r.addProperty("state", state);
        r.add("result", result);
        return r;
    }

    private static JsonObject userOf(long havana) {
        return all("users").stream().filter(u -> u.has("havana_id") && u.get("havana_id").getAsLong() == havana).findFirst().orElse(null);
    }

    private static JsonObject issue(JsonObject u) {
        String at = UUID.randomUUID().toString(), rt = UUID.randomUUID().toString();
        long id = u.get("user_id").getAsLong();
        accessTokens.put(at, new long[]{id, System.currentTimeMillis() + ACCESS_LIFE * 1000L});
        refreshTokens.put(rt, new long[]{id, System.currentTimeMillis() + REFRESH_LIFE * 1000L});
        JsonObject o = obj("access_token", new JsonPrimitive(at));
        o.addProperty("refresh_token", rt);
        o.addProperty("expires_in", ACCESS_LIFE);
        o.addProperty("token_type", "bearer");
        o.addProperty("xiami_id", id);
        o.addProperty("ret_code", true);
        return o;
    }

    /** The signed-in user of the request's access_token. */
    private static JsonObject user(Map<String, String> p) {
        String t = p.get("access_token");
        if (t == null || t.isEmpty()) {
            throw new Fail("need_login");
        }
        long[] a = accessTokens.get(t);
        if (a == null || a[1] < System.currentTimeMillis()) {
            throw new Fail("invalid_grant");
        }
        return byId("users", "user_id", a[0]);
    }

    /** POST /sdk/oauth2/token, refresh_token grant; the used refresh token is replaced. */
    private static JsonObject token(Map<String, String> p) {
        if (!"refresh_token".equals(p.get("grant_type"))) {
            return obj("error", new JsonPrimitive("unsupported_grant_type"));
        }
        long[] r = refreshTokens.remove(p.getOrDefault("refresh_token", ""));
        if (r == null || r[1] < System.currentTimeMillis()) {
            return obj("error", new JsonPrimitive("invalid_grant"));
        }
        JsonObject t = issue(byId("users", "user_id", r[0])), o = new JsonObject();
        for (String k : new String[]{"access_token", "token_type", "expires_in", "refresh_token"}) {
            o.add(k, t.get(k));
        }
        return o;
    }

    // ---- entities as the app reads them ----

    private static JsonObject song(JsonObject s) {
        JsonObject o = s.deepCopy(), al = byId("albums", "album_id", s.get("album_id").getAsLong());
        JsonObject ar = byId("artists", "artist_id", al.get("artist_id").getAsLong());
        o.add("album_name", al.get("album_name"));
        o.add("album_logo", al.get("album_logo"));
        o.add("artist_id", ar.get("artist_id"));
        o.add("artist_name", ar.get("artist_name"));
        if (!o.has("singers")) {
            o.add("singers", ar.get("artist_name"));
        }
        return o;
    }

    private static List<JsonObject> songs(Predicate<JsonObject> f) {
        return all("songs").stream().map(ApiServer::song).filter(f).collect(Collectors.toList());
    }

    private static JsonArray listed(JsonObject holder) {
        JsonArray a = new JsonArray();
        holder.getAsJsonArray("song_ids").forEach(id -> a.add(song(byId("songs", "song_id", id.getAsLong()))));
        return a;
    }

    private static JsonObject album(JsonObject a, boolean withSongs) {
        JsonObject o = a.deepCopy(), ar = byId("artists", "artist_id", a.get("artist_id").getAsLong());
        o.remove("genre");
        o.add("artist_name", ar.get("artist_name"));
        o.add("artist_avatar", ar.get("logo"));
        List<JsonObject> list = songs(s -> s.get("album_id").equals(a.get("album_id")));
        o.addProperty("song_count", list.size());
        if (withSongs) {
            JsonArray arr = new JsonArray();
            list.forEach(arr::add);
            o.add("songs", arr);
        }
        return o;
    }

    private static JsonObject artist(JsonObject a) {
        JsonObject o = a.deepCopy();
        String name = a.get("artist_name").getAsString();
        o.addProperty("albums_count", all("albums").stream().filter(al -> al.get("artist_id").equals(a.get("artist_id"))).count());
        o.addProperty("songs_count", songs(s -> s.get("singers").getAsString().contains(name)).size());
        return o;
    }

    private static JsonObject collect(JsonObject c, boolean withSongs) {
        JsonObject o = c.deepCopy();
        JsonArray songs = listed(o);
        o.remove("song_ids");
        o.addProperty("songs_count", songs.size());
        if (withSongs) {
            o.add("songs", songs);
        }
        return o;
    }

    private static JsonObject mv(JsonObject v) {
        JsonObject o = v.deepCopy();
        JsonArray artists = new JsonArray();
        o.remove("artist_ids").getAsJsonArray().forEach(id -> artists.add(artist(byId("artists", "artist_id", id.getAsLong()))));
        o.add("artist_list", artists);
        return o;
    }

    // ---- media ----

    private static byte[] media(String path) throws IOException {
        String[] seg = path.split("/");
        String file = seg[seg.length - 1];
        long id = file.matches("\\d+\\..*") ? Long.parseLong(file.substring(0, file.indexOf('.'))) : -1;
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            return png(path.hashCode() & 0x7f7f7f | 0x303030, 120);
        }
        if (seg.length == 4 && seg[1].equals("audio") && file.endsWith(".wav") && find("songs", "song_id", id) != null) {
            return wav(220 * Math.pow(2, id % 12 / 12.0), seg[2].equals("h") ? 44100 : 22050);
        }
        if (seg.length == 4 && seg[1].equals("mv") && file.endsWith(".wav") && find("mvs", "mv_id", id) != null) {
            return wav(330 * Math.pow(2, id % 7 / 12.0), seg[2].equals("hd") || seg[2].equals("ud") ? 44100 : 22050);
        }
        if (path.startsWith("/mv/") && file.endsWith(".m3u8") && find("mvs", "mv_id", id) != null) {
            StringBuilder b = new StringBuilder("#EXTM3U\n");
            String[] q = {"ld", "sd", "hd", "ud"};
            for (int i = 0; i < q.length; i++) {
                b.append("#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=").append(400000 << i).append('\n')
                        .append(base).append("/mv/").append(q[i]).append('/').append(id).append(".wav\n");
            }
            return b.toString().getBytes(StandardCharsets.UTF_8);
        }
        JsonObject s = find("songs", "song_id", id);
        boolean trc = path.endsWith(".trc");
        if (s == null || !path.equals(s.has(trc ? "lyric_trc" : "lyric_file") ? s.get(trc ? "lyric_trc" : "lyric_file").getAsString() : null)) {
            return null;
        }
        s = song(s);
        String[] lines = {s.get("song_name").getAsString(), s.get("singers").getAsString(), s.get("album_name").getAsString(),
                s.get("song_name").getAsString()};
        StringBuilder b = new StringBuilder("[ti:" + lines[0] + "]\n[ar:" + lines[1] + "]\n[al:" + lines[2] + "]\n");
        for (int i = 0; i < lines.length; i++) {
            int at = 500 + i * 1400, per = 1200 / lines[i].length();
            b.append(String.format("[%02d:%02d.%02d]", at / 60000, at / 1000 % 60, at % 1000 / 10));
            for (char c : lines[i].toCharArray()) {
                b.append(trc ? "<" + per + ">" + c : String.valueOf(c));
            }
            b.append('\n');
        }
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** SECONDS of a mono 16-bit PCM sine tone as a WAV file, faded in and out. */
    private static byte[] wav(double freq, int rate) {
        int n = rate * SECONDS;
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(n * 2);
        for (int i = 0; i < n; i++) {
            double fade = Math.min(1, Math.min(i, n - i) / (rate * 0.05));
            b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000 * fade));
        }
        return b.array();
    }

    /** A size x size PNG of one colour with a lighter diagonal band. */
    private static byte[] png(int rgb, int size) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    int c = Math.abs(x - y) < size / 8 ? rgb | 0x808080 : rgb;
                    z.write(new byte[]{(byte) (c >> 16), (byte) (c >> 8), (byte) c});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes());
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- helpers ----

    private static List<JsonObject> all(String key) {
        List<JsonObject> list = new ArrayList<>();
        cat.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static JsonObject find(String key, String idKey, long id) {
        return all(key).stream().filter(o -> o.get(idKey).getAsLong() == id).findFirst().orElse(null);
    }

    private static JsonObject byId(String key, String idKey, long id) {
        JsonObject o = find(key, idKey, id);
        if (o == null) {
            throw new Fail("not_found");
        }
        return o;
    }

    private static List<JsonObject> sort(List<JsonObject> list, String key) {
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get(key).getAsLong()).reversed());
        return list;
    }

    /** One page (page, limit; defaults 1, 50) of the items under key, with "more". */
    private static JsonObject page(String key, Stream<JsonObject> items, Map<String, String> p) {
        List<JsonObject> list = items.collect(Collectors.toList());
        int pg = (int) Math.max(1, p.containsKey("page") ? num(p, "page") : 1);
        int limit = (int) Math.max(1, p.containsKey("limit") ? num(p, "limit") : 50);
        int from = (int) Math.min(list.size(), (long) (pg - 1) * limit), to = Math.min(list.size(), from + limit);
        JsonArray a = new JsonArray();
        list.subList(from, to).forEach(a::add);
        JsonObject o = obj(key, a);
        o.addProperty("more", to < list.size());
        return o;
    }

    private static int mix(String s) {
        int h = s.hashCode();
        h = (h ^ h >>> 16) * 0x85ebca6b;
        h = (h ^ h >>> 13) * 0xc2b2ae35;
        return h ^ h >>> 16;
    }

    private static JsonObject obj(String k, JsonElement v) {
        JsonObject o = new JsonObject();
        o.add(k, v);
        return o;
    }

    private static String need(Map<String, String> p, String k) {
        String v = p.get(k);
        if (v == null || v.isEmpty()) {
            throw new Fail("missing_" + k);
        }
        return v;
    }

    private static long num(Map<String, String> p, String k) {
        try {
            return Long.parseLong(need(p, k).trim());
        } catch (NumberFormatException e) {
            throw new Fail("bad_" + k);
        }
    }

    /** Copy with every string that is a server path ("/...") made absolute. */
    private static JsonElement abs(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(en -> o.add(en.getKey(), abs(en.getValue())));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(abs(x)));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    private static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<>();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (!kv.isEmpty()) {
                    m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                            i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }
}
