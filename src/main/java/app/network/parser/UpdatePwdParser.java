/*
 * Creates an UpdatePwdResult holding only the head fields that parseHead copies.
 */
package app.network.parser;

import app.model.UpdatePwdResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdatePwdParser extends ResponseParser {

    public static Object parse(String json) {
        UpdatePwdResult settings = null;
        try {
            JSONObject root = new JSONObject(json);
            settings = new UpdatePwdResult();
            settings = (UpdatePwdResult) parseHead(settings, root.getJSONObject("head"));
        } catch (JSONException e) {
            // Invalid JSON returns null. A missing head returns the empty record.
            e.printStackTrace();
        }
        return settings;
    }
}
