/*
 * Carries one user's profile as plain fields on top of BaseRecord, filled through setters and read
 * back through getters. Three getters use names that differ from their backing field: getPhone
 * reads mobile, getUserLevel reads level and getAvatarNo reads imageNo. Dates and times are kept
 * as strings, so no format check or parsing happens here.
 */
package app.model;

/** 档案模型：保存用户档案信息 */
public final class Profile extends BaseRecord {
    /**
     * userId is a primitive int, so a profile whose id was never set reports 0 rather than null.
     */
    private int userId;
    private String nickName;
    private String email;
    private int imageNo;
    private String imageData;
    /**
     * sex is stored as an int code with no range check here, so getSex returns whatever value was
     * set.
     */
    private int sex;
    private String birthday;
    /**
     * balance has no lower bound in this class, and setBalance stores negative values as given.
     */
    private int balance;
    private String zipCode;
    /**
     * QQ and MSN are written through setQq and setMsn, whose names differ in case from these
     * fields.
     */
    private String QQ;
    private String MSN;
    private String identityCard;
    private String realName;
    /**
     * Province, city and area each keep a code and a display name in separate fields, and setting
     * one does not update the other.
     */
    private String provinceNo;
    private String provinceName;
    private String cityNo;
    private String cityName;
    private String areaNo;
    private String areaName;
    private String address;
    private String mobile;
    private String imageUrl;
    private int point;
    private int level;
    private String lastTime;
    private String username;
    private String createTime;
    private String signature;
    private int loginCount;
    private int mobileValid;

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final int getSex() {
        return sex;
    }

    public final void setSex(int sex) {
        this.sex = sex;
    }

    public final int getBalance() {
        return balance;
    }

    public final void setImageNo(int imageNo) {
        this.imageNo = imageNo;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getEmail() {
        return email;
    }

    public final String getBirthday() {
        return birthday;
    }

    public final void setBalance(int balance) {
        this.balance = balance;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public final String getZipCode() {
        return zipCode;
    }

    public final void setCityNo(String cityNo) {
        this.cityNo = cityNo;
    }

    public final void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public final String getCityNo() {
        return cityNo;
    }

    public final void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public final String getAreaNo() {
        return areaNo;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public final String getAreaName() {
        return areaName;
    }

    public final void setPoint(int point) {
        this.point = point;
    }

    public final void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public final void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public final void setProvinceNo(String provinceNo) {
        this.provinceNo = provinceNo;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * Assigns the upper-case QQ field, because the setter name is lower-case.
     */
    public final void setQq(String qq) {
        this.QQ = qq;
    }

    public final void setMsn(String msn) {
        this.MSN = msn;
    }

    public final void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public final void setRealName(String realName) {
        this.realName = realName;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    public final void setMobileValid(int mobileValid) {
        this.mobileValid = mobileValid;
    }

    public final int getUserId() {
        return userId;
    }

    public final String getNickName() {
        return nickName;
    }

    /**
     * Returns the mobile field, since there is no separate phone field, so setMobile changes what
     * this reports.
     */
    public final String getPhone() {
        return mobile;
    }

    /**
     * Reads level, the value stored by setLevel.
     */
    public final int getUserLevel() {
        return level;
    }

    /**
     * Reads imageNo, the value stored by setImageNo, and does not consult imageData or imageUrl.
     */
    public final int getAvatarNo() {
        return imageNo;
    }
}
