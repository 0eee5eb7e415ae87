/*
 * Fills a ModifyResult from the response head alone, using parseHead.
 */
package app.network.parser;

import app.model.ModifyResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModifyParser extends ResponseParser {

    public static Object parse(String json) {
        ModifyResult device = null;
        try {
            JSONObject root = new JSONObject(json);
            device = new ModifyResult();
            device = (ModifyResult) parseHead(device, root.getJSONObject("head"));
        } catch (JSONException e) {
            // Invalid JSON returns null. A missing head returns the empty record made just above.
            e.printStackTrace();
        }
        return device;
    }
}
