/*
 * Turns a user-info response into a Profile. The head is copied through parseHead, and on errCode
 * "0" the profile fields are copied from body, including point and balance. Unlike login and
 * register, it does not touch the session store. A JSONException here returns null.
 */
package app.network.parser;

import app.model.Profile;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoParser extends ResponseParser {

    public static Object parse(String json) {
        Profile profile = null;
        try {
            JSONObject root = new JSONObject(json);
            profile = new Profile();
            profile = (Profile) parseHead(profile, root.getJSONObject("head"));
            if (profile.getErrCode() != null && "0".equals(profile.getErrCode())) {
                JSONObject body = root.getJSONObject("body");
                // Each key below must exist with a convertible value, or the parse ends with null.
                // isMobileValid feeds the mobile flag, and QQ and MSN are upper-case keys.
                profile.setUserId(body.getInt("userId"));
                profile.setLevel(body.getInt("level"));
                profile.setUsername(body.getString("username"));
                profile.setMobile(body.getString("mobile"));
                profile.setNickName(body.getString("nickName"));
                profile.setEmail(body.getString("email"));
                profile.setImageNo(body.getInt("imageNo"));
                profile.setImageUrl(body.getString("imageUrl"));
                profile.setSex(body.getInt("sex"));
                profile.setBirthday(body.getString("birthday"));
                profile.setProvinceNo(body.getString("provinceNo"));
                profile.setProvinceName(body.getString("provinceName"));
                profile.setCityNo(body.getString("cityNo"));
                profile.setCityName(body.getString("cityName"));
                profile.setAreaNo(body.getString("areaNo"));
                profile.setAreaName(body.getString("areaName"));
                profile.setAddress(body.getString("address"));
                profile.setLastTime(body.getString("lastTime"));
                profile.setLoginCount(body.getInt("loginCount"));
                profile.setCreateTime(body.getString("createTime"));
                profile.setMobileValid(body.getInt("isMobileValid"));
                profile.setQq(body.getString("QQ"));
                profile.setMsn(body.getString("MSN"));
                profile.setZipCode(body.getString("zipCode"));
                profile.setRealName(body.getString("realName"));
                profile.setIdentityCard(body.getString("identityCard"));
                profile.setPoint(body.getInt("point"));
                profile.setBalance(body.getInt("balance"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            profile = null;
        }
        return profile;
    }
}
