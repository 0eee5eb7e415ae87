/*
 * Builds a ResetUserPwdResult carrying just the head fields that parseHead copies.
 */
package app.network.parser;

import app.model.ResetUserPwdResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResetUserPwdParser extends ResponseParser {

    public static Object parse(String json) {
        ResetUserPwdResult session = null;
        try {
            JSONObject root = new JSONObject(json);
            session = new ResetUserPwdResult();
            session = (ResetUserPwdResult) parseHead(session, root.getJSONObject("head"));
        } catch (JSONException e) {
            // Unparseable text returns null. A missing head returns the empty record created
            // above.
            e.printStackTrace();
        }
        return session;
    }
}
