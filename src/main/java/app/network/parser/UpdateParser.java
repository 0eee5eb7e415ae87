package app.network.parser;

import app.model.Question;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateParser extends ResponseParser {

    public static Object parse(String json) {
        Question question = null;
        try {
            JSONObject root = new JSONObject(json);
            question = new Question();
            question = (Question) parseHead(question, root.getJSONObject("head"));
            if (question.getCreated() != null && "0".equals(question.getCreated())) {
                JSONObject body = root.getJSONObject("body");
                question.setCount(body.getInt("newVerCode"));
                question.setAddress(body.getString("verName"));
                question.setNote(body.getString("sofewareUrl"));
                question.setActive(body.getBoolean("forceUpdate"));
                question.setTag(body.getString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return question;
    }
}
