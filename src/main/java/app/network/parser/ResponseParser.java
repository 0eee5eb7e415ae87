/*
 * Holds the shared head reader that every parser calls. It copies the common head fields into any
 * BaseRecord and returns that same object, which the caller casts back to its own type.
 */
package app.network.parser;

import app.codec.SessionStore;
import app.model.BaseRecord;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser {
    /**
     * Fields are set in order, and a missing key stops the copy there: the exception is swallowed
     * and later fields stay unset. The head's timestamp is stored through setBody. errCode "-4055"
     * calls SessionStore disable before errMsg is read.
     */
    protected static BaseRecord parseHead(BaseRecord baseRecord, JSONObject head) {
        try {
            baseRecord.setTradeId(head.getString("tradeId"));
            baseRecord.setBody(head.getString("timestamp"));
            baseRecord.setErrCode(head.getString("errCode"));
            if ("-4055".equals(baseRecord.getErrCode())) {
                SessionStore.getInstance().disable();
            }
            baseRecord.setErrMsg(head.getString("errMsg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseRecord;
    }
}
