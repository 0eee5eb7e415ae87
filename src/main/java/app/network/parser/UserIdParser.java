package app.network.parser;

import app.model.Level;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserIdParser extends ResponseParser {

    public static Object parse(String json) {
        Level level = null;
        try {
            JSONObject root = new JSONObject(json);
            level = new Level();
            level = (Level) parseHead(level, root.getJSONObject("head"));
            if (level.getCreated() != null && "0".equals(level.getCreated())) {
                level.setLevel(root.getJSONObject("body").getInt("userId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return level;
    }
}
