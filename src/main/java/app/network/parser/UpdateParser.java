/*
 * Reads an update-check response into an UpdateInfo, taking head fields from parseHead and version
 * details from body on errCode "0". This catch does not reset the result, so a failure after the
 * record is made returns it partly filled.
 */
package app.network.parser;

import app.model.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateParser extends ResponseParser {

    public static Object parse(String json) {
        UpdateInfo updateInfo = null;
        try {
            JSONObject root = new JSONObject(json);
            updateInfo = new UpdateInfo();
            updateInfo = (UpdateInfo) parseHead(updateInfo, root.getJSONObject("head"));
            if (updateInfo.getErrCode() != null && "0".equals(updateInfo.getErrCode())) {
                JSONObject body = root.getJSONObject("body");
                // The stored values come from these keys: newVerCode goes to count, sofewareUrl to
                // the software URL, forceUpdate (true/false) to active, and desc to tag.
                updateInfo.setCount(body.getInt("newVerCode"));
                updateInfo.setVerName(body.getString("verName"));
                updateInfo.setSoftwareUrl(body.getString("sofewareUrl"));
                updateInfo.setActive(body.getBoolean("forceUpdate"));
                updateInfo.setTag(body.getString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return updateInfo;
    }
}
