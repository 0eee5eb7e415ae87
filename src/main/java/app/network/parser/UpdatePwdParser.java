package app.network.parser;

import app.model.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdatePwdParser extends ResponseParser {

    public static Object parse(String json) {
        Settings settings = null;
        try {
            JSONObject root = new JSONObject(json);
            settings = new Settings();
            settings = (Settings) parseHead(settings, root.getJSONObject("head"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return settings;
    }
}
