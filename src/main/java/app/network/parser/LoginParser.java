/*
 * Turns a login response into a Detail record. parseHead fills the head fields. When errCode is
 * "0", the session store is enabled and the user's profile fields are copied from body. A
 * JSONException raised here returns null rather than a partial record. That covers a missing head,
 * a missing body key or a value that can't be converted. A head lacking errCode is absorbed inside
 * parseHead, though, so that case returns a record with only head fields.
 */
package app.network.parser;

import app.codec.SessionStore;
import app.model.Detail;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginParser extends ResponseParser {

    public static Object parse(String json) {
        Detail detail = null;
        try {
            JSONObject root = new JSONObject(json);
            detail = new Detail();
            detail = (Detail) parseHead(detail, root.getJSONObject("head"));
            // Only errCode "0" reads the body. Any other code returns the record with just the
            // head fields set.
            if (detail.getErrCode() != null && "0".equals(detail.getErrCode())) {
                // The session is enabled before any body field is read, so it stays enabled even
                // if a later key is missing and null is returned.
                SessionStore.getInstance().setEnabled(true);
                JSONObject body = root.getJSONObject("body");
                // Every key below is required. getInt and getString throw when a key is absent or
                // its value can't be converted, and that ends the whole parse with null. Note that
                // the flag comes from isMobileValid, and QQ and MSN are upper-case keys.
                detail.setUserId(body.getInt("userId"));
                detail.setLevel(body.getInt("level"));
                detail.setUsername(body.getString("username"));
                detail.setMobile(body.getString("mobile"));
                detail.setNickName(body.getString("nickName"));
                detail.setEmail(body.getString("email"));
                detail.setImageNo(body.getInt("imageNo"));
                detail.setImageUrl(body.getString("imageUrl"));
                detail.setSex(body.getInt("sex"));
                detail.setBirthday(body.getString("birthday"));
                detail.setProvinceNo(body.getString("provinceNo"));
                detail.setProvinceName(body.getString("provinceName"));
                detail.setCityNo(body.getString("cityNo"));
                detail.setCityName(body.getString("cityName"));
                detail.setAreaNo(body.getString("areaNo"));
                detail.setAreaName(body.getString("areaName"));
                detail.setAddress(body.getString("address"));
                detail.setLastTime(body.getString("lastTime"));
                detail.setLoginCount(body.getInt("loginCount"));
                detail.setCreateTime(body.getString("createTime"));
                detail.setMobileValid(body.getInt("isMobileValid"));
                detail.setQq(body.getString("QQ"));
                detail.setMsn(body.getString("MSN"));
                detail.setZipCode(body.getString("zipCode"));
                detail.setRealName(body.getString("realName"));
                detail.setIdentityCard(body.getString("identityCard"));
                detail.setSign(body.getString("sign"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            detail = null;
        }
        return detail;
    }
}
