package app.network.parser;

import app.model.Nickname;

import org.json.JSONException;
import org.json.JSONObject;

public final class VerifyCodeParser extends ResponseParser {

    public static Object parse(String json) {
        Nickname nickname = null;
        try {
            JSONObject root = new JSONObject(json);
            nickname = new Nickname();
            nickname = (Nickname) parseHead(nickname, root.getJSONObject("head"));
            if (nickname.getCreated() != null && "0".equals(nickname.getCreated())) {
                nickname.setNickname(root.getJSONObject("body").getString("verifyCode"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nickname;
    }
}
