/*
 * Fetches one server response as text. RequestBuilder first turns the trade id, secret, app key
 * and optional body into a JSON envelope. A subclass's sendRequest then posts that envelope to the
 * URL and returns the raw response stream. fetchData reads the stream as Base64 text, decodes it,
 * gunzips the bytes and returns the resulting string. Because fetchData is final, subclasses can
 * change only the transport, not the framing or decoding.
 */
package app.network;

import app.codec.CodecUtils;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public abstract class NetworkClient {
    private final String logTag = "HttpAbstract";

    /**
     * Implementations must return an open stream over the response body or throw; fetchData reads
     * the whole stream through CodecUtils.readStream before decoding.
     */
    protected abstract InputStream sendRequest(String url, String param) throws IOException;

    public final String fetchData(String url, String tradeId, String secret, String appKey, JSONObject body) throws IOException {
        Log.d(this.logTag, "getNetDataInformation===>" + tradeId);
        String data = RequestBuilder.buildRequest(tradeId, secret, appKey, body);
        String baseData = CodecUtils.readStream(sendRequest(url, data));
        ByteArrayOutputStream baseOutput = new ByteArrayOutputStream();
        Log.d(this.logTag, "baos.toString===>" + baseData.length());
        // the response is Base64 text of gzip-compressed data
        byte[] decodeBytes = CodecUtils.decodeBase64ToBytes(baseData);
        // If the decoded bytes are not gzip data, the GZIPInputStream constructor throws an
        // IOException, which passes straight to the caller.
        String gzipData = CodecUtils.readStream(new GZIPInputStream(new ByteArrayInputStream(decodeBytes)));
        baseOutput.close();
        Log.d(this.logTag, "getNetDataInformation===>" + tradeId + "===>" + gzipData.length());
        return gzipData;
    }
}
