/*
 * Produces a CheckVerifyCodeResult filled only from the response head by parseHead; the body is
 * not read.
 */
package app.network.parser;

import app.model.CheckVerifyCodeResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckVerifyCodeParser extends ResponseParser {

    public static Object parse(String json) {
        CheckVerifyCodeResult order = null;
        try {
            JSONObject root = new JSONObject(json);
            order = new CheckVerifyCodeResult();
            order = (CheckVerifyCodeResult) parseHead(order, root.getJSONObject("head"));
        } catch (JSONException e) {
            // Unparseable input returns null. A head that is absent returns the empty record made
            // above.
            e.printStackTrace();
        }
        return order;
    }
}
