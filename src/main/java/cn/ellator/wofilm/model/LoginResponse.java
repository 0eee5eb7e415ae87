/*
 * Public mutable record for a login reply: the response head, user profile and location fields,
 * and the token and sessionId.
 */
package cn.ellator.wofilm.model;

import cn.ellator.wofilm.model.base.ResponseHead;

public final class LoginResponse {

    /**
     * Created up front, so head is non-null from construction even before parsing fills it.
     */
    public ResponseHead head = new ResponseHead();
    public int    userId;
    public int    level;
    public String username;
    public String account;
    public String nickName;
    public String email;
    public int    imageNo;
    public String imageUrl;
    public int    sex;
    public String birthday;
    public String provinceNo;
    public String provinceName;
    public String cityNo;
    public String cityName;
    public String lastTime;
    public int    loginCount;
    public String createTime;
    public String token;
    public String firmPrice;
    public String sessionId;

}
