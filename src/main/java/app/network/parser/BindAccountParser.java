/*
 * Builds a BindAccountResult from the response head alone through parseHead; nothing is read from
 * the body.
 */
package app.network.parser;

import app.model.BindAccountResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class BindAccountParser extends ResponseParser {

    public static Object parse(String json) {
        BindAccountResult contact = null;
        try {
            JSONObject root = new JSONObject(json);
            contact = new BindAccountResult();
            contact = (BindAccountResult) parseHead(contact, root.getJSONObject("head"));
        } catch (JSONException e) {
            // Unparseable text returns null. A missing head returns the empty record already
            // created.
            e.printStackTrace();
        }
        return contact;
    }
}
