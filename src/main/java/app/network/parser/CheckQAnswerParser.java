/*
 * Maps a response onto a CheckQAnswerResult by copying only its head fields through parseHead.
 */
package app.network.parser;

import app.model.CheckQAnswerResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckQAnswerParser extends ResponseParser {

    public static Object parse(String json) {
        CheckQAnswerResult address = null;
        try {
            JSONObject root = new JSONObject(json);
            address = new CheckQAnswerResult();
            address = (CheckQAnswerResult) parseHead(address, root.getJSONObject("head"));
        } catch (JSONException e) {
            // Bad JSON yields null. A missing head object yields the freshly created, empty
            // record.
            e.printStackTrace();
        }
        return address;
    }
}
