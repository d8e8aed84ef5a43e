/*
 * Groups the integer codes and string literals the app uses to tag banners, favourites, likes,
 * message kinds, login entry points, verification-code purposes, review and payment states, plus
 * three storage directory paths built from the app's package name. Most members are const and are
 * inlined into callers at compile time, while the DIR_ values are plain vals computed once when
 * the object is first initialized. Codes in a group mostly start at 0 and count up, but some
 * groups skip a number or give two names the same value.
 */
package hzy.app.networklibrary.base

object Constant {

    const val URL_IMAGE_LOAD_OSS: String = "http";
    /**
     * This is a bare host name with no scheme or path.
     */
    const val URL_WX_LOGO: String = "thirdwx.qlogo.cn";
    const val TX_SDKAPPID: Int = 0                                                //腾讯实时语音通话 SDKAPPID
    /**
     * Activity request codes come back through onActivityResult, so this value must differ from
     * any other request code used by the same screen.
     */
    const val REQUEST_CODE_FLOAT_WINDOW: Int = 10101                              //权限编号

    /**
     * These are val rather than const because they read the package name at runtime. The first
     * access initializes the object and calls App.instance(), so the application instance must
     * exist by then. For the package com.example.app this gives android/com.example.app/image.
     */
    val DIR_IMG: String = "android/" + App.instance().packageName + "/image";
    val DIR_VOD: String = "android/" + App.instance().packageName + "/video";
    val DIR_AUDIO: String = "android/" + App.instance().packageName + "/audio";

    const val ACTION_JPUSH: Int = 0                                              // 极光推送
    /**
     * The KEY_ values are plain string keys, and the code that writes a value and the code that
     * reads it must use the same literal. Changing one breaks lookups of anything stored under the
     * old key.
     */
    const val KEY_ACTION_TYPE = "action"
    const val KEY_ACTION_MESSAGE = "actionmessage"
    const val KEY_ACTION_MESSAGE_TYPE = "actionmessagetype"

    //轮播图 START
    const val BANNER_TYPE_QIDONGYE: Int = 0                                                   //启动页
    /**
     * Banner positions run from 0 to 6 with no gaps, one per screen.
     */
    const val BANNER_TYPE_SHOUYE: Int = 1                                                     //首页
    const val BANNER_TYPE_WODE: Int = 2                                                       //我的
    const val BANNER_TYPE_QIANBAO: Int = 3                                                    //钱包
    const val BANNER_TYPE_YOUHUIUQAN: Int = 4                                                 //优惠券页
    const val BANNER_TYPE_YOUHUIUQAN_DETAIL: Int = 5                                          //优惠券详情
    const val BANNER_TYPE_JINBI_HUOQU: Int = 6                                                //金币获取

    const val COLLECT_DATA: Int = 0                                                           //收藏-数据
    const val COLLECT_VOD: Int = 1                                                            //收藏-视频
    const val COLLECT_MUSIC: Int = 2                                                          //收藏-音乐

    const val ENTRY_TYPE_VOD_MAIN: Int = 0                                                    // 类型 -视频首页
    const val ENTRY_TYPE_VOD_CARE: Int = 1                                                    // 类型 -视频关注
    const val ENTRY_TYPE_VOD_COLLECT: Int = 2                                                 // 类型 -视频收藏
    const val ENTRY_TYPE_VOD_DIANZAN: Int = 3                                                 // 类型 -视频点赞

    /**
     * The LIKE_ codes reuse 0 to 2 just like the COLLECT_ codes, so a bare number says nothing
     * about which group it came from.
     */
    const val LIKE_DATA: Int = 0                                                              //点赞-数据
    const val LIKE_VOD: Int = 1                                                               //点赞-视频
    const val LIKE_COMMENT: Int = 2                                                           //点赞-评论

    /**
     * The values 0 to 4 line up one for one with NOTIFY_TYPE_SYS through NOTIFY_TYPE_PINGLUN
     * further down.
     */
    const val KIND_TYPE_SYS: Int = 0                                                          // 类型 -系统信息
    const val KIND_TYPE_FANGKE: Int = 1                                                       // 类型 -访客消息
    const val KIND_TYPE_HAOYOU: Int = 2                                                       // 类型 -好友消息
    const val KIND_TYPE_HUOZAN: Int = 3                                                       // 类型 -获赞消息
    const val KIND_TYPE_PINGLUNATE: Int = 4                                                   // 类型 -评论消息
    const val CHAT_TEMP_KEY: String = "新用户打来招呼："                                         // 打招呼消息内容
    /**
     * This differs from CHAT_TEMP_KEY only by a leading space, so an exact string match against
     * one never matches the other.
     */
    const val CHAT_TEMP_KEY2: String = " 新用户打来招呼："



    /**
     * The value 0 is also the default requestEntryType in BaseRequestUtil.errorInfoCommon and
     * nextInfoCommon, and there it is the only value that turns on the empty fail and empty
     * content views.
     */
    const val ENTRY_TYPE_LOGIN_BY_CODE: Int = 0                                               // 用户登录 -验证码登陆
    const val ENTRY_TYPE_LOGIN_BY_PWD: Int = 1                                                // 用户登录 -密码登陆
    const val ENTRY_TYPE_REGISTER: Int = 2                                                    // 用户注册 -注册
    const val ENTRY_TYPE_UPDATE_PWD: Int = 3                                                  // 用户修改 -修改密码
    const val ENTRY_TYPE_TOKEN_401: Int = 4                                                   // 用户已在别处登陆
    const val ENTRY_TYPE_ACCOUNT_DELETE: Int = 5                                              // 账号已注销
    const val ENTRY_TYPE_ACCOUNT_LOGIN_OTHER: Int = 6                                         // 其他方式登陆 微信登陆
    const val ENTRY_TYPE_BIND_PHONE: Int = 7                                                  // 微信登陆绑定手机号
    const val ENTRY_TYPE_BIND_PHONE_UPDATE: Int = 8                                           // 微信登陆绑定修改手机号
    const val ENTRY_TYPE_CARD_INFO: Int = 9                                                   // 用户信息填写引导
    const val ENTRY_TYPE_USER_INFO: Int = 10                                                  // 用户信息修改引导

    /**
     * CODE_ZHUXIAO (4) is declared before CODE_LOGIN (3); comparisons use the number, not the
     * order of declaration.
     */
    const val CODE_REGISTER: Int = 0                                                          //验证码 接口类型-注册
    const val CODE_BIND_PHONE: Int = 1                                                        //验证码 接口类型-绑定手机号
    const val CODE_FORGET_PWD: Int = 2                                                        //验证码 接口类型-忘记密码
    const val CODE_ZHUXIAO: Int = 4                                                        //验证码 接口类型-注销账号
    const val CODE_LOGIN: Int = 3                                                             //验证码 接口类型-验证码登陆


    const val KIND_TYPE_XQAH: Int = 0                                                         //类型
    const val KIND_TYPE_XHYY: Int = 1                                                         //类型
    const val KIND_TYPE_XHYS: Int = 2                                                         //类型
    const val KIND_TYPE_XHSJ: Int = 3                                                         //类型
    /**
     * This run skips 4, and KIND_TYPE_XIHUAN shares the value 5 with KIND_TYPE_NICK_NAME, so a
     * comparison with 5 matches both names.
     */
    const val KIND_TYPE_XIHUAN: Int = 5                                                       //类型-喜欢
    const val KIND_TYPE_JYXS: Int = 6                                                         //类型
    const val KIND_TYPE_XIWANGRENXUAN: Int = 7                                                //类型
    const val KIND_TYPE_NICK_NAME: Int = 5                                                    //昵称
    const val KIND_TYPE_CHAT_ROOM_NAME: Int = 8                                               //聊天室  聊天名称
    const val KIND_TYPE_CHAT_ROOM_BG: Int = 9                                                 //聊天室  聊天背景
    const val KIND_TYPE_CHAT_ROOM_FENLEI: Int = 10                                            //聊天室  聊天分类


    const val STATUS_RENZHENG_SHOUJIHAO: Int = 0                                              //认证状态 手机号认证
    const val STATUS_RENZHENG_CARD: Int = 1                                                   //认证状态 身份证认证
    const val STATUS_RENZHENG_ZHENREN: Int = 2                                                //认证状态 真人认证
    const val STATUS_RENZHENG_XUELI: Int = 3                                                  //认证状态 学历认证

    /**
     * KIND_TYPE_RENZHENG_PRICE and KIND_TYPE_RENZHENG_FANGCHAN_RRICE share 20, so code that
     * switches on the value cannot tell them apart; the next two fee types take 21 and 22.
     */
    const val KIND_TYPE_RENZHENG_PRICE: Int = 20                                              //认证费用类型 -认证费用
    const val KIND_TYPE_RENZHENG_FANGCHAN_RRICE: Int = 20                                     //认证费用类型 -房产认证费用
    const val KIND_TYPE_RENZHENG_CHELIANG_PRICE: Int = 21                                     //认证费用类型 -车辆认证费用
    const val KIND_TYPE_RENZHENG_JIEHUN_PRICE: Int = 22                                       //认证费用类型 -结婚认证费用
    /**
     * The value 4 sits in the fee group but also equals KIND_TYPE_PINGLUNATE, so its meaning
     * depends on which field it is compared against.
     */
    const val KIND_TYPE_BG_PHOTO: Int = 4                                                     //认证费用类型 -背景相册费用


    const val STATUS_PAY_WEIZHIFU: Int = 0                                                    //支付状态 未支付
    const val STATUS_PAY_YIZHIFU: Int = 1                                                     //支付状态 已经支付
    const val STATUS_PAY_YITUIKUAN: Int = 2                                                    //支付状态 退款

    const val NOTIFY_TYPE_SYS: Int = 0                                                        //系统信息
    const val NOTIFY_TYPE_FANGKE: Int = 1                                                     //最新访客
    const val NOTIFY_TYPE_HAOYOU: Int = 2                                                     //新加好友
    const val NOTIFY_TYPE_HUOZAN: Int = 3                                                     //获赞信息
    const val NOTIFY_TYPE_PINGLUN: Int = 4                                                    //评论

    /**
     * Payment types use 0, 1 and 3; no name here has the value 2.
     */
    const val TYPE_ZHIFU_ZFB: Int = 0                                                         //支付 类型-支付宝
    const val TYPE_ZHIFU_WX: Int = 1                                                          //支付 类型-微信
    const val TYPE_ZHIFU_YUE: Int = 3                                                         //支付 类型-余额

    /**
     * The RESULT_ and STATUS_ review groups agree on 0 to 2. The value 3 means failure in RESULT_
     * but paid-yet-unverified in STATUS_, so a 3 has to be read according to the group its field
     * belongs to.
     */
    const val RESULT_SHENHE_ZHONG: Int = 0                                                    //审核结果-审核中
    const val RESULT_SHENHE_TONGGUO: Int = 1                                                  //审核结果-通过
    const val RESULT_SHENHE_JUJUE: Int = 2                                                    //审核结果-拒绝
    const val RESULT_SHENHE_SHIBAI: Int = 3                                                   //审核结果-失败


    const val STATUS_SHENHE_ZHONG: Int = 0                                                    //审核内容状态-审核中
    const val STATUS_SHENHE_YITONGGUO: Int = 1                                                //审核内容状态-通过
    const val STATUS_SHENHE_YIJUJUE: Int = 2                                                  //审核内容状态-拒绝
    const val STATUS_SHENHE_WEIRENZHENG_YIZHIFU: Int = 3                                      //支付 已支付但是未认证的数据

    /**
     * TO_MAIN is 1 and TO_FINISH is 0, declared in reverse numeric order.
     */
    const val DEAL_TYPE_TO_MAIN: Int = 1                                                      //退出当前界面回退到首页执行处理
    const val DEAL_TYPE_TO_FINISH: Int = 0                                                    //退出当前界面 finish()

    const val KEFU_PHONE: String = "4000000000"                                               //客服电话


}
