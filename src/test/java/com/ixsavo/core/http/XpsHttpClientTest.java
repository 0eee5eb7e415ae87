/*
 * Tests XpsHttpClient.doPost against a local JDK HttpServer that plays the XPS server. Each test
 * gets a fresh server on a free port. The shared XHttpHeaders singleton is given key "k1" and
 * secret "s1". answer() reads the XPS-Action header to pick a plain, gzipped or failing reply. It
 * also echoes whether the XPS-SIGN header equals the MD5 of secret, key and body, so the expected
 * bytes prove that the client signed the request.
 */
package com.ixsavo.core.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XpsHttpClientTest {
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 means the system default, so
        // parallel runs do not clash on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        // The real port is only known after start(), so the base URL is built from the bound
        // address.
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        XHttpHeaders.getInstance().init(RuntimeEnvironment.getApplication());
        // These credentials must match the "s1" secret that answer() hashes, or every reply would
        // end in ":false".
        XHttpHeaders.getInstance().setSignCredentials("k1", "s1");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Echoes the action and its signed body; "gzip" answers gzipped, "fail" answers an XPS error. */
    private void answer(HttpExchange ex) throws java.io.IOException {
        String action = ex.getRequestHeaders().getFirst("XPS-Action");
        byte[] body = ex.getRequestBody().readAllBytes();
        String sign = ex.getRequestHeaders().getFirst("XPS-SIGN");
        String key = ex.getRequestHeaders().getFirst("XPS-KEY");
        byte[] reply = (action + ":" + new String(body, "UTF-8") + ":"
                + sign.equals(md5Hex("s1" + key + new String(body, "UTF-8")))).getBytes("UTF-8");
        if ("fail".equals(action)) {
            ex.getResponseHeaders().add("XPS-Error", "104");
            // A length of -1 sends the 403 with no response body.
            ex.sendResponseHeaders(403, -1);
        } else if ("gzip".equals(action)) {
            ex.getResponseHeaders().add("XPS-Error", "0");
            ex.getResponseHeaders().add("Content-Encoding", "gzip");
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            // Closing the GZIP stream writes its trailer, so zipped.size() below counts the
            // complete compressed payload.
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(reply);
            }
            // Content-Length is the compressed size, not reply.length.
            ex.sendResponseHeaders(200, zipped.size());
            ex.getResponseBody().write(zipped.toByteArray());
        } else {
            ex.getResponseHeaders().add("XPS-Error", "0");
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
        }
        ex.close();
    }

    private static String md5Hex(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, giving 32 characters for the
            // 16-byte MD5.
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void doPostReadsPlainGzipAndErrorReplies() throws Exception {
        XpsHttpClient client = new XpsHttpClient();
        // The echoed body "<q/>" and a trailing "true" show that the body arrived unchanged and
        // the signature matched.
        assertArrayEquals("query:<q/>:true".getBytes("UTF-8"),
                client.doPost(url + "/xps", "query", "<q/>".getBytes("UTF-8")));
        assertEquals(0, client.resultCode);
        assertEquals(200, client.httpStatus);

        // The expected value is the uncompressed text, so doPost must decode the gzip
        // Content-Encoding itself.
        assertArrayEquals("gzip:<z/>:true".getBytes("UTF-8"),
                client.doPost(url + "/xps", "gzip", "<z/>".getBytes("UTF-8")));
        assertEquals(0, client.resultCode);

        // A 403 makes doPost return null, and the client's status fields carry the failure
        // instead.
        assertNull(client.doPost(url + "/xps", "fail", "<f/>".getBytes("UTF-8")));
        assertEquals(403, client.httpStatus);
        // The test expects the server's XPS-Error value 104 to be added to 69632, giving 69736.
        assertEquals(69632 + 104, client.resultCode);
        assertEquals("Forbidden", client.errorMessage);
    }
}
