/*
 * Builds the JSON envelope that goes with each request. It holds a head object carrying the trade
 * id, a timestamp, a check code and the app key, plus the caller's body when one is given.
 */
package app.network;

import app.codec.CodecUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestBuilder {

    /**
     * A null body leaves out the body key, so the envelope holds only head. A JSONException is
     * printed rather than thrown, and whatever was put before it is still serialized.
     */
    public static String buildRequest(String tradeId, String secret, String appKey, JSONObject body) {
        JSONObject request = new JSONObject();
        try {
            request.put("head", buildHead(tradeId, secret, appKey));
            if (body != null) {
                request.put("body", body);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request.toString();
    }

    private static JSONObject buildHead(String tradeId, String secret, String appKey) {
        JSONObject head = new JSONObject();
        try {
            head.put("tradeId", tradeId);
            String timestamp = CodecUtils.formatNow("yyyyMMddHHmmss");
            // validCode is the upper-cased MD5 of the timestamp text followed directly by the
            // secret. The same timestamp is sent in the head, while the secret itself is never
            // placed in the JSON.
            String validCode = CodecUtils.md5(timestamp + secret).toUpperCase();
            head.put("timestamp", timestamp);
            head.put("validCode", validCode);
            head.put("appKey", appKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return head;
    }
}
