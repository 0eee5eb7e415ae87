package app.network.parser;

import app.model.Session;

import org.json.JSONException;
import org.json.JSONObject;

public final class PasswordParser extends ResponseParser {

    public static Object parse(String json) {
        Session session = null;
        try {
            JSONObject root = new JSONObject(json);
            session = new Session();
            session = (Session) parseHead(session, root.getJSONObject("head"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return session;
    }
}
