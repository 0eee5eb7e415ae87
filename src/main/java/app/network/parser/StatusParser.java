package app.network.parser;

import app.model.Order;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatusParser extends ResponseParser {

    public static Object parse(String json) {
        Order order = null;
        try {
            JSONObject root = new JSONObject(json);
            order = new Order();
            order = (Order) parseHead(order, root.getJSONObject("head"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return order;
    }
}
