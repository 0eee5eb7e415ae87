/*
 * Posts the request envelope as a form-encoded body over HttpURLConnection and returns the
 * response stream. A session cookie is shared through SessionStore. When the store holds a cookie,
 * it is attached to the request. When it holds none, the Set-Cookie header of a 200 response is
 * cut to its first name=value pair and saved for later requests. A non-200 status or any caught
 * exception ends in an IOException naming the URL, so callers never get a null stream.
 */
package app.network.http;

import app.codec.SessionStore;
import app.network.NetworkClient;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public final class HttpUrlClient extends NetworkClient {
    /**
     * Obtained from SessionStore.getInstance() when the client is built. The cookie read and
     * written below lives in that store, not in this object.
     */
    private SessionStore sessionStore = SessionStore.getInstance();

    @Override
    protected final InputStream sendRequest(String url, String param) throws IOException {
        String receivedCookie;
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        Log.i("HttpRequest", "url==>" + url);
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            // The server receives two form fields: zip=true, and param holding the URL-encoded
            // envelope. For example, {"a":1} is sent as zip=true&param=%7B%22a%22%3A1%7D.
            String params = "zip=true&param=" + URLEncoder.encode(param, "UTF-8");
            Log.i("HttpRequest", "params==>" + params.length());
            byte[] bytes = params.getBytes("UTF-8");
            // The header value is the length of the exact byte array written below.
            httpURLConnection.setRequestProperty("Content-length", "" + bytes.length);
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            // Only connecting is limited, to 30000 ms. No read timeout is set here.
            httpURLConnection.setConnectTimeout(30000);

            // Request headers must be set before getOutputStream opens the connection, so the
            // stored cookie is attached at this point.
            if (this.sessionStore.getCookie() != null) {
                httpURLConnection.setRequestProperty("cookie", this.sessionStore.getCookie());
                Log.i("HttpRequest", "request session attached");
            }

            // The finally block closes the output stream even when the write fails.
            OutputStream output = httpURLConnection.getOutputStream();
            try {
                output.write(bytes);
                output.flush();
            } finally {
                output.close();
            }
            int code = httpURLConnection.getResponseCode();
            if (200 == code) {
                Log.i("HttpRequest", "request is ok!");
                inputStream = httpURLConnection.getInputStream();

                // A cookie is saved only while the store holds none, so a later Set-Cookie does
                // not replace an existing session.
                if (this.sessionStore.getCookie() == null) {
                    String cookie = httpURLConnection.getHeaderField("Set-Cookie");
                    if (cookie != null) {
                        // keep only the first name=value pair of the cookie
                        int end = cookie.indexOf(";");
                        // For example, "SID=abc; Path=/" is stored as "SID=abc". A header without
                        // a semicolon is stored whole.
                        this.sessionStore.setCookie(end >= 0 ? cookie.substring(0, end) : cookie);
                    }
                    // receivedCookie only feeds the log line below.
                    receivedCookie = cookie;
                } else {
                    receivedCookie = null;
                }
                Log.i("HttpRequest", "cookie:" + (receivedCookie != null ? "received" : "none"));
            } else {
                Log.e("HttpRequest", "response code : " + code);
            }
        } catch (MalformedURLException e) {
            // Each caught exception is printed and swallowed here. inputStream then stays null,
            // and the check below turns the failure into one IOException.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On failure, the connection is released before throwing. On success, it stays open
        // because the returned stream still reads from it.
        if (inputStream == null) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            throw new IOException("no response from " + url);
        }
        return inputStream;
    }
}
