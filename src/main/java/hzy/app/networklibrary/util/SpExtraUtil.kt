/*
 * Persists small bits of app and user state (login fields, first-run flags, profile texts, status
 * codes, location and playback settings) as key/value pairs in one private SharedPreferences file
 * named data, reached through sharedPreferences(). Each value has a getter that reads its key with
 * a fixed default and a setter that writes through an editor with apply(), which returns at once
 * and writes to disk later, while later reads in the same process already see the new value. Many
 * values are offered both as a plain function taking a Context and as a Context extension or
 * property, with @JvmName keeping the two apart on the JVM, where all of them become static
 * methods of one file class. No call order is required: an unset key just yields its default. Key
 * strings are fixed and often carry a set or get prefix unrelated to the accessor using them, so
 * renaming a key would leave values saved under the old one unread.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.content.SharedPreferences

/**
 *  SharedPreferences的简单封装工具
 */
fun Context.sharedPreferences(): SharedPreferences {
    // getSharedPreferences returns the same instance for the same name within a process, so
    // accessors that call this each time still share one in-memory map. MODE_PRIVATE limits the
    // file to this app.
    return this.getSharedPreferences("data", Context.MODE_PRIVATE)
}

/**
 * Returns false until setRemeberPwd has stored a value under setRemeberPwd.
 */
fun getRemeberPwd(context: Context): Boolean {
        return context.sharedPreferences().getBoolean("setRemeberPwd",false)
    }
fun setRemeberPwd(context: Context, flag: Boolean) {
        context.sharedPreferences().edit().putBoolean("setRemeberPwd",flag).apply()
    }



fun getLastAccount(context: Context): String {
        // Kotlin treats getString's result as nullable, so the elvis turns a null into an empty
        // string; an unset key already yields the "" default. The string getters below use the
        // same pattern.
        return context.sharedPreferences().getString("setLastAccount","")?:""
    }
fun setLastAccount(context: Context, imei: String) {
        context.sharedPreferences().edit().putString("setLastAccount",imei).apply()
    }

fun getLastPwd(context: Context): String {
        return context.sharedPreferences().getString("setLastPwd","")?:""
    }
fun setLastPwd(context: Context, imei: String) {
        context.sharedPreferences().edit().putString("setLastPwd",imei).apply()
    }


/**
 * The key getPhoneIMEI serves both the getter and the setter. Java callers see
 * getPhoneIMEI(Context) and setPhoneIMEI(Context, String).
 */
var Context.PhoneIMEI: String
    get() {
        return sharedPreferences().getString("getPhoneIMEI","")?:""
    }
    set(imei: String) {
        sharedPreferences().edit().putString("getPhoneIMEI",imei).apply()
    }


// The stored value is written but never read back; the getter always yields an empty string.
fun Context.getSplashUrl(): String {
        return ""
    }
fun Context.setSplashUrl(imei: String) {
        sharedPreferences().edit().putString("setSplashUrl",imei).apply()
    }
/**
 * Like getSplashUrl, this returns a constant empty string and never reads the setSplashSkipHtml
 * key that the setter below writes.
 */
fun Context.getSplashSkipHtml(): String {
        return ""
    }
fun Context.setSplashSkipHtml(imei: String) {
        sharedPreferences().edit().putString("setSplashSkipHtml",imei).apply()
    }


var Context.GroupIdMiandarao: String
    /**
     * Java sees the getter as getGroupMiandarao(Context), while the setter keeps its default name
     * setGroupIdMiandarao(Context, String); both use the key setGroupIdMiandarao.
     */
    @JvmName("getGroupMiandarao")
    get() {
        return sharedPreferences().getString("setGroupIdMiandarao","")?:""
    }
    set(groupId: String) {
        sharedPreferences().edit().putString("setGroupIdMiandarao",groupId).apply()
    }

/**
 * Defaults to true, so it reads true until setFirstApp writes false. No code here writes true
 * back, so once cleared it stays false until the app's data is wiped.
 */
val Context.firstApp: Boolean
    get() {
        return sharedPreferences().getBoolean("firstApp",true)
    }

// Marks the first launch as done.
fun Context.setFirstApp() {
    sharedPreferences().edit().putBoolean("firstApp",false).apply()
}



    /**
     * Defaults to true. Unlike the other first-run flags, its setter takes the value, so it can be
     * set back to true.
     */
    fun getFirstChatRoomApp(context: Context): Boolean {
        return context.sharedPreferences().getBoolean("setFirstChatRoomApp",true)
    }
    fun setFirstChatRoomApp(context: Context, flag: Boolean) {
        context.sharedPreferences().edit().putBoolean("setFirstChatRoomApp",flag).apply()
    }


fun getFirstResumeApp(context: Context): Boolean {
        return context.sharedPreferences().getBoolean("setFirstResumeApp",true)
    }
/**
 * The extension form compiles to getFirstResumeApp(Context), the same JVM signature as the
 * top-level function above; the Ext name avoids that clash. Kotlin callers still write
 * context.getFirstResumeApp().
 */
@JvmName("getFirstResumeAppExt") fun Context.getFirstResumeApp(): Boolean = getFirstResumeApp(this)

fun Context.setFirstResumeApp() {
    sharedPreferences().edit().putBoolean("setFirstResumeApp",false).apply()
}


/**
 * Same one-way pattern as firstApp: true until setFirstGuideApp stores false under
 * setFirstGuideApp.
 */
val Context.firstGuideApp: Boolean
    get() {
        return sharedPreferences().getBoolean("setFirstGuideApp",true)
    }

fun Context.setFirstGuideApp() {
    sharedPreferences().edit().putBoolean("setFirstGuideApp",false).apply()
}

/**
 * True until setFirstGongyueApp stores false under setFirstGongyueApp.
 */
val Context.firstGongyueApp: Boolean
    get() {
        return sharedPreferences().getBoolean("setFirstGongyueApp",true)
    }

fun Context.setFirstGongyueApp() {
    sharedPreferences().edit().putBoolean("setFirstGongyueApp",false).apply()
}


/**
 * playNoWifi and playIsWifi use separate keys and both default to false. Nothing here keeps them
 * exclusive, so both can be true at once.
 */
var Context.playNoWifi: Boolean
    get() {
        return sharedPreferences().getBoolean("setPlayNoWifi",false)
    }
    set(noWifiPlay: Boolean) {
        sharedPreferences().edit().putBoolean("setPlayNoWifi",noWifiPlay).apply()
    }

var Context.playIsWifi: Boolean
    get() {
        return sharedPreferences().getBoolean("setPlayIsWifi",false)
    }
    set(isWifiPlay: Boolean) {
        sharedPreferences().edit().putBoolean("setPlayIsWifi",isWifiPlay).apply()
    }

/**
 * Defaults to true, so notifications read as enabled until this is set to false.
 */
var Context.messageNotify: Boolean
    get() {
        return sharedPreferences().getBoolean("setMessageNotify",true)
    }
    set(messageNotify: Boolean) {
        sharedPreferences().edit().putBoolean("setMessageNotify",messageNotify).apply()
    }

    fun getKeyBoardHeight(context: Context): Int {
            // Falls back to 802 when no height has been saved. The stored value comes back
            // unchecked, so a saved 0 or negative height is returned as is.
            return context.sharedPreferences().getInt("keyboardHeight",802)
        }
    fun setKeyBoardHeight(context: Context, height: Int) {
            context.sharedPreferences().edit().putInt("keyboardHeight",height).apply()
        }

    fun getVipStatus(context: Context): Int {
            // Returns 0 when no status was stored. The values are passed through untouched here.
            return context.sharedPreferences().getInt("setVipStatus",0)
        }
    fun setVipStatus(context: Context, height: Int) {
            context.sharedPreferences().edit().putInt("setVipStatus",height).apply()
        }
    /**
     * Extension wrapper; without the Ext name it would compile to setVipStatus(Context, Int) and
     * collide with the top-level setter.
     */
    @JvmName("setVipStatusExt") fun Context.setVipStatus(v: Int) = setVipStatus(this, v)
fun getVipStatusTequan(context: Context): Int {
        return context.sharedPreferences().getInt("setVipStatusTequan",0)
    }
fun setVipStatusTequan(context: Context, height: Int) {
        context.sharedPreferences().edit().putInt("setVipStatusTequan",height).apply()
    }
@JvmName("getVipStatusTequanExt") fun Context.getVipStatusTequan(): Int = getVipStatusTequan(this)
@JvmName("setVipStatusTequanExt") fun Context.setVipStatusTequan(v: Int) = setVipStatusTequan(this, v)
    fun getVipStatusSearch(context: Context): Int {
            return context.sharedPreferences().getInt("setVipStatusSearch",0)
        }
    fun setVipStatusSearch(context: Context, height: Int) {
            context.sharedPreferences().edit().putInt("setVipStatusSearch",height).apply()
        }
    @JvmName("getVipStatusSearchExt") fun Context.getVipStatusSearch(): Int = getVipStatusSearch(this)
    @JvmName("setVipStatusSearchExt") fun Context.setVipStatusSearch(v: Int) = setVipStatusSearch(this, v)


    /**
     * Int flag under setRenzhengStatus, 0 when unset.
     */
    var Context.RenzhengStatus: Int
        get() {
            return sharedPreferences().getInt("setRenzhengStatus",0)
        }
        set(height: Int) {
            sharedPreferences().edit().putInt("setRenzhengStatus",height).apply()
        }


    /**
     * Int flag under setIsAdmin, 0 when unset.
     */
    var Context.IsAdmin: Int
        get() {
            return sharedPreferences().getInt("setIsAdmin",0)
        }
        set(height: Int) {
            sharedPreferences().edit().putInt("setIsAdmin",height).apply()
        }

    /**
     * Returns 0 when nothing was stored; the unit is whatever the caller saved. The Location and
     * PhoneState variants below use their own keys, so each of the three times is kept separately.
     */
    var Context.JujueQuxianTime: Long
        get() {
            return sharedPreferences().getLong("getJujueQuxianTime",0)
        }
        set(time: Long) {
            sharedPreferences().edit().putLong("getJujueQuxianTime",time).apply()
        }

    fun getJujueQuxianTimeLocation(context: Context): Long {
            return context.sharedPreferences().getLong("getJujueQuxianTimeLocation",0)
        }
    fun setJujueQuxianTimeLocation(context: Context, time: Long) {
            context.sharedPreferences().edit().putLong("getJujueQuxianTimeLocation",time).apply()
        }

    fun getJujueQuxianTimePhoneState(context: Context): Long {
            return context.sharedPreferences().getLong("setJujueQuxianTimePhoneState",0)
        }
    fun setJujueQuxianTimePhoneState(context: Context, time: Long) {
            context.sharedPreferences().edit().putLong("setJujueQuxianTimePhoneState",time).apply()
        }



var Context.CompanyId: Int
    get() {
        // Defaults to -1 rather than 0, so callers can tell an unset company id from a stored 0.
        return sharedPreferences().getInt("setCompanyId",-1)
    }
    set(height: Int) {
        sharedPreferences().edit().putInt("setCompanyId",height).apply()
    }


/**
 * Int under setIsCanChat, 0 when unset. The Ext form below exists for setting only.
 */
fun getIsCanChat(context: Context): Int {
        return context.sharedPreferences().getInt("setIsCanChat",0)
    }
fun setIsCanChat(context: Context, height: Int) {
        context.sharedPreferences().edit().putInt("setIsCanChat",height).apply()
    }
@JvmName("setIsCanChatExt") fun Context.setIsCanChat(v: Int) = setIsCanChat(this, v)

fun getBanlance(context: Context): Double {
        // The value is kept as a 32-bit float and widened on read, so the Double returned is the
        // float-rounded one: 12.34 written comes back as 12.340000152587890625.
        return context.sharedPreferences().getFloat("setBanlance",0f).toDouble()
    }
fun setBanlance(context: Context, longitude: Double) {
        context.sharedPreferences().edit().putFloat("setBanlance",longitude.toFloat()).apply()
    }
@JvmName("getBanlanceExt") fun Context.getBanlance(): Double = getBanlance(this)
@JvmName("setBanlanceExt") fun Context.setBanlance(v: Double) = setBanlance(this, v)


/**
 * Kept as a float like the balance. Near 116 degrees, adjacent float values are 2^-17 (about
 * 0.0000076) apart, so the value read back can differ from the one written by up to half that
 * step. Latitude below is stored the same way.
 */
fun getLongitude(context: Context): Double {
        return context.sharedPreferences().getFloat("setLongitude",0f).toDouble()
    }
fun setLongitude(context: Context, longitude: Double) {
        context.sharedPreferences().edit().putFloat("setLongitude",longitude.toFloat()).apply()
    }
@JvmName("getLongitudeExt") fun Context.getLongitude(): Double = getLongitude(this)

fun getLatitude(context: Context): Double {
        return context.sharedPreferences().getFloat("setLatitude",0f).toDouble()
    }
fun setLatitude(context: Context, latitude: Double) {
        context.sharedPreferences().edit().putFloat("setLatitude",latitude.toFloat()).apply()
    }
@JvmName("getLatitudeExt") fun Context.getLatitude(): Double = getLatitude(this)

var Context.token: String
    /**
     * Both accessors are named token on the JVM. The default names getToken(Context) and
     * setToken(Context, String) would clash with the top-level functions just below. The two token
     * methods still differ by parameter list.
     */
    @JvmName("token") get() {
        return sharedPreferences().getString("setToken","")?:""
    }
    @JvmName("token") set(token: String) {
        sharedPreferences().edit().putString("setToken",token).apply()
    }
/**
 * These route through the property, so both call styles read and write the one key setToken.
 */
fun getToken(context: Context): String = context.token
fun setToken(context: Context, token: String) { context.token = token }

    /**
     * String under setUserAccount, empty when unset.
     */
    var Context.UserAccount: String
        get() {
            return sharedPreferences().getString("setUserAccount","")?:""
        }
        set(token: String) {
            sharedPreferences().edit().putString("setUserAccount",token).apply()
        }

    /**
     * String under setName, empty when unset. The Ext form below only sets it.
     */
    fun getName(context: Context): String {
            return context.sharedPreferences().getString("setName","")?:""
        }
    fun setName(context: Context, token: String) {
            context.sharedPreferences().edit().putString("setName",token).apply()
        }
    @JvmName("setNameExt") fun Context.setName(v: String) = setName(this, v)

    fun getAppNo(context: Context): String {
            return context.sharedPreferences().getString("setAppNo","")?:""
        }
    fun setAppNo(context: Context, token: String) {
            context.sharedPreferences().edit().putString("setAppNo",token).apply()
        }
    @JvmName("setAppNoExt") fun Context.setAppNo(v: String) = setAppNo(this, v)

    /**
     * String under setDeviceCode, empty when unset.
     */
    var Context.DeviceCode: String
        get() {
            return sharedPreferences().getString("setDeviceCode","")?:""
        }
        set(token: String) {
            sharedPreferences().edit().putString("setDeviceCode",token).apply()
        }
    fun getWxNo(context: Context): String {
            return context.sharedPreferences().getString("setWxNo","")?:""
        }
    fun setWxNo(context: Context, token: String) {
            context.sharedPreferences().edit().putString("setWxNo",token).apply()
        }
    @JvmName("setWxNoExt") fun Context.setWxNo(v: String) = setWxNo(this, v)

    /**
     * The value is stored and returned as a plain string. No date parsing or checking happens
     * here.
     */
    var Context.AppOpenDate: String
        get() {
            return sharedPreferences().getString("setAppOpenDate","")?:""
        }
        set(token: String) {
            sharedPreferences().edit().putString("setAppOpenDate",token).apply()
        }

fun getUrl(context: Context): String {
        return context.sharedPreferences().getString("setUrl","")?:""
    }
fun setUrl(context: Context, token: String) {
        context.sharedPreferences().edit().putString("setUrl",token).apply()
    }
@JvmName("setUrlExt") fun Context.setUrl(v: String) = setUrl(this, v)
    fun getRealPeopleUrl(context: Context): String {
            return context.sharedPreferences().getString("setRealPeopleUrl","")?:""
        }
    fun setRealPeopleUrl(context: Context, token: String) {
            context.sharedPreferences().edit().putString("setRealPeopleUrl",token).apply()
        }
    @JvmName("setRealPeopleUrlExt") fun Context.setRealPeopleUrl(v: String) = setRealPeopleUrl(this, v)

var Context.phone: String
    /**
     * Same naming scheme as token: both JVM accessors are named phone, so getPhone and setPhone
     * stay free for the top-level wrappers below.
     */
    @JvmName("phone") get() {
        return sharedPreferences().getString("setPhone","")?:""
    }
    @JvmName("phone") set(token: String) {
        sharedPreferences().edit().putString("setPhone",token).apply()
    }
fun getPhone(context: Context): String = context.phone
fun setPhone(context: Context, token: String) { context.phone = token }
/**
 * Needs its own JVM name because as an extension it would compile to getPhone(Context), the same
 * as the top-level getPhone.
 */
@JvmName("getPhoneExt") fun Context.getPhone(): String = phone

/**
 * Province, city and district have separate keys from the *Location variants below, so writing one
 * set never changes the other.
 */
fun getProvince(context: Context): String {
        return context.sharedPreferences().getString("setProvince","")?:""
    }
fun setProvince(context: Context, token: String) {
        context.sharedPreferences().edit().putString("setProvince",token).apply()
    }

fun getCity(context: Context): String {
        return context.sharedPreferences().getString("setCity","")?:""
    }
fun setCity(context: Context, token: String) {
        context.sharedPreferences().edit().putString("setCity",token).apply()
    }
fun getDistrict(context: Context): String {
        return context.sharedPreferences().getString("setDistrict","")?:""
    }
fun setDistrict(context: Context, token: String) {
        context.sharedPreferences().edit().putString("setDistrict",token).apply()
    }

    /**
     * Only the getter has an extension twin here; setting goes through the top-level
     * setProvinceLocation.
     */
    fun getProvinceLocation(context: Context): String {
            return context.sharedPreferences().getString("setProvinceLocation","")?:""
        }
    fun setProvinceLocation(context: Context, token: String) {
            context.sharedPreferences().edit().putString("setProvinceLocation",token).apply()
        }
    @JvmName("getProvinceLocationExt") fun Context.getProvinceLocation(): String = getProvinceLocation(this)

    fun getCityLocation(context: Context): String {
            return context.sharedPreferences().getString("setCityLocation","")?:""
        }
    fun setCityLocation(context: Context, token: String) {
            context.sharedPreferences().edit().putString("setCityLocation",token).apply()
        }
    @JvmName("getCityLocationExt") fun Context.getCityLocation(): String = getCityLocation(this)
    fun getDistrictLocation(context: Context): String {
            return context.sharedPreferences().getString("setDistrictLocation","")?:""
        }
    fun setDistrictLocation(context: Context, token: String) {
            context.sharedPreferences().edit().putString("setDistrictLocation",token).apply()
        }

fun getLocationDesc(context: Context): String {
        // When nothing has been stored, this returns the placeholder text given as the default
        // instead of an empty string.
        return context.sharedPreferences().getString("setLocationDesc","定位中...")?:""
    }
fun setLocationDesc(context: Context, token: String) {
        context.sharedPreferences().edit().putString("setLocationDesc",token).apply()
    }

/**
 * Int under setSexTemp, kept separate from setUserSex below; 0 when unset.
 */
fun getSexTemp(context: Context): Int {
        return context.sharedPreferences().getInt("setSexTemp",0)
    }
fun setSexTemp(context: Context, token: Int) {
        context.sharedPreferences().edit().putInt("setSexTemp",token).apply()
    }
@JvmName("getSexTempExt") fun Context.getSexTemp(): Int = getSexTemp(this)
@JvmName("setSexTempExt") fun Context.setSexTemp(v: Int) = setSexTemp(this, v)
fun getUserSex(context: Context): Int {
        return context.sharedPreferences().getInt("setUserSex",0)
    }
fun setUserSex(context: Context, token: Int) {
        context.sharedPreferences().edit().putInt("setUserSex",token).apply()
    }
@JvmName("setUserSexExt") fun Context.setUserSex(v: Int) = setUserSex(this, v)

fun getUserId(context: Context): Int {
        // The key is setId, not setUserId, so data saved earlier under setId is what this returns.
        // Defaults to 0.
        return context.sharedPreferences().getInt("setId",0)
    }
fun setUserId(context: Context, token: Int) {
        context.sharedPreferences().edit().putInt("setId",token).apply()
    }
@JvmName("getUserIdExt") fun Context.getUserId(): Int = getUserId(this)
    fun getIsCardRenzheng(context: Context): Int {
            return context.sharedPreferences().getInt("setIsCardRenzheng",0)
        }
    fun setIsCardRenzheng(context: Context, token: Int) {
            context.sharedPreferences().edit().putInt("setIsCardRenzheng",token).apply()
        }
    @JvmName("getIsCardRenzhengExt") fun Context.getIsCardRenzheng(): Int = getIsCardRenzheng(this)
    @JvmName("setIsCardRenzhengExt") fun Context.setIsCardRenzheng(v: Int) = setIsCardRenzheng(this, v)
fun getIsDefaultHeader(context: Context): Int {
        return context.sharedPreferences().getInt("setIsDefaultHeader",0)
    }
fun setIsDefaultHeader(context: Context, token: Int) {
        context.sharedPreferences().edit().putInt("setIsDefaultHeader",token).apply()
    }
@JvmName("setIsDefaultHeaderExt") fun Context.setIsDefaultHeader(v: Int) = setIsDefaultHeader(this, v)
/**
 * For an is-prefixed property, Kotlin names the JVM accessors isHasBaseInfo and setHasBaseInfo. So
 * the top-level getIsHasBaseInfo and setIsHasBaseInfo don't collide with them, but their receiver
 * twins would collide with the top-level pair and need the Ext names.
 */
var Context.isHasBaseInfo: Int
    get() {
        return sharedPreferences().getInt("setIsHasBaseInfo",0)
    }
    set(token: Int) {
        sharedPreferences().edit().putInt("setIsHasBaseInfo",token).apply()
    }
fun getIsHasBaseInfo(context: Context): Int = context.isHasBaseInfo
fun setIsHasBaseInfo(context: Context, token: Int) { context.isHasBaseInfo = token }
@JvmName("getIsHasBaseInfoExt") fun Context.getIsHasBaseInfo(): Int = isHasBaseInfo
@JvmName("setIsHasBaseInfoExt") fun Context.setIsHasBaseInfo(token: Int) { isHasBaseInfo = token }

// 1 when sign, hobbies, emotional view and heart-ta texts are all filled in, otherwise 0.
val Context.isHasBaseSignInfo: Int
    get() {
        // The && checks stop at the first empty field, and each check is a separate prefs read.
        // With sign "hi" and hobbies "", two reads happen and the result is 0. A text of only
        // spaces has a positive length and counts as filled.
        if (getUserSign().length>0&&getUserHobbiesText().length>0&&getUserEmotionalView().length>0&&getUserHeartTa().length>0)
        {
            return 1
        }
        return 0
    }
/**
 * Nothing is stored under this name and there is no setter: the value is worked out again from the
 * four texts on each call.
 */
fun getIsHasBaseSignInfo(context: Context): Int = context.isHasBaseSignInfo
@JvmName("getIsHasBaseSignInfoExt") fun Context.getIsHasBaseSignInfo(): Int = isHasBaseSignInfo


fun getUserSign(context: Context): String {
        return context.sharedPreferences().getString("setUserSign","")?:""
    }
fun setUserSign(context: Context, token: String) {
        context.sharedPreferences().edit().putString("setUserSign",token).apply()
    }
/**
 * The Ext names let both the top-level and receiver forms exist, since each pair would otherwise
 * share the JVM signature setUserSign(Context, String) or getUserSign(Context). The next three
 * fields follow the same scheme.
 */
@JvmName("setUserSignExt") fun Context.setUserSign(v: String) = setUserSign(this, v)
@JvmName("getUserSignExt") fun Context.getUserSign(): String = getUserSign(this)


fun getUserHobbiesText(context: Context): String {
        return context.sharedPreferences().getString("setUserHobbiesText","")?:""
    }
fun setUserHobbiesText(context: Context, token: String) {
        context.sharedPreferences().edit().putString("setUserHobbiesText",token).apply()
    }
@JvmName("setUserHobbiesTextExt") fun Context.setUserHobbiesText(v: String) = setUserHobbiesText(this, v)
@JvmName("getUserHobbiesTextExt") fun Context.getUserHobbiesText(): String = getUserHobbiesText(this)



fun getUserEmotionalView(context: Context): String {
        return context.sharedPreferences().getString("setUserEmotionalView","")?:""
    }
fun setUserEmotionalView(context: Context, token: String) {
        context.sharedPreferences().edit().putString("setUserEmotionalView",token).apply()
    }
@JvmName("setUserEmotionalViewExt") fun Context.setUserEmotionalView(v: String) = setUserEmotionalView(this, v)
@JvmName("getUserEmotionalViewExt") fun Context.getUserEmotionalView(): String = getUserEmotionalView(this)


fun getUserHeartTa(context: Context): String {
        return context.sharedPreferences().getString("setUserHeartTa","")?:""
    }
fun setUserHeartTa(context: Context, token: String) {
        context.sharedPreferences().edit().putString("setUserHeartTa",token).apply()
    }
@JvmName("setUserHeartTaExt") fun Context.setUserHeartTa(v: String) = setUserHeartTa(this, v)
@JvmName("getUserHeartTaExt") fun Context.getUserHeartTa(): String = getUserHeartTa(this)

/**
 * Int under setShopId, 0 when unset.
 */
var Context.ShopId: Int
    get() {
        return sharedPreferences().getInt("setShopId",0)
    }
    set(token: Int) {
        sharedPreferences().edit().putInt("setShopId",token).apply()
    }

    /**
     * String under setShimingName, empty when unset. Only the setter has an extension twin.
     */
    fun getShimingName(context: Context): String {
            return context.sharedPreferences().getString("setShimingName","")?:""
        }
    fun setShimingName(context: Context, token: String) {
            context.sharedPreferences().edit().putString("setShimingName",token).apply()
        }
    @JvmName("setShimingNameExt") fun Context.setShimingName(v: String) = setShimingName(this, v)

    fun Context.getRemeberZfb(): Boolean {
            return sharedPreferences().getBoolean("setRemeberZfb",false)
        }
    fun Context.setRemeberZfb(flag: Boolean) {
            sharedPreferences().edit().putBoolean("setRemeberZfb",flag).apply()
        }
    fun Context.getBindZfbAccount(): String {
            return sharedPreferences().getString("setBindZfbAccount","")?:""
        }
    fun Context.setBindZfbAccount(token: String) {
            sharedPreferences().edit().putString("setBindZfbAccount",token).apply()
        }

    fun Context.getBindZfbName(): String {
            return sharedPreferences().getString("setBindZfbName","")?:""
        }
    fun Context.setBindZfbName(token: String) {
            sharedPreferences().edit().putString("setBindZfbName",token).apply()
        }

    /**
     * Defaults to true, so it reads as on until set to false.
     */
    fun getTuisongNofity(context: Context): Boolean {
            return context.sharedPreferences().getBoolean("setTuisongNofity",true)
        }
    fun setTuisongNofity(context: Context, messageNotify: Boolean) {
            context.sharedPreferences().edit().putBoolean("setTuisongNofity",messageNotify).apply()
        }
    /**
     * Defaults to true. The extension twin is read-only, and setting goes through the top-level
     * function.
     */
    fun getGexinghuaXuanxiang(context: Context): Boolean {
            return context.sharedPreferences().getBoolean("setGexinghuaXuanxiang",true)
        }
    fun setGexinghuaXuanxiang(context: Context, messageNotify: Boolean) {
            context.sharedPreferences().edit().putBoolean("setGexinghuaXuanxiang",messageNotify).apply()
        }
    @JvmName("getGexinghuaXuanxiangExt") fun Context.getGexinghuaXuanxiang(): Boolean = getGexinghuaXuanxiang(this)

    /**
     * Defaults to false until a caller stores true under setCloseWebSocketFromMainAct.
     */
    fun getCloseWebSocketFromMainAct(context: Context): Boolean {
            return context.sharedPreferences().getBoolean("setCloseWebSocketFromMainAct",false)
        }
    fun setCloseWebSocketFromMainAct(context: Context, messageNotify: Boolean) {
            context.sharedPreferences().edit().putBoolean("setCloseWebSocketFromMainAct",messageNotify).apply()
        }
    /**
     * Defaults to false. The flag is only stored and returned here; nothing in this code reads it
     * to choose a URL.
     */
    fun Context.getHttpUrlLocal(): Boolean {
            return sharedPreferences().getBoolean("setHttpUrlLocal",false)
        }
    fun Context.setHttpUrlLocal(isLoal: Boolean) {
            sharedPreferences().edit().putBoolean("setHttpUrlLocal",isLoal).apply()
        }
