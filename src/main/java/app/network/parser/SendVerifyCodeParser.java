/*
 * Turns a response into a SendVerifyCodeResult filled only with head fields from parseHead.
 */
package app.network.parser;

import app.model.SendVerifyCodeResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendVerifyCodeParser extends ResponseParser {

    public static Object parse(String json) {
        SendVerifyCodeResult task = null;
        try {
            JSONObject root = new JSONObject(json);
            task = new SendVerifyCodeResult();
            task = (SendVerifyCodeResult) parseHead(task, root.getJSONObject("head"));
        } catch (JSONException e) {
            // Bad JSON gives null. A missing head gives the empty record already constructed.
            e.printStackTrace();
        }
        return task;
    }
}
