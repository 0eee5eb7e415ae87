package app.model;

/** 档案模型：保存用户档案信息 */
public final class Profile extends BaseRecord {
    private int userId;
    private String nickName;
    private String email;
    private int imageNo;
    private String imageData;
    private int sex;
    private String birthday;
    private int age;
    private String zipCode;
    private String QQ;
    private String MSN;
    private String identityCard;
    private String realName;
    private String provinceNo;
    private String provinceName;
    private int cityNo;
    private String cityName;
    private int areaNo;
    private String areaName;
    private String address;
    private String avatar;
    private String bio;
    private int score;
    private int level;
    private String hobby;
    private String username;
    private String note;
    private String signature;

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

    public final int getAge() {
        return age;
    }

    public final void setImageNo(int imageNo) {
        this.imageNo = imageNo;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getBirthday() {
        return birthday;
    }

    public final void setAge(int age) {
        this.age = age;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public final String getZipCode() {
        return zipCode;
    }

    public final void setCityNo(int cityNo) {
        this.cityNo = cityNo;
    }

    public final void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public final int getCityNo() {
        return cityNo;
    }

    public final void setAreaNo(int areaNo) {
        this.areaNo = areaNo;
    }

    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public final int getAreaNo() {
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

    public final void setScore(int score) {
        this.score = score;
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

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final void setBio(String bio) {
        this.bio = bio;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setHobby(String hobby) {
        this.hobby = hobby;
    }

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
}
