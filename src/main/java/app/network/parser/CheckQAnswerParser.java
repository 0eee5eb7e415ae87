package app.network.parser;

import app.model.Address;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckQAnswerParser extends ResponseParser {

    public static Object parse(String json) {
        Address address = null;
        try {
            JSONObject root = new JSONObject(json);
            address = new Address();
            address = (Address) parseHead(address, root.getJSONObject("head"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return address;
    }
}
