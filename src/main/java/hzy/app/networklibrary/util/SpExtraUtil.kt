package hzy.app.networklibrary.util

import android.content.Context
import android.content.SharedPreferences

/**
 *  SharedPreferences的简单封装工具
 */
fun Context.sharedPreferences(): SharedPreferences {
    // Every property in this file shares the one private file "data", so each key string must stay
    // unique here. Renaming a key orphans the value already stored under it.
    return this.getSharedPreferences("data", Context.MODE_PRIVATE)
}

var Context.remeberPwd: Boolean
    get() {
        return sharedPreferences().getBoolean("setRemeberPwd",false)
    }
    set(flag: Boolean) {
        // apply() updates the shared in-memory map at once and writes to disk in the background. A
        // read that follows in the same process sees the new value even before the file is
        // written.
        sharedPreferences().edit().putBoolean("setRemeberPwd",flag).apply()
    }



var Context.lastAccount: String
    get() {
        // getString is declared nullable, and the elvis turns that into "", so callers always get
        // a non-null String. An empty result cannot be told apart from an account that was never
        // saved.
        return sharedPreferences().getString("setLastAccount","")?:""
    }
    set(imei: String) {
        sharedPreferences().edit().putString("setLastAccount",imei).apply()
    }

var Context.lastPwd: String
    get() {
        return sharedPreferences().getString("setLastPwd","")?:""
    }
    set(imei: String) {
        sharedPreferences().edit().putString("setLastPwd",imei).apply()
    }


/**
 * The key begins with "get" although it is written by the setter. It must stay as is to keep
 * reading values already stored.
 */
var Context.PhoneIMEI: String
    get() {
        return sharedPreferences().getString("getPhoneIMEI","")?:""
    }
    set(imei: String) {
        sharedPreferences().edit().putString("getPhoneIMEI",imei).apply()
    }


// The stored value is written but never read back; the getter always yields an empty string.
var Context.splashUrl: String
    get() {
        return ""
    }
    set(imei: String) {
        sharedPreferences().edit().putString("setSplashUrl",imei).apply()
    }
/**
 * Like splashUrl, the getter ignores what the setter stores and returns an empty string.
 */
var Context.splashSkipHtml: String
    get() {
        return ""
    }
    set(imei: String) {
        sharedPreferences().edit().putString("setSplashSkipHtml",imei).apply()
    }


var Context.GroupIdMiandarao: String
    /**
     * Java callers see the getter as getGroupMiandarao, while the setter keeps the default name
     * setGroupIdMiandarao.
     */
    @JvmName("getGroupMiandarao")
    get() {
        return sharedPreferences().getString("setGroupIdMiandarao","")?:""
    }
    set(groupId: String) {
        sharedPreferences().edit().putString("setGroupIdMiandarao",groupId).apply()
    }

/**
 * Reads true until setFirstApp runs. There is no setter, so the flag only moves from true to
 * false.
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
     * Unlike the other first-launch flags, this one has a setter, so it can be set back to true.
     */
    var Context.firstChatRoomApp: Boolean
    get() {
        return sharedPreferences().getBoolean("setFirstChatRoomApp",true)
    }
    set(flag: Boolean) {
        sharedPreferences().edit().putBoolean("setFirstChatRoomApp",flag).apply()
    }


/**
 * One-way flag: true until setFirstResumeApp stores false.
 */
val Context.firstResumeApp: Boolean
    get() {
        return sharedPreferences().getBoolean("setFirstResumeApp",true)
    }

fun Context.setFirstResumeApp() {
    sharedPreferences().edit().putBoolean("setFirstResumeApp",false).apply()
}


/**
 * One-way flag: true until setFirstGuideApp stores false.
 */
val Context.firstGuideApp: Boolean
    get() {
        return sharedPreferences().getBoolean("setFirstGuideApp",true)
    }

fun Context.setFirstGuideApp() {
    sharedPreferences().edit().putBoolean("setFirstGuideApp",false).apply()
}

/**
 * One-way flag: true until setFirstGongyueApp stores false.
 */
val Context.firstGongyueApp: Boolean
    get() {
        return sharedPreferences().getBoolean("setFirstGongyueApp",true)
    }

fun Context.setFirstGongyueApp() {
    sharedPreferences().edit().putBoolean("setFirstGongyueApp",false).apply()
}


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

var Context.messageNotify: Boolean
    get() {
        // Defaults to true, so notifications count as on until the user turns them off.
        return sharedPreferences().getBoolean("setMessageNotify",true)
    }
    set(messageNotify: Boolean) {
        sharedPreferences().edit().putBoolean("setMessageNotify",messageNotify).apply()
    }

    var Context.KeyBoardHeight: Int
        get() {
            // Returns 802 until a height has been stored. After that, only the stored value is
            // returned.
            return sharedPreferences().getInt("keyboardHeight",802)
        }
        set(height: Int) {
            sharedPreferences().edit().putInt("keyboardHeight",height).apply()
        }

    var Context.VipStatus: Int
        get() {
            // Reads 0 until a status is stored. Only this getter reads the key; VipStatusTequan
            // and VipStatusSearch keep their own keys.
            return sharedPreferences().getInt("setVipStatus",0)
        }
        set(height: Int) {
            sharedPreferences().edit().putInt("setVipStatus",height).apply()
        }
// The getter always reports 1 regardless of the stored value.
var Context.VipStatusTequan: Int
    get() {
        return 1;
    }
    set(height: Int) {
        sharedPreferences().edit().putInt("setVipStatusTequan",height).apply()
    }
    var Context.VipStatusSearch: Int
        get() {
            return sharedPreferences().getInt("setVipStatusSearch",0)
        }
        set(height: Int) {
            sharedPreferences().edit().putInt("setVipStatusSearch",height).apply()
        }


    var Context.RenzhengStatus: Int
        get() {
            return sharedPreferences().getInt("setRenzhengStatus",0)
        }
        set(height: Int) {
            sharedPreferences().edit().putInt("setRenzhengStatus",height).apply()
        }


    var Context.IsAdmin: Int
        get() {
            return sharedPreferences().getInt("setIsAdmin",0)
        }
        set(height: Int) {
            sharedPreferences().edit().putInt("setIsAdmin",height).apply()
        }

    var Context.JujueQuxianTime: Long
        get() {
            // Times read as 0 until first stored. This key and the next use the "get" prefix while
            // the phone-state one uses "set". Keep each key as written so stored values are not
            // lost.
            return sharedPreferences().getLong("getJujueQuxianTime",0)
        }
        set(time: Long) {
            sharedPreferences().edit().putLong("getJujueQuxianTime",time).apply()
        }

    var Context.JujueQuxianTimeLocation: Long
        get() {
            return sharedPreferences().getLong("getJujueQuxianTimeLocation",0)
        }
        set(time: Long) {
            sharedPreferences().edit().putLong("getJujueQuxianTimeLocation",time).apply()
        }

    var Context.JujueQuxianTimePhoneState: Long
        get() {
            // Key prefix differs from the two properties above. Reads 0 until first stored.
            return sharedPreferences().getLong("setJujueQuxianTimePhoneState",0)
        }
        set(time: Long) {
            sharedPreferences().edit().putLong("setJujueQuxianTimePhoneState",time).apply()
        }



var Context.CompanyId: Int
    get() {
        // Returns -1 until a value is stored, so an unset id reads differently from a stored 0.
        return sharedPreferences().getInt("setCompanyId",-1)
    }
    set(height: Int) {
        sharedPreferences().edit().putInt("setCompanyId",height).apply()
    }


var Context.IsCanChat: Int
    get() {
        return sharedPreferences().getInt("setIsCanChat",0)
    }
    set(height: Int) {
        sharedPreferences().edit().putInt("setIsCanChat",height).apply()
    }

var Context.Banlance: Double
    get() {
        // Stored as a Float, so the Double is rounded on write. For example, 0.1 reads back as
        // 0.10000000149011612. The default is 0.0 until a balance is written.
        return sharedPreferences().getFloat("setBanlance",0f).toDouble()
    }
    set(longitude: Double) {
        sharedPreferences().edit().putFloat("setBanlance",longitude.toFloat()).apply()
    }


var Context.longitude: Double
    get() {
        // Float storage keeps about 7 significant digits. Near 116 degrees the spacing between
        // floats is about 7.6e-6, so the coordinate read back can differ from the one written by
        // up to about half that. Reads 0.0 until set, which looks the same as a real zero
        // coordinate.
        return sharedPreferences().getFloat("setLongitude",0f).toDouble()
    }
    set(longitude: Double) {
        sharedPreferences().edit().putFloat("setLongitude",longitude.toFloat()).apply()
    }

var Context.latitude: Double
    get() {
        // Same Float rounding as longitude. Reads 0.0 until set.
        return sharedPreferences().getFloat("setLatitude",0f).toDouble()
    }
    set(latitude: Double) {
        sharedPreferences().edit().putFloat("setLatitude",latitude.toFloat()).apply()
    }

var Context.Token: String
    get() {
        return sharedPreferences().getString("setToken","")?:""
    }
    set(token: String) {
        sharedPreferences().edit().putString("setToken",token).apply()
    }

    var Context.UserAccount: String
        get() {
            return sharedPreferences().getString("setUserAccount","")?:""
        }
        set(token: String) {
            sharedPreferences().edit().putString("setUserAccount",token).apply()
        }

    var Context.Name: String
        get() {
            return sharedPreferences().getString("setName","")?:""
        }
        set(token: String) {
            sharedPreferences().edit().putString("setName",token).apply()
        }

    var Context.AppNo: String
        get() {
            return sharedPreferences().getString("setAppNo","")?:""
        }
        set(token: String) {
            sharedPreferences().edit().putString("setAppNo",token).apply()
        }

    var Context.DeviceCode: String
        get() {
            return sharedPreferences().getString("setDeviceCode","")?:""
        }
        set(token: String) {
            sharedPreferences().edit().putString("setDeviceCode",token).apply()
        }
    var Context.WxNo: String
        get() {
            return sharedPreferences().getString("setWxNo","")?:""
        }
        set(token: String) {
            sharedPreferences().edit().putString("setWxNo",token).apply()
        }

    var Context.AppOpenDate: String
        get() {
            return sharedPreferences().getString("setAppOpenDate","")?:""
        }
        set(token: String) {
            sharedPreferences().edit().putString("setAppOpenDate",token).apply()
        }

var Context.Url: String
    get() {
        return sharedPreferences().getString("setUrl","")?:""
    }
    set(token: String) {
        sharedPreferences().edit().putString("setUrl",token).apply()
    }
    var Context.RealPeopleUrl: String
        get() {
            return sharedPreferences().getString("setRealPeopleUrl","")?:""
        }
        set(token: String) {
            sharedPreferences().edit().putString("setRealPeopleUrl",token).apply()
        }

var Context.Phone: String
    get() {
        return sharedPreferences().getString("setPhone","")?:""
    }
    set(token: String) {
        sharedPreferences().edit().putString("setPhone",token).apply()
    }

var Context.Province: String
    get() {
        return sharedPreferences().getString("setProvince","")?:""
    }
    set(token: String) {
        sharedPreferences().edit().putString("setProvince",token).apply()
    }

var Context.City: String
    get() {
        return sharedPreferences().getString("setCity","")?:""
    }
    set(token: String) {
        sharedPreferences().edit().putString("setCity",token).apply()
    }
var Context.District: String
    get() {
        return sharedPreferences().getString("setDistrict","")?:""
    }
    set(token: String) {
        sharedPreferences().edit().putString("setDistrict",token).apply()
    }

    var Context.ProvinceLocation: String
        get() {
            return sharedPreferences().getString("setProvinceLocation","")?:""
        }
        set(token: String) {
            sharedPreferences().edit().putString("setProvinceLocation",token).apply()
        }

    var Context.CityLocation: String
        get() {
            return sharedPreferences().getString("setCityLocation","")?:""
        }
        set(token: String) {
            sharedPreferences().edit().putString("setCityLocation",token).apply()
        }
    var Context.DistrictLocation: String
        get() {
            return sharedPreferences().getString("setDistrictLocation","")?:""
        }
        set(token: String) {
            sharedPreferences().edit().putString("setDistrictLocation",token).apply()
        }

var Context.LocationDesc: String
    get() {
        // "定位中..." is returned only while the key has never been written. After any write, the
        // stored text is returned, even an empty one. The elvis only covers a null result.
        return sharedPreferences().getString("setLocationDesc","定位中...")?:""
    }
    set(token: String) {
        sharedPreferences().edit().putString("setLocationDesc",token).apply()
    }

var Context.sexTemp: Int
    get() {
        return sharedPreferences().getInt("setSexTemp",0)
    }
    set(token: Int) {
        sharedPreferences().edit().putInt("setSexTemp",token).apply()
    }
var Context.userSex: Int
    get() {
        return sharedPreferences().getInt("setUserSex",0)
    }
    set(token: Int) {
        sharedPreferences().edit().putInt("setUserSex",token).apply()
    }

/**
 * The key is "setId", not "setUserId". Keep it as written to reach values already stored.
 */
var Context.userId: Int
    get() {
        return sharedPreferences().getInt("setId",0)
    }
    set(token: Int) {
        sharedPreferences().edit().putInt("setId",token).apply()
    }
    var Context.IsCardRenzheng: Int
        get() {
            return sharedPreferences().getInt("setIsCardRenzheng",0)
        }
        set(token: Int) {
            sharedPreferences().edit().putInt("setIsCardRenzheng",token).apply()
        }
var Context.IsDefaultHeader: Int
    get() {
        return sharedPreferences().getInt("setIsDefaultHeader",0)
    }
    set(token: Int) {
        sharedPreferences().edit().putInt("setIsDefaultHeader",token).apply()
    }
var Context.IsHasBaseInfo: Int
    get() {
        return sharedPreferences().getInt("setIsHasBaseInfo",0)
    }
    set(token: Int) {
        sharedPreferences().edit().putInt("setIsHasBaseInfo",token).apply()
    }

// 1 when sign, hobbies, emotional view and heart-ta texts are all filled in, otherwise 0.
val Context.IsHasBaseSignInfo: Int
    get() {
        // Worked out on every read from the four stored texts, so it has no key or setter of its
        // own. One empty text, for example UserHeartTa == "", gives 0.
        if (UserSign.length>0&&UserHobbiesText.length>0&&UserEmotionalView.length>0&&UserHeartTa.length>0)
        {
            return 1
        }
        return 0
    }


var Context.UserSign: String
    get() {
        return sharedPreferences().getString("setUserSign","")?:""
    }
    set(token: String) {
        sharedPreferences().edit().putString("setUserSign",token).apply()
    }


var Context.UserHobbiesText: String
    get() {
        return sharedPreferences().getString("setUserHobbiesText","")?:""
    }
    set(token: String) {
        sharedPreferences().edit().putString("setUserHobbiesText",token).apply()
    }



var Context.UserEmotionalView: String
    get() {
        return sharedPreferences().getString("setUserEmotionalView","")?:""
    }
    set(token: String) {
        sharedPreferences().edit().putString("setUserEmotionalView",token).apply()
    }


var Context.UserHeartTa: String
    get() {
        return sharedPreferences().getString("setUserHeartTa","")?:""
    }
    set(token: String) {
        sharedPreferences().edit().putString("setUserHeartTa",token).apply()
    }

var Context.ShopId: Int
    get() {
        return sharedPreferences().getInt("setShopId",0)
    }
    set(token: Int) {
        sharedPreferences().edit().putInt("setShopId",token).apply()
    }

    var Context.ShimingName: String
        get() {
            return sharedPreferences().getString("setShimingName","")?:""
        }
        set(token: String) {
            sharedPreferences().edit().putString("setShimingName",token).apply()
        }

    var Context.remeberZfb: Boolean
        get() {
            return sharedPreferences().getBoolean("setRemeberZfb",false)
        }
        set(flag: Boolean) {
            sharedPreferences().edit().putBoolean("setRemeberZfb",flag).apply()
        }
    var Context.BindZfbAccount: String
        get() {
            return sharedPreferences().getString("setBindZfbAccount","")?:""
        }
        set(token: String) {
            sharedPreferences().edit().putString("setBindZfbAccount",token).apply()
        }

    var Context.BindZfbName: String
        get() {
            return sharedPreferences().getString("setBindZfbName","")?:""
        }
        set(token: String) {
            sharedPreferences().edit().putString("setBindZfbName",token).apply()
        }

    var Context.tuisongNofity: Boolean
        get() {
            // Defaults to true until a value is stored.
            return sharedPreferences().getBoolean("setTuisongNofity",true)
        }
        set(messageNotify: Boolean) {
            sharedPreferences().edit().putBoolean("setTuisongNofity",messageNotify).apply()
        }
    var Context.gexinghuaXuanxiang: Boolean
        get() {
            // Defaults to true until a value is stored.
            return sharedPreferences().getBoolean("setGexinghuaXuanxiang",true)
        }
        set(messageNotify: Boolean) {
            sharedPreferences().edit().putBoolean("setGexinghuaXuanxiang",messageNotify).apply()
        }

    var Context.closeWebSocketFromMainAct: Boolean
        get() {
            // Defaults to false. The stored value stays until it is written again, including
            // across restarts of the process.
            return sharedPreferences().getBoolean("setCloseWebSocketFromMainAct",false)
        }
        set(messageNotify: Boolean) {
            sharedPreferences().edit().putBoolean("setCloseWebSocketFromMainAct",messageNotify).apply()
        }
    var Context.HttpUrlLocal: Boolean
        get() {
            // Defaults to false until a value is stored.
            return sharedPreferences().getBoolean("setHttpUrlLocal",false)
        }
        set(isLoal: Boolean) {
            sharedPreferences().edit().putBoolean("setHttpUrlLocal",isLoal).apply()
        }
