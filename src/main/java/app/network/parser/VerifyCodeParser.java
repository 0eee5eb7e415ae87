/*
 * Reads a verify-code response into a VerifyCode. On errCode "0", body.verifyCode is stored
 * through setNickname. The catch does not reset the result, so a missing body key still returns
 * the head-filled record.
 */
package app.network.parser;

import app.model.VerifyCode;

import org.json.JSONException;
import org.json.JSONObject;

public final class VerifyCodeParser extends ResponseParser {

    public static Object parse(String json) {
        VerifyCode verifyCode = null;
        try {
            JSONObject root = new JSONObject(json);
            verifyCode = new VerifyCode();
            verifyCode = (VerifyCode) parseHead(verifyCode, root.getJSONObject("head"));
            if (verifyCode.getErrCode() != null && "0".equals(verifyCode.getErrCode())) {
                verifyCode.setNickname(root.getJSONObject("body").getString("verifyCode"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return verifyCode;
    }
}
