/*
 * Holds one user's profile as Gson builds it from JSON, covering identity, account, contact,
 * appearance, lifestyle, verification, membership, counters, chat flags and location, all as flat
 * fields of one class. The same class is reused for nested person records such as userInfo and the
 * authentication sections, so one parsed object can be a small tree. @SerializedName annotations
 * let several server key spellings fill one field, and every other field is matched by its own
 * name. Most getters are plain. A group of them repair absent data on read: counters become "0",
 * lists and nested beans are created empty, and id and userId fill each other. Each repaired value
 * is written back into the field, so reading a bean changes what a later serialization of it
 * writes. WalletInfoBean is a small nested record for the wallet.
 */
package hzy.app.networklibrary.basbean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The implicit public no-arg constructor is what the lazy getters call. Gson can use it as well,
 * so field initializers such as index = -1 still hold after parsing.
 */
public class PersonInfoBean extends BaseDataBean {

    /**
     * Stays 0 when the JSON has no id key; in that case getId borrows userId.
     */
    private int id;
    private String account;
    private String password;
    private String phone;
    /**
     * Gson writes this field as "wxNo" and accepts either "wxNo" or "wx_no" on reading; if one
     * payload carries both keys, the value read last wins.
     */
    @SerializedName(alternate = "wx_no", value = "wxNo")
    private String wxNo;
    private String email;
    /**
     * Filled by any of "headIcon", "userHeadIcon" or "userHeadUrl", so payloads that name the
     * avatar differently all land in this one field.
     */
    @SerializedName(alternate = {"userHeadIcon", "userHeadUrl"}, value = "headIcon")
    private String headIcon;
    /**
     * Written as "deviceCode" and read from either "deviceCode" or "device_code".
     */
    @SerializedName(alternate = {"device_code"}, value = "deviceCode")
    private String deviceCode;
    /**
     * An int code returned exactly as received; no mapping to text happens in this class.
     */
    private int sex;
    /**
     * The keys "userName" and "name" also fill nickname. Gson matches keys case-sensitively, so
     * "userName" never reaches the separate username field; only the exact key "username" fills
     * that one.
     */
    @SerializedName(alternate = {"userName", "name"}, value = "nickname")
    private String nickname;
    /**
     * Read from "sign", "userSign" or "userIntro"; the signature field further down is a different
     * key with no alternates, so the two are never merged.
     */
    @SerializedName(alternate = {"userSign", "userIntro"}, value = "sign")
    private String sign;
    /**
     * Kept as text whether the server sends "birthday" or "birthdayStr". Nothing here parses it
     * into a date, and age is a separate field that is not derived from it.
     */
    @SerializedName(alternate = "birthdayStr", value = "birthday")
    private String birthday;
    private int age;
    private int status;
    private int vipStatus;
    /**
     * Stored as the raw long received; no unit conversion happens in this class.
     */
    private long createTime;

    /**
     * Second identifier. getId and getUserId use this and id as each other's fallback, so reading
     * either getter can overwrite the other's zero.
     */
    private int userId;

    private String school;

    /**
     * searchVipTime and ordinaryVipTime are strings, unlike the numeric createTime and updateTime,
     * so the getters return whatever text was parsed unchanged.
     */
    private String searchVipTime;

    private String ordinaryVipTime;

    /**
     * Nested wallet object read from "walletInfo" or "wallet". Unlike userInfo, its getter does no
     * lazy creation, so it returns null when neither key was present. No setter is present, so
     * only parsing fills it.
     */
    @SerializedName(alternate = "wallet", value = "walletInfo")
    private WalletInfoBean walletInfo;
    /**
     * A nested record of the same type, read from "userInfo" or "user", that lets one payload
     * carry a second person record inside this one; getUserInfo never returns null.
     */
    @SerializedName(alternate = "user", value = "userInfo")
    private PersonInfoBean userInfo;
    /**
     * Counts are held as strings; getBePraiseNum turns a null or empty value into "0" on first
     * read.
     */
    private String bePraiseNum;
    private String categoryId;

    /**
     * searchVipStatus and ordinaryVipStatus are ints kept apart from vipStatus; no getter combines
     * them.
     */
    private int searchVipStatus;
    private int ordinaryVipStatus;
    private String constellation;

    private String localCity;
    private String friendshipData;
    private String height;
    private String vipUrl;


    private String fullName;

    public WalletInfoBean getWalletInfo() {
        return walletInfo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPlaceOfDomicile() {
        return placeOfDomicile;
    }

    public void setPlaceOfDomicile(String placeOfDomicile) {
        this.placeOfDomicile = placeOfDomicile;
    }

    public String getPromise() {
        return promise;
    }

    public void setPromise(String promise) {
        this.promise = promise;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    private String placeOfDomicile;//户籍所在地
    private String promise;//对另一半的承诺
    private String signature;//个性签名

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    private String maritalStatus;


    /**
     * TextUtils.isEmpty is true for both null and "", so a missing key and an empty string both
     * become "0". The replacement is stored: a bean parsed from {"bePraiseNum":""} holds "0" after
     * the first call, and a later setBePraiseNum("") holds until the next read. A non-numeric
     * value such as "abc" passes through untouched.
     */
    public String getBePraiseNum() {
        if (TextUtils.isEmpty(bePraiseNum)) {
            bePraiseNum = "0";
        }
        return bePraiseNum;
    }

    public void setBePraiseNum(String bePraiseNum) {
        this.bePraiseNum = bePraiseNum;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    /**
     * Copies id into userId the first time it is read while userId is 0, and keeps that copy. With
     * id = 42 and userId = 0 it returns 42 and stores it, so a later setId(50) no longer changes
     * what this returns. When both are 0 it returns 0 and nothing changes.
     */
    public int getUserId() {
        // fall back to id when userId is unset
        if (userId == 0)
            userId = id;
        return userId;
    }

    /**
     * Setting 0 re-enables the fallback to id on the next getUserId call.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * friendship and friendshipData are separate keys with separate accessors; neither is derived
     * from the other.
     */
    private String friendship;
    private int isFreeAuthentication;
    private String education;
    private String occupation;
    private String annualIncome;

    private String weight;
    private String isSmoking;
    private String isDrink;
    private String isCook;
    private String isBuyHouse;
    private String isBuyCar;
    private String residenceAddress;
    private String trade;

    private String isHaveChildren;
    /**
     * Flag ints such as isFreeAuthentication and isCanChat read 0 when the key is absent, and the
     * getters return them unchanged.
     */
    private int isCanChat;

    private String whenMarriage;

    private String cardNo;
    private String realPersonPhoto;

    private String academicCertificateNo;
    private String academicCertificateName;

    private String hobbiesText;
    private String heartTa;
    private String emotionalView;
    /**
     * Filled from "fansNum", "userFansNum" or "fanssNum"; getFansNum substitutes "0" for null or
     * empty.
     */
    @SerializedName(alternate = {"userFansNum", "fanssNum"}, value = "fansNum")
    private String fansNum;
    /**
     * Among the string counters, likeNum is the only one whose getter supplies no "0" default, so
     * getLikeNum can return null.
     */
    private String praiseNum;
    private String likeNum;
    private String collectNum;
    /**
     * Serialized under "careNum", not the field's own name, while "caresNum" is still accepted on
     * input. Code that reads the raw JSON written from this bean must look for "careNum".
     */
    @SerializedName(alternate = "caresNum", value = "careNum")
    private String caresNum;
    private String inviteId;
    /**
     * Returned as received; no unit conversion or expiry check happens in this class.
     */
    private long validityTime;

    /**
     * Each verification section reuses PersonInfoBean as its shape. Only the fields the server
     * sends for that section are set, and the rest stay at their defaults.
     */
    private PersonInfoBean authenticationPhoneInfo;
    private PersonInfoBean authenticationRealPeopleInfo;
    private PersonInfoBean authenticationIdentityInfo;
    private PersonInfoBean authenticationEducationInfo;
    private PersonInfoBean authenticationRealestateInfo;
    private PersonInfoBean authenticationCarInfo;
    private PersonInfoBean authenticationRealMarringInfo;
    private PersonInfoBean canbemarriedAuth;


    /**
     * Creates, stores and returns an empty bean when the section was absent, so repeated calls
     * return the same object and edits to it stay attached here. All eight section getters behave
     * this way. An empty section reads 0 for every int flag, so callers cannot tell a missing
     * section from one sent with zeros.
     */
    public PersonInfoBean getAuthenticationPhoneInfo() {
        if (authenticationPhoneInfo == null)
            authenticationPhoneInfo = new PersonInfoBean();
        return authenticationPhoneInfo;
    }

    /**
     * Passing null is allowed; the next get call replaces it with a fresh empty bean.
     */
    public void setAuthenticationPhoneInfo(PersonInfoBean authenticationPhoneInfo) {
        this.authenticationPhoneInfo = authenticationPhoneInfo;
    }

    public PersonInfoBean getAuthenticationRealPeopleInfo() {
        if (authenticationRealPeopleInfo == null)
            authenticationRealPeopleInfo = new PersonInfoBean();
        return authenticationRealPeopleInfo;
    }

    public void setAuthenticationRealPeopleInfo(PersonInfoBean authenticationRealPeopleInfo) {
        this.authenticationRealPeopleInfo = authenticationRealPeopleInfo;
    }

    public PersonInfoBean getAuthenticationIdentityInfo() {
        if (authenticationIdentityInfo == null)
            authenticationIdentityInfo = new PersonInfoBean();
        return authenticationIdentityInfo;
    }

    public void setAuthenticationIdentityInfo(PersonInfoBean authenticationIdentityInfo) {
        this.authenticationIdentityInfo = authenticationIdentityInfo;
    }

    public PersonInfoBean getAuthenticationEducationInfo() {
        if (authenticationEducationInfo == null) authenticationEducationInfo = new PersonInfoBean();
        return authenticationEducationInfo;
    }

    public void setAuthenticationEducationInfo(PersonInfoBean authenticationEducationInfo) {
        this.authenticationEducationInfo = authenticationEducationInfo;
    }

    public PersonInfoBean getAuthenticationRealestateInfo() {
        if (authenticationRealestateInfo == null)
            authenticationRealestateInfo = new PersonInfoBean();
        return authenticationRealestateInfo;
    }

    public void setAuthenticationRealestateInfo(PersonInfoBean authenticationRealestateInfo) {
        this.authenticationRealestateInfo = authenticationRealestateInfo;
    }

    public PersonInfoBean getAuthenticationCarInfo() {
        if (authenticationCarInfo == null) authenticationCarInfo = new PersonInfoBean();
        return authenticationCarInfo;
    }

    public void setAuthenticationCarInfo(PersonInfoBean authenticationCarInfo) {
        this.authenticationCarInfo = authenticationCarInfo;
    }

    public PersonInfoBean getAuthenticationRealMarringInfo() {
        if (authenticationRealMarringInfo == null)
            authenticationRealMarringInfo = new PersonInfoBean();
        return authenticationRealMarringInfo;
    }

    public void setAuthenticationRealMarringInfo(PersonInfoBean
                                                         authenticationRealMarringInfo) {
        this.authenticationRealMarringInfo = authenticationRealMarringInfo;
    }

    /**
     * Same lazy creation as the other sections; its JSON key is simply the field name
     * "canbemarriedAuth".
     */
    public PersonInfoBean getCanbemarriedAuth() {
        if (canbemarriedAuth == null)
            canbemarriedAuth = new PersonInfoBean();
        return canbemarriedAuth;
    }

    public void setCanbemarriedAuth(PersonInfoBean canbemarriedAuth) {
        this.canbemarriedAuth = canbemarriedAuth;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getRealPersonPhoto() {
        return realPersonPhoto;
    }

    public void setRealPersonPhoto(String realPersonPhoto) {
        this.realPersonPhoto = realPersonPhoto;
    }

    public String getAcademicCertificateName() {
        return academicCertificateName;
    }

    public void setAcademicCertificateName(String academicCertificateName) {
        this.academicCertificateName = academicCertificateName;
    }

    public String getAcademicCertificateNo() {
        return academicCertificateNo;
    }

    public void setAcademicCertificateNo(String academicCertificateNo) {
        this.academicCertificateNo = academicCertificateNo;
    }

    /**
     * requirement and requirementStr are filled by separate keys, and neither getter falls back to
     * the other.
     */
    private String requirement;
    private String backPhoto;
    /**
     * Lists of KindInfoBean read from JSON arrays. Each getter replaces null with a new empty list
     * and stores it, so callers can iterate or add without a null check, and additions stay in
     * this bean.
     */
    private ArrayList<KindInfoBean> likeMusic;
    private ArrayList<KindInfoBean> likeBook;
    private ArrayList<KindInfoBean> likeMovie;
    private ArrayList<KindInfoBean> hobbies;
    /**
     * wantPersonList and the plain string wantPerson are filled independently; nothing here joins
     * the list into the string.
     */
    private ArrayList<KindInfoBean> wantPersonList;
    private String wantPerson;
    /**
     * Flag fields from here on default to 0 when absent, and their getters return them as received
     * without interpreting the value.
     */
    private int isHasSeat;
    private int isSuperLikeHisUser;
    private int matchNum;
    private String giftName;
    private long updateTime;
    private String message;
    private int isDelete;
    private int isCollect;
    private int isShield;
    private int isNotReceiveNotice;
    private int isBanSpeaking;
    private int isBaseInfoPerfect;

    private int headIconStatus;

    /**
     * Gson matches field names, so the JSON key "isTalking" fills this field, not "talking" as the
     * accessor names might suggest.
     */
    private boolean isTalking;
    /**
     * The explicit false equals Java's default; the JSON key is "mute".
     */
    private boolean mute = false;

    public boolean isMuteFromZhubo() {
        return isMuteFromZhubo;
    }

    public void setMuteFromZhubo(boolean muteFromZhubo) {
        isMuteFromZhubo = muteFromZhubo;
    }

    /**
     * The JSON key is "isMuteFromZhubo". This flag is kept apart from mute, so the two are read
     * and written independently.
     */
    private boolean isMuteFromZhubo = false;
    private int isShowYaoqing;
    private int isDefaultHeadIcon;//是否默认头像
    private long sendMsgTime;
    /**
     * Plain strings, unlike the KindInfoBean lists above; getTagNameList also creates an empty
     * list on demand.
     */
    private ArrayList<String> tagNameList;
    private String vipTime;

    /**
     * Starts at -1 from the initializer unless the JSON or setIndex supplies a value, so -1 means
     * it was never set, while 0 is a real value.
     */
    private int index = -1;
    private int result;
    private int paymentStatus;

    /**
     * heShieldMe and isShield are independent flags; setting one never changes the other.
     */
    private int heShieldMe;
    private int isExpire;

    private int isPay;
    private String requirementStr;
    private String pictureUrl;
    private String videoUrl;

    private int visitor;
    private int toDayVisitor;

    private int submitInfoType;

    /**
     * Five independent int fields with no array behind them, so adding a sixth needs its own
     * field, getter and setter, and each JSON key is matched separately.
     */
    private int  givingType1;
    private int  givingType2;
    private int  givingType3;
    private int  givingType4;
    private int  givingType5;

    public int getGivingType1() {
        return givingType1;
    }

    public void setGivingType1(int givingType1) {
        this.givingType1 = givingType1;
    }

    public int getGivingType2() {
        return givingType2;
    }

    public void setGivingType2(int givingType2) {
        this.givingType2 = givingType2;
    }

    public int getGivingType4() {
        return givingType4;
    }

    public void setGivingType4(int givingType4) {
        this.givingType4 = givingType4;
    }

    public int getGivingType5() {
        return givingType5;
    }

    public void setGivingType5(int givingType5) {
        this.givingType5 = givingType5;
    }

    public int getGivingType3() {
        return givingType3;
    }

    public void setGivingType3(int givingType3) {
        this.givingType3 = givingType3;
    }

    public String getEmotionalView() {
        return emotionalView;
    }

    public void setEmotionalView(String emotionalView) {
        this.emotionalView = emotionalView;
    }

    public String getHeartTa() {
        return heartTa;
    }

    public void setHeartTa(String heartTa) {
        this.heartTa = heartTa;
    }

    public String getHobbiesText() {
        return hobbiesText;
    }

    public void setHobbiesText(String hobbiesText) {
        this.hobbiesText = hobbiesText;
    }

    /**
     * Raw long as parsed; nothing here compares it with the current time.
     */
    public long getValidityTime() {
        return validityTime;
    }

    public void setValidityTime(long validityTime) {
        this.validityTime = validityTime;
    }

    public int getSubmitInfoType() {
        return submitInfoType;
    }

    public void setSubmitInfoType(int submitInfoType) {
        this.submitInfoType = submitInfoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    /**
     * Like the section getters, this stores and returns an empty bean when neither "userInfo" nor
     * "user" was parsed. Calling getId() on that empty bean returns 0 because both its id and
     * userId are 0.
     */
    public PersonInfoBean getUserInfo() {
        if (userInfo == null)
            userInfo = new PersonInfoBean();
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public int getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(int isExpire) {
        this.isExpire = isExpire;
    }

    /**
     * Returns -1 until something assigns a position.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isTalking() {
        return isTalking;
    }

    public void setTalking(boolean talking) {
        isTalking = talking;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public int getIsShowYaoqing() {
        return isShowYaoqing;
    }

    public void setIsShowYaoqing(int isShowYaoqing) {
        this.isShowYaoqing = isShowYaoqing;
    }

    public int getHeadIconStatus() {
        return headIconStatus;
    }

    public void setHeadIconStatus(int headIconStatus) {
        this.headIconStatus = headIconStatus;
    }

    public int getIsDefaultHeadIcon() {
        return isDefaultHeadIcon;
    }

    public void setIsDefaultHeadIcon(int isDefaultHeadIcon) {
        this.isDefaultHeadIcon = isDefaultHeadIcon;
    }

    public long getSendMsgTime() {
        return sendMsgTime;
    }

    public void setSendMsgTime(long sendMsgTime) {
        this.sendMsgTime = sendMsgTime;
    }

    public String getWhenMarriage() {

        return whenMarriage;
    }

    public void setWhenMarriage(String whenMarriage) {
        this.whenMarriage = whenMarriage;
    }

    public String getIsHaveChildren() {
        return isHaveChildren;
    }

    public void setIsHaveChildren(String isHaveChildren) {
        this.isHaveChildren = isHaveChildren;
    }

    public int getIsFreeAuthentication() {
        return isFreeAuthentication;
    }

    public void setIsFreeAuthentication(int isFreeAuthentication) {
        this.isFreeAuthentication = isFreeAuthentication;
    }

    public int getIsCanChat() {
        return isCanChat;
    }

    public void setIsCanChat(int isCanChat) {
        this.isCanChat = isCanChat;
    }

    public String getRequirementStr() {
        return requirementStr;
    }

    public void setRequirementStr(String requirementStr) {
        this.requirementStr = requirementStr;
    }

    /**
     * Creates and stores an empty list on first read when the key was absent.
     */
    public ArrayList<KindInfoBean> getWantPersonList() {
        if (wantPersonList == null)
            wantPersonList = new ArrayList<>();
        return wantPersonList;
    }

    public void setWantPersonList(ArrayList<KindInfoBean> wantPersonList) {
        this.wantPersonList = wantPersonList;
    }

    public String getWantPerson() {

        return wantPerson;
    }

    public void setWantPerson(String wantPerson) {
        this.wantPerson = wantPerson;
    }

    public int getIsNeedVerifyFriendship() {
        return isNeedVerifyFriendship;
    }

    public void setIsNeedVerifyFriendship(int isNeedVerifyFriendship) {
        this.isNeedVerifyFriendship = isNeedVerifyFriendship;
    }

    /**
     * Read from the key "isNeedVerifyFriendship"; 0 when absent.
     */
    private int isNeedVerifyFriendship;

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getIsSmoking() {
        return isSmoking;
    }

    public void setIsSmoking(String isSmoking) {
        this.isSmoking = isSmoking;
    }

    public String getIsDrink() {
        return isDrink;
    }

    public void setIsDrink(String isDrink) {
        this.isDrink = isDrink;
    }

    public String getIsCook() {
        return isCook;
    }

    public void setIsCook(String isCook) {
        this.isCook = isCook;
    }

    public String getIsBuyHouse() {
        return isBuyHouse;
    }

    public void setIsBuyHouse(String isBuyHouse) {
        this.isBuyHouse = isBuyHouse;
    }

    public String getIsBuyCar() {
        return isBuyCar;
    }

    public void setIsBuyCar(String isBuyCar) {
        this.isBuyCar = isBuyCar;
    }

    public String getResidenceAddress() {
        return residenceAddress;
    }

    public void setResidenceAddress(String residenceAddress) {
        this.residenceAddress = residenceAddress;
    }

    public String getFriendshipData() {
        return friendshipData;
    }

    public void setFriendshipData(String friendshipData) {
        this.friendshipData = friendshipData;
    }

    public int getToDayVisitor() {
        return toDayVisitor;
    }

    public void setToDayVisitor(int toDayVisitor) {
        this.toDayVisitor = toDayVisitor;
    }

    public int getVisitor() {
        return visitor;
    }

    public void setVisitor(int visitor) {
        this.visitor = visitor;
    }

    public String getEducation() {

        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public String getFriendship() {
        return friendship;
    }

    public void setFriendship(String friendship) {
        this.friendship = friendship;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getBackPhoto() {
        return backPhoto;
    }

    public void setBackPhoto(String backPhoto) {
        this.backPhoto = backPhoto;
    }

    public int getIsHasSeat() {
        return isHasSeat;
    }

    public void setIsHasSeat(int isHasSeat) {
        this.isHasSeat = isHasSeat;
    }

    public int getIsSuperLikeHisUser() {
        return isSuperLikeHisUser;
    }

    public void setIsSuperLikeHisUser(int isSuperLikeHisUser) {
        this.isSuperLikeHisUser = isSuperLikeHisUser;
    }

    public int getMatchNum() {
        return matchNum;
    }

    public void setMatchNum(int matchNum) {
        this.matchNum = matchNum;
    }

    public String getGiftName() {

        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public String getConstellation() {

        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getHeight() {

        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public ArrayList<KindInfoBean> getLikeMusic() {
        if (likeMusic == null) likeMusic = new ArrayList<>();
        return likeMusic;
    }

    public void setLikeMusic(ArrayList<KindInfoBean> likeMusic) {
        this.likeMusic = likeMusic;
    }

    public ArrayList<KindInfoBean> getLikeBook() {
        if (likeBook == null) likeBook = new ArrayList<>();
        return likeBook;
    }

    public void setLikeBook(ArrayList<KindInfoBean> likeBook) {
        this.likeBook = likeBook;
    }

    public ArrayList<KindInfoBean> getLikeMovie() {
        if (likeMovie == null) likeMovie = new ArrayList<>();
        return likeMovie;
    }

    public void setLikeMovie(ArrayList<KindInfoBean> likeMovie) {
        this.likeMovie = likeMovie;
    }

    public ArrayList<KindInfoBean> getHobbies() {
        if (hobbies == null) hobbies = new ArrayList<>();
        return hobbies;
    }

    public void setHobbies(ArrayList<KindInfoBean> hobbies) {
        this.hobbies = hobbies;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Same rule as the other counter getters: a null or empty value becomes "0" and is stored
     * back.
     */
    public String getCollectNum() {
        if (TextUtils.isEmpty(collectNum))
            collectNum = "0";
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getWxNo() {
        return wxNo;
    }

    public void setWxNo(String wxNo) {
        this.wxNo = wxNo;
    }

    public String getSearchVipTime() {
        return searchVipTime;
    }

    public void setSearchVipTime(String searchVipTime) {
        this.searchVipTime = searchVipTime;
    }

    public int getSearchVipStatus() {
        return searchVipStatus;
    }

    public void setSearchVipStatus(int searchVipStatus) {
        this.searchVipStatus = searchVipStatus;
    }

    public String getOrdinaryVipTime() {
        return ordinaryVipTime;
    }

    public void setOrdinaryVipTime(String ordinaryVipTime) {
        this.ordinaryVipTime = ordinaryVipTime;
    }

    public int getOrdinaryVipStatus() {
        return ordinaryVipStatus;
    }

    public void setOrdinaryVipStatus(int ordinaryVipStatus) {
        this.ordinaryVipStatus = ordinaryVipStatus;
    }

    /**
     * An int flag kept apart from the authenticationIdentityInfo section bean; neither is derived
     * from the other.
     */
    public int getIsAuthenticationIdentity() {
        return isAuthenticationIdentity;
    }

    public void setIsAuthenticationIdentity(int isAuthenticationIdentity) {
        this.isAuthenticationIdentity = isAuthenticationIdentity;
    }

    public int getIsBaseInfoPerfect() {
        return isBaseInfoPerfect;
    }

    public void setIsBaseInfoPerfect(int isBaseInfoPerfect) {
        this.isBaseInfoPerfect = isBaseInfoPerfect;
    }

    private int isAuthenticationIdentity;

    public int getHeShieldMe() {
        return heShieldMe;
    }

    public void setHeShieldMe(int heShieldMe) {
        this.heShieldMe = heShieldMe;
    }

    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    public int getIsNotReceiveNotice() {
        return isNotReceiveNotice;
    }

    public void setIsNotReceiveNotice(int isNotReceiveNotice) {
        this.isNotReceiveNotice = isNotReceiveNotice;
    }

    public int getIsBanSpeaking() {
        return isBanSpeaking;
    }

    public void setIsBanSpeaking(int isBanSpeaking) {
        this.isBanSpeaking = isBanSpeaking;
    }

    /**
     * Lazily creates and stores an empty list, so the returned list is the bean's own and adding
     * to it changes the bean.
     */
    public ArrayList<String> getTagNameList() {
        if (tagNameList == null)
            tagNameList = new ArrayList<>();
        return tagNameList;
    }


    public void setTagNameList(ArrayList<String> tagNameList) {
        this.tagNameList = tagNameList;
    }


    /**
     * Nested static class, so Gson can build it without an outer PersonInfoBean instance. Its id
     * and userId are plain fields, without the mutual fallback the outer class applies.
     */
    public static class WalletInfoBean extends BaseDataBean {

        private int id;
        private int userId;
        /**
         * balance and gold are held as doubles exactly as Gson parsed them; no rounding or
         * formatting happens here.
         */
        private double balance;
        private double gold;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public double getGold() {
            return gold;
        }

        public void setGold(double gold) {
            this.gold = gold;
        }
    }

    /**
     * A null or empty value becomes "0" and is stored, so later serialization writes "0" under
     * "fansNum".
     */
    public String getFansNum() {
        if (TextUtils.isEmpty(fansNum)) {
            fansNum = "0";
        }
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    /**
     * Same "0" substitution as the other counters, stored back into praiseNum.
     */
    public String getPraiseNum() {
        if (TextUtils.isEmpty(praiseNum)) {
            praiseNum = "0";
        }
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    /**
     * Returns null when the key was absent, with no "0" substitution.
     */
    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }


    /**
     * Reads 0.0 when the JSON had no lon, which cannot be told apart from a real coordinate of 0.
     */
    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocalCity() {
        return localCity;
    }

    public void setLocalCity(String localCity) {
        this.localCity = localCity;
    }

    public String getVipTime() {
        return vipTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    private double lon;
    private double lat;


    /**
     * type and relation are ints returned as received; no constants for their values appear in
     * this class.
     */
    private int type;
    private int relation;

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * address, residenceAddress and localCity are three separate keys; none falls back to another.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String address;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Never returns null: null becomes "" and is stored. Unlike the counter getters, the fallback
     * is the empty string, so a blank name stays blank and any placeholder text must come from the
     * caller.
     */
    public String getNickname() {
        if (TextUtils.isEmpty(nickname)) {
            nickname = "";
        }
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    private int isCare;

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    /**
     * Filled only from the exact key "username"; "userName" goes to nickname instead.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    private String username;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * A null or empty value becomes "0" and is stored, so later serialization writes "0" under
     * "careNum".
     */
    public String getCaresNum() {
        if (TextUtils.isEmpty(caresNum))
            caresNum = "0";
        return caresNum;
    }

    public void setCaresNum(String caresNum) {
        this.caresNum = caresNum;
    }

    /**
     * Mirror of getUserId: with id = 0 and userId = 42 it returns 42 and stores it in id. When
     * exactly one of the two is non-zero, both getters end up returning it. When both are set they
     * can differ, since each returns its own field, and when both are 0 each returns 0.
     */
    public int getId() {
        // fall back to userId when id is unset
        if (id == 0) {
            id = userId;
        }
        return id;
    }

    /**
     * Setting 0 makes the next getId fall back to userId again.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
