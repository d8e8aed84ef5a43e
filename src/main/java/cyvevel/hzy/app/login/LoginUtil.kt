/*
 * Copies a login response into stored user settings and resets them on logout, posting a
 * LoginDealEvent after each (false after login, true after logout). setLoginInfo writes only the
 * token, id, phone, verification and profile-text fields, turning null strings into empty ones.
 * clearLoginInfo resets a wider set, including VIP, avatar, name, sex and balance, to empty or
 * zero. Both run the IM hooks before the event is posted.
 */
package cyvevel.hzy.app.login

import android.content.Context

import hzy.app.networklibrary.basbean.LoginDealEvent
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.requestUpdateRegisterId
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserId
import hzy.app.networklibrary.util.setPhone
import hzy.app.networklibrary.util.setIsCardRenzheng
import hzy.app.networklibrary.util.setIsHasBaseInfo
import hzy.app.networklibrary.util.setUserSign
import hzy.app.networklibrary.util.setUserHeartTa
import hzy.app.networklibrary.util.setUserEmotionalView
import hzy.app.networklibrary.util.setUserHobbiesText
import hzy.app.networklibrary.util.setVipStatus
import hzy.app.networklibrary.util.setVipStatusTequan
import hzy.app.networklibrary.util.setVipStatusSearch
import hzy.app.networklibrary.util.setUrl
import hzy.app.networklibrary.util.setRealPeopleUrl
import hzy.app.networklibrary.util.setShimingName
import hzy.app.networklibrary.util.setIsDefaultHeader
import hzy.app.networklibrary.util.setName
import hzy.app.networklibrary.util.setUserSex
import hzy.app.networklibrary.util.setBanlance
import hzy.app.networklibrary.util.setAppNo
import hzy.app.networklibrary.util.setWxNo

object LoginUtil {

    /**
     * Null token, phone and text fields are stored as empty strings; fields the response does not
     * carry, such as VIP status or name, keep whatever was stored before.
     */
    fun setLoginInfo(mContext: BaseActivity, info: LoginInfoBean){
        setToken(mContext, info.token?:"")
        setUserId(mContext, info.userId)
        setPhone(mContext, info.phone?:"")
        setIsCardRenzheng(mContext, info.isAuthenticationIdentity)
        setIsHasBaseInfo(mContext, info.isBaseInfoPerfect)
        setUserSign(mContext, info.sign?:"")
        setUserHeartTa(mContext, info.heartTa?:"")
        setUserEmotionalView(mContext, info.emotionalView?:"")
        setUserHobbiesText(mContext, info.hobbiesText?:"")
        loginIM(mContext)
        loginIMTencent(mContext)
        // Posted last, so listeners reacting to the login read the values just stored.
        EventBusUtil.post(LoginDealEvent(false))
    }

    fun clearLoginInfo(mContext: Context){
        // The register id is sent as empty only when HttpClient.isAllowLoadSdk is true, and this
        // runs before the token is cleared.
        if(HttpClient.isAllowLoadSdk){
            requestUpdateRegisterId(mContext, "")
        }
        setToken(mContext, "")
        setPhone(mContext, "")
        setUserId(mContext, 0)
        setVipStatus(mContext, 0)
        setVipStatusTequan(mContext, 0)
        setVipStatusSearch(mContext, 0)
        setUrl(mContext, "")
        setRealPeopleUrl(mContext, "")
        setIsCardRenzheng(mContext, 0)
        setShimingName(mContext, "")
        setIsDefaultHeader(mContext, 0)
        setIsHasBaseInfo(mContext, 0)
        setUserSign(mContext, "")
        setUserHeartTa(mContext, "")
        setUserEmotionalView(mContext, "")
        setUserHobbiesText(mContext, "")
        setName(mContext, "")
        setUserSex(mContext, 0)
        setBanlance(mContext, 0.0)
        setAppNo(mContext, "")
        setWxNo(mContext, "")
        clearIMLogin(mContext)
        clearIMLoginTencent(mContext)
        // Posted with true only after every value above has been reset.
        EventBusUtil.post(LoginDealEvent(true))
    }

    private fun loginIM(mContext: BaseActivity){
    }

    private fun clearIMLogin(mContext: Context){
    }

    fun loginIMTencent(mContext: BaseActivity){
    }

    fun setUserInfoIMTencent(mContext: BaseActivity, info: PersonInfoBean){
    }

    private fun clearIMLoginTencent(mContext: Context){
    }
}
