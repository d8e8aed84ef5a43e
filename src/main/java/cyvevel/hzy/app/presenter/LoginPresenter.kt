/*
 * Builds the account requests for a view: password login, registration with a code, password
 * change, SMS code sending and phone binding. Each method wraps its requestType in a new
 * BaseParams and hands the call from getHttpApi() to a BaseRequestUtil helper, together with
 * mContext and baseView. The presenter holds no state beyond those two references.
 */
package cyvevel.hzy.app.presenter

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePresenter
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseView

/**
 * 登录注册Presenter
 */
class LoginPresenter(override var mContext: BaseActivity, override var baseView: BaseView?)
    : BasePresenter{


    /**密码登录*/
    fun loginByPwd(requestType:Int, account:String, password:String){
        val params = BaseParams(requestType)

        // Account and password go straight to loginByPwdPhone and are sent through
        // requestApiEntity, as most methods here are.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().loginByPwdPhone(account,password), mContext, baseView, params)
    }


    /**验证码注册*/
    fun register(requestType:Int, account:String, code:String, password:String){
        val params = BaseParams(requestType)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().register(account,code,password), mContext, baseView, params)
    }


    /**修改密码*/
    fun updatePwd(requestType:Int, account:String, code:String, password:String){
        val params = BaseParams(requestType)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().updatePwd(account,code,password), mContext, baseView, params)
    }


    /**发送短信验证码*/
    fun sendCode(requestType:Int, phone:String, action:Int){
        // action is passed unchanged to the sendCode API along with phone.
        val params = BaseParams(requestType)
        // sendCode is the only method in this presenter that uses requestApiString instead of
        // requestApiEntity.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().sendCode(phone,action), mContext, baseView, params)
    }


    /**绑定手机号*/
    fun bindPhone(requestType:Int, account:String, code:String, password:String, type:Int){
        // Takes the same account, code and password as register, plus a type that is forwarded as
        // it is.
        val params = BaseParams(requestType)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().bindPhone(account,code,password,type), mContext, baseView, params)
    }

}
