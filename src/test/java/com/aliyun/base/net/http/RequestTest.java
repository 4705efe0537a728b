/*
 * Runs Request against a JDK HttpServer on a free loopback port. It checks that parameters are
 * encoded into the query and a gzip body is decoded, that a non-200 status without a callback
 * throws HttpRequestException, and that one request failing leaves another thread's open request
 * to finish. Two latches hold /slow open while the failing request runs.
 */
package com.aliyun.base.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.aliyun.base.exception.HttpRequestException;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestTest {

    private HttpServer server;
    private String base;
    /**
     * slowArrived opens once /slow has been entered; slowMayAnswer keeps /slow from answering
     * until the test counts it down.
     */
    private final CountDownLatch slowArrived = new CountDownLatch(1), slowMayAnswer = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with its raw query, gzip-encoded; /missing answers 404.
        server.createContext("/echo", exchange -> {
            // The raw query keeps its percent-encoding, so the body shows exactly what the client
            // sent.
            byte[] body = exchange.getRequestURI().getRawQuery().getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            // A length of 0 sends the body chunked, with no length known in advance.
            exchange.sendResponseHeaders(200, 0);
            // Closing the gzip stream writes its trailer and closes the response body, which ends
            // the exchange.
            try (OutputStream out = new GZIPOutputStream(exchange.getResponseBody())) {
                out.write(body);
            }
        });
        server.createContext("/slow", exchange -> {
            slowArrived.countDown();
            try {
                // The wait is bounded at 10 s, so a test that never releases the latch cannot keep
                // this server thread stuck.
                slowMayAnswer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // 4 is the byte length of "slow".
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("slow".getBytes("UTF-8"));
            exchange.close();
        });
        server.createContext("/missing", exchange -> {
            // -1 means no body at all.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.setExecutor(Executors.newCachedThreadPool()); // /slow waits while /missing answers
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getSendsEncodedParamsAndReadsAGzipBody() throws Exception {
        Request request = new Request(Request.HttpMethod.Get, base + "/echo");
        // "a b*" must arrive as a%20b%2A: the space as %20 rather than +, and the asterisk
        // escaped.
        request.addParam(new BasicNameValuePair("q", "a b*"));
        request.addParam(new BasicNameValuePair("n", "1"));

        Response response = request.execute();

        assertEquals(200, response.getHttpStatusCode());
        assertEquals("q=a%20b%2A&n=1", response.getString());
    }

    @Test
    public void aStatusOtherThan200WithoutCallbackThrows() throws Exception {
        try {
            new Request(Request.HttpMethod.Get, base + "/missing").execute();
            // Reached only if execute returned instead of throwing.
            fail();
        } catch (HttpRequestException expected) {
        }
    }

    @Test
    public void aFailedRequestLeavesAnotherThreadsRequestRunning() throws Exception {
        // Exceptions become text, so that a failure shows up in the final assert rather than as an
        // ExecutionException.
        CompletableFuture<String> slow = CompletableFuture.supplyAsync(() -> {
            try {
                // a POST, which no retry would send again
                return new Request(Request.HttpMethod.Post, base + "/slow").execute().getString();
            } catch (Exception e) {
                return e.toString();
            }
        });
        // The failing request is sent only after the slow one has reached the server.
        slowArrived.await(10, TimeUnit.SECONDS);
        try {
            new Request(Request.HttpMethod.Get, base + "/missing").execute();
            fail();
        } catch (HttpRequestException expected) {
        }
        // /slow may answer only now that the other request has failed; its body must still arrive
        // intact.
        slowMayAnswer.countDown();
        assertEquals("slow", slow.get(10, TimeUnit.SECONDS));
    }
}
