package app.network.parser;

import app.model.Task;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendVerifyCodeParser extends ResponseParser {

    public static Object parse(String json) {
        Task task = null;
        try {
            JSONObject root = new JSONObject(json);
            task = new Task();
            task = (Task) parseHead(task, root.getJSONObject("head"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return task;
    }
}
