/*
 * Reads a user-id lookup into an ExistingUser. On errCode "0", body.userId is stored through
 * setLevel. The catch leaves the result as is, so a missing body still returns the record with
 * head fields set.
 */
package app.network.parser;

import app.model.ExistingUser;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserIdParser extends ResponseParser {

    public static Object parse(String json) {
        ExistingUser existingUser = null;
        try {
            JSONObject root = new JSONObject(json);
            existingUser = new ExistingUser();
            existingUser = (ExistingUser) parseHead(existingUser, root.getJSONObject("head"));
            if (existingUser.getErrCode() != null && "0".equals(existingUser.getErrCode())) {
                existingUser.setLevel(root.getJSONObject("body").getInt("userId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return existingUser;
    }
}
