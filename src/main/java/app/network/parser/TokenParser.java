package app.network.parser;

import app.model.Message2;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenParser extends ResponseParser {

    public static Object parse(String json) {
        Message2 message2 = null;
        try {
            JSONObject root = new JSONObject(json);
            message2 = new Message2();
            message2 = (Message2) parseHead(message2, root.getJSONObject("head"));
            if (message2.getCreated() != null && "0".equals(message2.getCreated())) {
                JSONObject body = root.getJSONObject("body");
                message2.setLabel(body.getString("appKey"));
                message2.setPriority(body.getInt("userId"));
                message2.setBody(body.getString("timestamp"));
                message2.setSubtitle(body.getString("token"));
                message2.setFooter(body.getString("sign"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            message2 = null;
        }
        return message2;
    }
}
