/* Rules of the stand-in API server (stubs/.../ApiServer) that the app's jobs rest on. */
package com.selvanix.tv.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ApiServerTest {
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        base = "http://127.0.0.1:" + ApiServer.start() + "/sdk";
    }

    @AfterClass
    public static void stop() {
        ApiServer.stop();
    }

    private static String call(String url, String post) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (post != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(post.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return c.getResponseCode() + " " + c.getContentType() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static JsonObject api(String query) throws Exception {
        String r = call(base + "?" + query + "&v=1.1&api_sig=ignored", null);
        return JsonParser.parseString(r.substring(r.indexOf('{'))).getAsJsonObject();
    }

    @Test
    public void letterSearchMatchesInitialsOfSongsAndArtists() throws Exception {
        JsonObject data = api("method=Search.letter&key=L").getAsJsonObject("data");
        StringBuilder names = new StringBuilder();
        data.getAsJsonArray("songs").forEach(s -> names.append(s.getAsJsonObject().get("song_name").getAsString()).append(' '));
        assertEquals("两只老虎 蓝色港湾 ", names.toString());
        assertEquals("林海", data.getAsJsonArray("artists").get(0).getAsJsonObject().get("artist_name").getAsString());
    }

    @Test
    public void mvListPagesWithMoreAndUnknownMethodFails() throws Exception {
        JsonObject first = api("method=Mv.musicList&type=all&order=new&limit=4&page=1").getAsJsonObject("data");
        JsonObject last = api("method=Mv.musicList&type=all&order=new&limit=4&page=2").getAsJsonObject("data");
        assertEquals(4, first.getAsJsonArray("mvs").size());
        assertTrue(first.get("more").getAsBoolean());
        assertEquals(2, last.getAsJsonArray("mvs").size());
        assertFalse(last.get("more").getAsBoolean());
        JsonObject failed = api("method=Mv.none");
        assertEquals("failed", failed.get("status").getAsString());
        assertEquals("unknown_method", failed.get("err").getAsString());
    }

    @Test
    public void tokenEndpointAnswersInvalidGrantForUnknownRefreshToken() throws Exception {
        assertEquals("400 application/json {\"error\":\"invalid_grant\"}",
                call(base + "/oauth2/token", "grant_type=refresh_token&refresh_token=unknown&client_id=YOUR_OAUTH_APP_KEY"));
    }
}
