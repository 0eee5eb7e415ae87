/*
 * Holds the same profile fields as Detail, as a final subclass of BaseRecord whose setters are all
 * final. The values it can read back differ from Detail's: userId, mobile (through getPhone),
 * level, sign and nickName have getters, while sex can only be set. Dates are strings, and the
 * numeric flags and counters are ints that default to 0.
 */
package app.model;

/** 摘要模型：保存摘要设置 */
public final class Summary extends BaseRecord {
    /**
     * Exposed through getPhone; there is no getMobile.
     */
    private String mobile;
    private String username;
    private String nickName;
    /**
     * Stays 0 until setUserId runs. RequestBuilder rejects ids of 0 or below, so a record whose id
     * was never set yields null from those builders.
     */
    private int userId;
    /**
     * Readable here through getLevel, unlike in Detail, where level has only a setter.
     */
    private int level;
    private int imageNo;
    /**
     * Has a setter but no getter in this class; Detail is the type that exposes sex.
     */
    private int sex;
    private int loginCount;
    private String email;
    private String imageUrl;
    private String birthday;
    /**
     * Province, city and area each come as a code string and a name string that are set
     * independently, and nothing keeps a code consistent with its name.
     */
    private String provinceNo;
    private String provinceName;
    private String cityNo;
    private String cityName;
    private String areaNo;
    private String areaName;
    private String address;
    /**
     * Both timestamps are plain strings with no parsing or format check.
     */
    private String lastTime;
    private String createTime;
    private String sign;
    private String qq;
    private String msn;
    private String zipCode;
    private String realName;
    private String identityCard;
    /**
     * An int flag rather than a boolean, defaulting to 0.
     */
    private int mobileValid;

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final int getUserId() {
        return userId;
    }

    public final void setImageNo(int imageNo) {
        this.imageNo = imageNo;
    }

    public final String getPhone() {
        return mobile;
    }

    public final void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final int getLevel() {
        return level;
    }

    public final void setSex(int sex) {
        this.sex = sex;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final String getSign() {
        return sign;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setMobileValid(int mobileValid) {
        this.mobileValid = mobileValid;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setProvinceNo(String provinceNo) {
        this.provinceNo = provinceNo;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public final void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public final void setCityNo(String cityNo) {
        this.cityNo = cityNo;
    }

    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public final void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public final void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public final void setQq(String qq) {
        this.qq = qq;
    }

    public final void setMsn(String msn) {
        this.msn = msn;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public final void setRealName(String realName) {
        this.realName = realName;
    }

    public final void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public final void setSign(String sign) {
        this.sign = sign;
    }

    public final String getNickName() {
        return nickName;
    }
}
