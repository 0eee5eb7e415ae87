package app.network.parser;

import app.model.Account;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddOrEditQuestionParser extends ResponseParser {

    public static Object parse(String json) {
        Account account = null;
        try {
            JSONObject root = new JSONObject(json);
            account = new Account();
            account = (Account) parseHead(account, root.getJSONObject("head"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return account;
    }
}
