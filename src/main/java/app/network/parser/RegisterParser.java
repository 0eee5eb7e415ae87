/*
 * Turns a registration response into a Summary. The head is filled by parseHead. On errCode "0",
 * the session store is enabled and the new user's fields are read from body. A JSONException
 * raised in this method returns null instead of a half-filled record. A head lacking errCode is
 * handled inside parseHead and returns a record with head fields only.
 */
package app.network.parser;

import app.codec.SessionStore;
import app.model.Summary;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterParser extends ResponseParser {

    public static Object parse(String json) {
        Summary summary = null;
        try {
            JSONObject root = new JSONObject(json);
            summary = new Summary();
            summary = (Summary) parseHead(summary, root.getJSONObject("head"));
            // Any errCode other than "0", or a null one, skips the body and returns the head-only
            // record.
            if (summary.getErrCode() != null && "0".equals(summary.getErrCode())) {
                // Enabling happens before the body is read, so the session stays enabled even when
                // a body key is missing and null is returned.
                SessionStore.getInstance().setEnabled(true);
                JSONObject body = root.getJSONObject("body");
                // All keys below are mandatory. A missing key or an unconvertible value throws and
                // turns the result into null. The mobile flag is read from isMobileValid, and QQ
                // and MSN are upper-case keys.
                summary.setUserId(body.getInt("userId"));
                summary.setLevel(body.getInt("level"));
                summary.setUsername(body.getString("username"));
                summary.setMobile(body.getString("mobile"));
                summary.setNickName(body.getString("nickName"));
                summary.setEmail(body.getString("email"));
                summary.setImageNo(body.getInt("imageNo"));
                summary.setImageUrl(body.getString("imageUrl"));
                summary.setSex(body.getInt("sex"));
                summary.setBirthday(body.getString("birthday"));
                summary.setProvinceNo(body.getString("provinceNo"));
                summary.setProvinceName(body.getString("provinceName"));
                summary.setCityNo(body.getString("cityNo"));
                summary.setCityName(body.getString("cityName"));
                summary.setAreaNo(body.getString("areaNo"));
                summary.setAreaName(body.getString("areaName"));
                summary.setAddress(body.getString("address"));
                summary.setLastTime(body.getString("lastTime"));
                summary.setLoginCount(body.getInt("loginCount"));
                summary.setCreateTime(body.getString("createTime"));
                summary.setMobileValid(body.getInt("isMobileValid"));
                summary.setQq(body.getString("QQ"));
                summary.setMsn(body.getString("MSN"));
                summary.setZipCode(body.getString("zipCode"));
                summary.setRealName(body.getString("realName"));
                summary.setIdentityCard(body.getString("identityCard"));
                summary.setSign(body.getString("sign"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            summary = null;
        }
        return summary;
    }
}
