/*
 * Turns a response into an AddOrEditQuestionResult holding only the head fields that parseHead
 * fills; any body is ignored.
 */
package app.network.parser;

import app.model.AddOrEditQuestionResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddOrEditQuestionParser extends ResponseParser {

    public static Object parse(String json) {
        AddOrEditQuestionResult account = null;
        try {
            JSONObject root = new JSONObject(json);
            account = new AddOrEditQuestionResult();
            account = (AddOrEditQuestionResult) parseHead(account, root.getJSONObject("head"));
        } catch (JSONException e) {
            // Invalid JSON leaves the result null. A missing head object returns the empty record
            // created above.
            e.printStackTrace();
        }
        return account;
    }
}
