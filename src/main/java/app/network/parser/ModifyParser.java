package app.network.parser;

import app.model.Device;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModifyParser extends ResponseParser {

    public static Object parse(String json) {
        Device device = null;
        try {
            JSONObject root = new JSONObject(json);
            device = new Device();
            device = (Device) parseHead(device, root.getJSONObject("head"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return device;
    }
}
