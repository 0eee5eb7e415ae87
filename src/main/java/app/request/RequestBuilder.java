/*
 * Builds the JSON bodies for account requests through static methods, one per request kind. Each
 * method first checks its required arguments (positive ids, non-null and non-empty strings) and
 * returns null when one fails, so callers must handle a null result. Optional arguments are put as
 * given. Because org.json's put drops a key whose value is null, a null optional leaves no key at
 * all. An exception while filling the object is printed, and whatever was built so far, possibly
 * null, is returned.
 */
package app.request;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestBuilder {
    /**
     * Set once in the static block, so getInstance returns the same non-null object from its first
     * call.
     */
    private static RequestBuilder instance = null;

    static {
        instance = new RequestBuilder();
    }

    public static RequestBuilder getInstance() {
        return instance;
    }

    /**
     * Returns {"userId": n} when n is above 0. For 0 or a negative id it returns null without
     * building anything.
     */
    public static JSONObject buildUserIdRequest(int userId) {
        JSONObject jRequest = null;

        if (userId > 0) {
            try {
                jRequest = new JSONObject();
                jRequest.put("userId", userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jRequest;
    }

    public static JSONObject buildBindingRequest(int userId, String mobile) {
        JSONObject jRequest = null;
        try {
            // Both values are required. For example, userId 0 with a mobile, or a positive id with
            // an empty mobile, gives null.
            if (userId <= 0 || mobile == null || "".equals(mobile)) {
                return null;
            }
            jRequest = new JSONObject();
            jRequest.put("userId", userId);
            jRequest.put("mobile", mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jRequest;
    }

    public static JSONObject buildQuestionRequest(int userId, String questionName, String answer) {
        JSONObject jRequest = null;
        try {
            // All three must be present. The answer goes under the key ansWer, the same spelling
            // that buildAnswerRequest uses.
            if (userId <= 0 || questionName == null || "".equals(questionName)
                    || answer == null || "".equals(answer)) {
                return null;
            }
            jRequest = new JSONObject();
            jRequest.put("userId", userId);
            jRequest.put("questionName", questionName);
            jRequest.put("ansWer", answer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jRequest;
    }

    public static JSONObject buildModifyRequest(int userId, String nickName, String email, int imageNo, int sex, String birthday, String cityName, String areaName) {
        JSONObject jRequest = null;
        // Only userId is validated. nickName, email, birthday, cityName and areaName pass through
        // unchecked, and any of them that is null leaves no key.
        if (userId > 0) {
            try {
                jRequest = new JSONObject();
                jRequest.put("userId", userId);
                jRequest.put("nickName", nickName);
                jRequest.put("email", email);
                jRequest.put("imageNo", imageNo);
                // These null puts remove rather than store, so imageData, zipCode, QQ, MSN,
                // identityCard, realName, provinceNo, provinceName, cityNo, areaNo and address
                // never appear in the output. Sex and imageNo are always sent, 0 included.
                jRequest.put("imageData", null);
                jRequest.put("sex", sex);
                jRequest.put("birthday", birthday);
                jRequest.put("zipCode", null);
                jRequest.put("QQ", null);
                jRequest.put("MSN", null);
                jRequest.put("identityCard", null);
                jRequest.put("realName", null);
                jRequest.put("provinceNo", null);
                jRequest.put("provinceName", null);
                jRequest.put("cityNo", null);
                jRequest.put("cityName", cityName);
                jRequest.put("areaNo", null);
                jRequest.put("areaName", areaName);
                jRequest.put("address", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jRequest;
    }

    /**
     * The mode decides which fields must be non-empty, and the other arguments are sent as given.
     * For example, mode 2 with mobile "abc" and a null password yields mode, mobile, imageNo 0 and
     * sex, with no password key. A mode of 5 or -1 returns null.
     */
    public static JSONObject buildRegisterRequest(int mode, String mobile, String username, String password, String verifyCode, String nickName, String email, String imageData, int sex, String birthday) {
        JSONObject jRequest = null;
        try {
            // each mode requires its own set of non-empty fields
            switch (mode) {
                case 0:
                    if (mobile == null || "".equals(mobile)
                            || password == null || "".equals(password)) {
                        return null;
                    }
                    break;
                case 1:
                    if (username == null || "".equals(username)
                            || password == null || "".equals(password)
                            || verifyCode == null || "".equals(verifyCode)) {
                        return null;
                    }
                    break;
                case 2:
                    if (mobile == null || "".equals(mobile)) {
                        return null;
                    }
                    break;
                case 3:
                    if (mobile == null || "".equals(mobile)
                            || verifyCode == null || "".equals(verifyCode)) {
                        return null;
                    }
                    break;
                case 4:
                    if (mobile == null || "".equals(mobile)
                            || password == null || "".equals(password)
                            || verifyCode == null || "".equals(verifyCode)) {
                        return null;
                    }
                    break;
                default:
                    // Any mode outside 0 to 4 gets no request.
                    return null;
            }
            jRequest = new JSONObject();
            jRequest.put("mode", mode);
            jRequest.put("mobile", mobile);
            jRequest.put("username", username);
            jRequest.put("password", password);
            jRequest.put("verifyCode", verifyCode);
            jRequest.put("nickName", nickName);
            jRequest.put("email", email);
            // There is no imageNo argument, so this is always 0, and any image goes in imageData.
            jRequest.put("imageNo", 0);
            jRequest.put("imageData", imageData);
            jRequest.put("sex", sex);
            jRequest.put("birthday", birthday);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jRequest;
    }

    public static JSONObject buildMobileRequest(String mobile) {
        JSONObject jRequest = null;
        try {
            // A null or empty mobile gives null; otherwise the result is {"mobile": value}.
            if (mobile == null || "".equals(mobile)) {
                return null;
            }
            jRequest = new JSONObject();
            jRequest.put("mobile", mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jRequest;
    }

    public static JSONObject buildMobileCodeRequest(String mobile, String verifyCode) {
        JSONObject jRequest = null;
        try {
            // Both the mobile and the verification code must be non-empty.
            if (mobile == null || "".equals(mobile) || verifyCode == null || "".equals(verifyCode)) {
                return null;
            }
            jRequest = new JSONObject();
            jRequest.put("mobile", mobile);
            jRequest.put("verifyCode", verifyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jRequest;
    }

    public static JSONObject buildUpdatePwdRequest(String mobile, String code, int userId, String oldPwd, String newPwd) {
        JSONObject jRequest = null;
        // Logs the user id at error level under the tag dev on every call, before validation, so
        // invalid calls are logged too.
        Log.e("dev", "mode:1;userId:" + userId);
        try {
            // Mobile and code are not checked and are left out when null. Only userId and both
            // passwords are required.
            if (userId <= 0 || oldPwd == null || "".equals(oldPwd)
                    || newPwd == null || "".equals(newPwd)) {
                return null;
            }
            jRequest = new JSONObject();
            jRequest.put("mode", 1);
            jRequest.put("mobile", mobile);
            jRequest.put("code", code);
            jRequest.put("userId", userId);
            jRequest.put("oldPwd", oldPwd);
            jRequest.put("newPwd", newPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jRequest;
    }

    public static JSONObject buildLoginRequest(String mobile, String username, String password, String verifyCode) {
        JSONObject jRequest = null;
        try {
            // Requires mobile and password. Username and verifyCode are optional and drop out of
            // the JSON when null. Mode 0 and userId 0 are fixed.
            if (mobile == null || "".equals(mobile) || password == null || "".equals(password)) {
                return null;
            }
            jRequest = new JSONObject();
            jRequest.put("mode", 0);
            jRequest.put("mobile", mobile);
            jRequest.put("username", username);
            jRequest.put("password", password);
            jRequest.put("userId", 0);
            jRequest.put("verifyCode", verifyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jRequest;
    }

    public static JSONObject buildVerCodeRequest(int verCode) {
        JSONObject jRequest = null;

        // Same shape as buildUserIdRequest: verCode must be positive, or the result is null.
        if (verCode > 0) {
            try {
                jRequest = new JSONObject();
                jRequest.put("verCode", verCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jRequest;
    }

    public static JSONObject buildSignRequest(int userId, String sign) {
        JSONObject jRequest = null;
        try {
            // The sign must be non-empty and userId positive; for example, (5, "") returns null.
            if (userId <= 0 || sign == null || "".equals(sign)) {
                return null;
            }
            jRequest = new JSONObject();
            jRequest.put("userId", userId);
            jRequest.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jRequest;
    }

    public static JSONObject buildEmailRequest(String mobile, String email) {
        JSONObject jRequest = null;
        try {
            // Only mobile is required, and a null email leaves the email key out.
            if (mobile == null || "".equals(mobile)) {
                return null;
            }
            jRequest = new JSONObject();
            jRequest.put("mobile", mobile);
            jRequest.put("email", email);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jRequest;
    }

    public static JSONObject buildQueryRequest(String username, String mobileNo) {
        JSONObject jRequest = null;
        try {
            // At least one of username and mobileNo must be non-empty. Both branches build the
            // same object with queryNum 10. For example, ("", "m") gives username "" plus
            // mobileNo, while (null, "m") has no username key.
            if (username == null || "".equals(username)) {
                if (mobileNo == null || "".equals(mobileNo)) {
                    return null;
                } else {
                    jRequest = new JSONObject();
                    jRequest.put("username", username);
                    jRequest.put("queryNum", 10);
                    jRequest.put("mobileNo", mobileNo);
                }
            } else {
                jRequest = new JSONObject();
                jRequest.put("username", username);
                jRequest.put("queryNum", 10);
                jRequest.put("mobileNo", mobileNo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jRequest;
    }

    public static JSONObject buildAnswerRequest(String username, String answer) {
        JSONObject jRequest = null;
        try {
            // Username and answer must both be non-empty, and qid is always 1 here.
            if (username == null || "".equals(username) || answer == null || "".equals(answer)) {
                return null;
            }
            jRequest = new JSONObject();
            jRequest.put("username", username);
            jRequest.put("qid", 1);
            jRequest.put("ansWer", answer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jRequest;
    }

    public static JSONObject buildBindRequest(String username, String mobile) {
        JSONObject jRequest = null;
        try {
            // Only mobile is required. Mode 2 and userId 0 are fixed, username is dropped when
            // null, and the null email put stores no key.
            if (mobile == null || "".equals(mobile)) {
                return null;
            }
            jRequest = new JSONObject();
            jRequest.put("mode", 2);
            jRequest.put("username", username);
            jRequest.put("mobile", mobile);
            jRequest.put("email", null);
            jRequest.put("userId", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jRequest;
    }
}
