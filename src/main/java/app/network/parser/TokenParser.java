/*
 * Builds a TokenInfo from a response. The head comes through parseHead, and on errCode "0" the
 * token fields come from body. A JSONException here returns null.
 */
package app.network.parser;

import app.model.TokenInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenParser extends ResponseParser {

    public static Object parse(String json) {
        TokenInfo tokenInfo = null;
        try {
            JSONObject root = new JSONObject(json);
            tokenInfo = new TokenInfo();
            tokenInfo = (TokenInfo) parseHead(tokenInfo, root.getJSONObject("head"));
            if (tokenInfo.getErrCode() != null && "0".equals(tokenInfo.getErrCode())) {
                // The body keys are stored as follows: appKey goes to label, userId to priority,
                // timestamp to body, and token and sign under their own names. Any missing key
                // throws, and the whole result becomes null.
                JSONObject body = root.getJSONObject("body");
                tokenInfo.setLabel(body.getString("appKey"));
                tokenInfo.setPriority(body.getInt("userId"));
                tokenInfo.setBody(body.getString("timestamp"));
                tokenInfo.setToken(body.getString("token"));
                tokenInfo.setSign(body.getString("sign"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            tokenInfo = null;
        }
        return tokenInfo;
    }
}
