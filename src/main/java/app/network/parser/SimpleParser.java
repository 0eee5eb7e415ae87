package app.network.parser;

import app.model.Contact;

import org.json.JSONException;
import org.json.JSONObject;

public final class SimpleParser extends ResponseParser {

    public static Object parse(String json) {
        Contact contact = null;
        try {
            JSONObject root = new JSONObject(json);
            contact = new Contact();
            contact = (Contact) parseHead(contact, root.getJSONObject("head"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contact;
    }
}
