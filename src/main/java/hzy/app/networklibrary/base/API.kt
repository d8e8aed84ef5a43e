/*
 * Declares the Retrofit contract for the app's backend. Each method maps one relative path to a
 * call that returns an RxJava 1 Observable of BaseResponse around a typed payload. Most methods
 * send their arguments as a form-encoded POST body. A few parameterless POSTs and one GET with an
 * absolute or relative URL are the exceptions. Many methods share a path and differ only in which
 * fields they send or in a fixed default such as entryType or type, so those defaults are part of
 * the request. Paged calls take a page number and a limit that mostly defaults to PAGE_SIZE.
 */
package hzy.app.networklibrary.base

import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.bean.GiftListInfoBean
import hzy.app.networklibrary.bean.LikeUserBean
import hzy.app.networklibrary.bean.MusicListInfoBean
import hzy.app.networklibrary.bean.RenzhengToken
import hzy.app.networklibrary.bean.ShebeiInfoBean
import hzy.app.networklibrary.bean.SimpleNotifyInfoBean
import hzy.app.networklibrary.bean.ZhangdanListInfoBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import rx.Observable

interface API {

    /**
     * Compile-time constants, so they can serve as default argument values in the method
     * signatures below.
     */
    companion object {
        const val DURATION = 100
        /**
         * Default limit for most paged calls. The exceptions are registerList, which defaults to
         * 30, receiverGiftListMine, which uses a literal 10, and chatRoomList, which sends this
         * value under the key size rather than limit.
         */
        const val PAGE_SIZE = 10//加载条数
        const val PAGE_SIZE_HUNDRED = 100//加载条数
        const val PAGE_SIZE_ONE = 1//加载条数
        const val PAGE_SIZE_FOUR = 4//加载条数
        const val PAGE_SIZE_THREE = 3//加载条数
    }


    /**
     * Shares user/login with loginByPwdPhone. The code field and the entryType default of 1 are
     * what tell the two apart. Kotlin fills in the default at the call site, so Retrofit receives
     * 1 and sends entryType=1. Passing null explicitly drops the field.
     */
    @FormUrlEncoded
    @POST("user/login")
    fun loginByCode(
        @Field("account") account: String,
        @Field("code") code: String,
        @Field("entryType") entryType: Int? = 1,//0代表密码登录
    ): Observable<BaseResponse<LoginInfoBean>>//登录

    /**
     * Same path as loginByCode, but sends password instead of code and defaults entryType to 0.
     */
    @FormUrlEncoded
    @POST("user/login")
    fun loginByPwdPhone(
        @Field("account") account: String,
        @Field("password") password: String,
        @Field("entryType") entryType: Int? = 0,//0代表密码登录
    ): Observable<BaseResponse<LoginInfoBean>>//登录

    /**
     * With the defaults, the body carries account, code and type=0 only. The password key appears
     * only when a non-null password is passed.
     */
    @FormUrlEncoded
    @POST("user/update_band_phone")
    fun bindPhone(
        @Field("account") account: String,
        @Field("code") code: String,
        @Field("password") password: String? = null,
        @Field("type") type: Int? = 0,//0绑定 1取消绑定
    ): Observable<BaseResponse<LoginInfoBean>>//绑定手机号或修改密码

    @FormUrlEncoded
    @POST("user/register")
    fun register(
        @Field("phone") phone: String,
        @Field("code") code: String,
        @Field("password") password: String,
    ): Observable<BaseResponse<LoginInfoBean>>//注册

    /**
     * Shares user/login_by_third with qqLogin. The only difference on the wire is the type
     * default, 2 here and 1 there.
     */
    @FormUrlEncoded
    @POST("user/login_by_third")
    fun weixinLogin(
        @Field("account") account: String,
        @Field("nickname") nickname: String,
        @Field("headIcon") headIcon: String,
        @Field("type") type: Int = 2,
    ): Observable<BaseResponse<LoginInfoBean>>//微信登陆

    @FormUrlEncoded
    @POST("user/login_by_third")
    fun qqLogin(
        @Field("account") account: String,
        @Field("nickname") nickname: String,
        @Field("headIcon") headIcon: String,
        @Field("type") type: Int = 1,
    ): Observable<BaseResponse<LoginInfoBean>>//QQ登陆

    /**
     * The action value is required and has no default, so every caller must choose it explicitly.
     */
    @FormUrlEncoded
    @POST("user/send_code")
    fun sendCode(
        @Field("phone") phone: String,
        @Field("action") action: Int,//0 找回密码 1 登陆 2 注册
    ): Observable<BaseResponse<String>>//发生验证码

    @FormUrlEncoded
    @POST("user/info")
    fun userInfo(@Field("userId") userId: Int): Observable<BaseResponse<PersonInfoBean>>//用户详细信息

    /**
     * newPassword is always sent. The old password field is omitted unless the caller supplies it.
     */
    @FormUrlEncoded
    @POST("user/update_password")
    fun updatePwd(
        @Field("account") account: String,
        @Field("code") code: String,
        @Field("newPassword") newPassword: String,
        @Field("password") password: String? = null,
    ): Observable<BaseResponse<LoginInfoBean>>//修改登录密码

    @FormUrlEncoded
    @POST("user/cancellation")
    fun zhuxiaoAccount(
        @Field("account") account: String,
        @Field("code") code: String,
    ): Observable<BaseResponse<String>>//注销账号

    /**
     * This and the following update methods all post to user/update_info with id plus only the
     * fields they name. The server therefore receives a partial update. This variant sends a
     * numeric backPhotoId, while updateBackPhoto sends a string backPhoto.
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateBackPhotoId(
        @Field("id") id: Int, @Field("backPhotoId") backPhotoId: Int
    ): Observable<BaseResponse<String>>//修改人像头像

    @FormUrlEncoded
    @POST("user/update_info")
    fun updateBackPhoto(
        @Field("id") id: Int, @Field("backPhoto") backPhoto: String
    ): Observable<BaseResponse<String>>//修改人像头像

    @FormUrlEncoded
    @POST("user/update_info")
    fun updateInfoXingquaihao(
        @Field("id") id: Int, @Field("hobbiesText") hobbiesText: String
    ): Observable<BaseResponse<String>>//修改兴趣爱好

    @FormUrlEncoded
    @POST("user/update_info")
    fun updateInfoGanqingguan(
        @Field("id") id: Int, @Field("emotionalView") emotionalView: String
    ): Observable<BaseResponse<String>>//修改情感观

    @FormUrlEncoded
    @POST("user/update_info")
    fun updateInfoXinyideta(
        @Field("id") id: Int, @Field("heartTa") heartTa: String
    ): Observable<BaseResponse<String>>//修改心里的TA

    @FormUrlEncoded
    @POST("user/update_info")
    fun updateInfoGuanyuwo(
        @Field("id") id: Int, @Field("sign") sign: String
    ): Observable<BaseResponse<String>>//修改关于我

    /**
     * Sends the whole editable profile in one request. Only headIcon, wxNo, emotionalView, heartTa
     * and hobbiesText are nullable and so omitted when null. Every other field is sent even if
     * empty. Callers pass around thirty arguments, and a positional mix-up between same-typed
     * String parameters compiles silently, so named arguments are the safer way to call it.
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateUserInfo(
        @Field("id") id: Int,
        @Field("headIcon") headIcon: String?,
        @Field("nickname") nickname: String,
        @Field("nicknameId") nicknameId: Int,
        @Field("sign") sign: String,
        @Field("signId") signId: Int,
        @Field("education") education: String,
        @Field("height") height: String,
        @Field("friendship") friendship: String,
        @Field("trade") trade: String,
        @Field("annualIncome") annualIncome: String,
        @Field("requirement") requirement: String,
        @Field("hobbiesIds") hobbiesIds: String,
        @Field("weight") weight: String,
        @Field("isSmoking") isSmoking: String,
        @Field("isDrink") isDrink: String,
        @Field("isCook") isCook: String,
        @Field("isBuyHouse") isBuyHouse: String,
        @Field("isBuyCar") isBuyCar: String,
        @Field("residenceAddress") residenceAddress: String,
        @Field("requirementStr") requirementStr: String,
        @Field("wantPersonIds") wantPersonIds: String,
        @Field("wantPerson") wantPerson: String,
        @Field("isHaveChildren") isHaveChildren: String,
        @Field("whenMarriage") whenMarriage: String,
        @Field("wxNo") wxNo: String?,
        @Field("emotionalView") emotionalView: String?,
        @Field("heartTa") heartTa: String?,
        @Field("hobbiesText") hobbiesText: String?,
    ): Observable<BaseResponse<String>>//编辑个人信息

    /**
     * Same path as updateUserInfo, but only id and wxNo go in the body.
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateUserWxNo(
        @Field("id") id: Int, @Field("wxNo") wxNo: String
    ): Observable<BaseResponse<String>>//编辑个人信息

    /**
     * Sends friendship together with friendshipData, so both values arrive in one update.
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateFriendData(
        @Field("id") id: Int, @Field("friendship") friendship: String,
        @Field("friendshipData") friendshipData: String,
    ): Observable<BaseResponse<String>>//修改缺友状态

    /**
     * Differs from updateUserInfo by adding sex, birthday and address, and by always sending
     * entryType, default 1. updateUserInfo sends no entryType at all. headIcon is the only
     * nullable field and is dropped when null.
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateUserBaseInfo(
        @Field("id") id: Int,
        @Field("headIcon") headIcon: String?,
        @Field("sex") sex: Int,
        @Field("birthday") birthday: String,
        @Field("height") height: String,
        @Field("education") education: String,
        @Field("trade") trade: String,
        @Field("annualIncome") annualIncome: String,
        @Field("weight") weight: String,
        @Field("friendship") friendship: String,
        @Field("hobbiesIds") hobbiesIds: String,
        @Field("isSmoking") isSmoking: String,
        @Field("isDrink") isDrink: String,
        @Field("isCook") isCook: String,
        @Field("isBuyHouse") isBuyHouse: String,
        @Field("isBuyCar") isBuyCar: String,
        @Field("residenceAddress") residenceAddress: String,
        @Field("address") address: String,
        @Field("requirement") requirement: String,
        @Field("requirementStr") requirementStr: String,
        @Field("wantPersonIds") wantPersonIds: String,
        @Field("wantPerson") wantPerson: String,
        @Field("entryType") entryType: Int = 1,//修改基本信息
    ): Observable<BaseResponse<String>>//编辑个人信息

    /**
     * Sends exactly the same fields to the same path as zhenrenRenzheng, id and headIcon, so the
     * two produce identical requests.
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateUserHeaderIcon(
        @Field("id") id: Int, @Field("headIcon") headIcon: String,
    ): Observable<BaseResponse<String>>//编辑个人信息头像

    /**
     * Posts the push registration id through the shared profile-update path, with id as the only
     * other field.
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateUserRegisterId(
        @Field("id") id: Int, @Field("registrationId") registrationId: String,
    ): Observable<BaseResponse<String>>//编辑个人信息推送Id

    @FormUrlEncoded
    @POST("user/update_info")
    fun updateUserDeviceCode(
        @Field("id") id: Int, @Field("deviceCode") deviceCode: String,
    ): Observable<BaseResponse<String>>//编辑个人信息设备号

    /**
     * Location fields are Strings, so lat and lon are sent exactly as the caller formats them; no
     * number formatting happens here.
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateUserInfoAddress(
        @Field("id") id: Int,
        @Field("address") address: String,
        @Field("localCity") localCity: String,
        @Field("lat") lat: String,
        @Field("lon") lon: String,
    ): Observable<BaseResponse<String>>//编辑个人信息位置

    @POST("user/send_msg")
    fun updateUserInfoSendMsg(): Observable<BaseResponse<String>>//点击亲密爱意

    /**
     * userId defaults to null, so a call with no argument sends a form body with no fields.
     */
    @FormUrlEncoded
    @POST("user/onClickSend")
    fun autoGetMsg(
        @Field("userId") userId: Int? = null,
    ): Observable<BaseResponse<String>>//自动获取消息

    /**
     * amount is a String, so its decimal format is decided entirely by the caller. content is
     * omitted unless given.
     */
    @FormUrlEncoded
    @POST("user/withdrawal")
    fun tixian(
        @Field("name") name: String,
        @Field("account") account: String,
        @Field("amount") amount: String,
        @Field("content") content: String? = null,
    ): Observable<BaseResponse<String>>//提现

    /**
     * Paged bill list. limit falls back to PAGE_SIZE when the caller gives only page.
     */
    @FormUrlEncoded
    @POST("user/wallet_bill_list")
    fun zhangdanList(
        @Field("page") page: Int, @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<ZhangdanListInfoBean>>>//账单列表

    @FormUrlEncoded
    @POST("user/buyMatchNum")
    fun chongzhiBwy(
        @Field("matchId") matchId: Int,
        @Field("payType") payType: Int,
    ): Observable<BaseResponse<String>>//购买帮我择友次数

    /**
     * setMealId and pay are always sent. money is added only when the caller supplies it.
     */
    @FormUrlEncoded
    @POST("payment/recharge_balance")
    fun chongzhiHunbi(
        @Field("setMealId") setMealId: Int,
        @Field("pay") pay: Int,
        @Field("money") money: String? = null,
    ): Observable<BaseResponse<String>>//充值婚币

    @FormUrlEncoded
    @POST("payment/recharge_vip")
    fun chongzhiVip(
        @Field("vipId") vipId: Int,
        @Field("pay") pay: Int,
    ): Observable<BaseResponse<String>>//充值会员

    @FormUrlEncoded
    @POST("payment/chat_pay")
    fun payChat(
        @Field("pay") pay: Int,
    ): Observable<BaseResponse<String>>//聊天付款

    /**
     * Shares information/commentPage with guandianCommentList. Here both informationId and
     * emotionaCircleId are nullable, so whichever the caller leaves null is left out of the body.
     * Passing both null sends only page and limit.
     */
    @FormUrlEncoded
    @POST("information/commentPage")
    fun commentList(
        @Field("informationId") informationId: Int?,
        @Field("page") page: Int,
        @Field("limit") limit: Int = PAGE_SIZE,
        @Field("emotionaCircleId") emotionaCircleId: Int? = null,//资讯id
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Fetches a single item by informationId as a DataInfoBean, the same type the list calls
     * return per entry.
     */
    @FormUrlEncoded
    @POST("information/info")
    fun dataInfo(
        @Field("informationId") informationId: Int,
    ): Observable<BaseResponse<DataInfoBean>>

    @POST("information/countByUser")
    fun getDongtaiNum(): Observable<BaseResponse<String>>//动态数量

    /**
     * Every filter is nullable and defaults to null, so only the filters the caller sets reach the
     * server. content is nullable too, unlike in searchPhoto and searchVod. entryType defaults to
     * 1, versus 3 and 4 for those two on the same path, and the result is typed as PersonInfoBean
     * pages instead of DataInfoBean.
     */
    @FormUrlEncoded
    @POST("information/search")
    fun searchUser(
        @Field("page") page: Int,
        @Field("content") content: String?,
        @Field("entryType") entryType: Int = 1,
        @Field("limit") limit: Int = PAGE_SIZE,
        @Field("sex") sex: String? = null,
        @Field("minAge") minAge: String? = null,
        @Field("maxAge") maxAge: String? = null,
        @Field("constellation") constellation: String? = null,
        @Field("education") education: String? = null,
        @Field("address") address: String? = null,
        @Field("trade") trade: String? = null,
        @Field("annualIncome") annualIncome: String? = null,
        @Field("isBuyHouse") isBuyHouse: String? = null,
        @Field("isBuyCar") isBuyCar: String? = null,
        @Field("friendship") friendship: String? = null,
        @Field("school") school: String? = null,
        @Field("lat") lat: String? = null,
        @Field("lon") lon: String? = null,
        @Field("residenceAddress") residenceAddress: String? = null,
        @Field("useGender") useGender: Int? = null,
        @Field("localCity") localCity: String? = null,//查询用户
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>

    /**
     * Same path as searchUser with entryType defaulting to 3 and a required content string.
     */
    @FormUrlEncoded
    @POST("information/search")
    fun searchPhoto(
        @Field("page") page: Int,
        @Field("content") content: String,
        @Field("entryType") entryType: Int = 3,
        @Field("limit") limit: Int = PAGE_SIZE,
        //搜动态
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Same as searchPhoto apart from the entryType default of 4.
     */
    @FormUrlEncoded
    @POST("information/search")
    fun searchVod(
        @Field("page") page: Int,
        @Field("content") content: String,
        @Field("entryType") entryType: Int = 4,
        @Field("limit") limit: Int = PAGE_SIZE,
        //搜视频
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    @POST("platform/top_search")
    fun hotSearchList(): Observable<BaseResponse<List<KindInfoBean>>>//热门搜索

    /**
     * Shares information/list with vodList, but the parameter order differs after musicId. Here
     * the fifth positional argument is type and the sixth is limit, while vodList has them the
     * other way round. type is nullable with default 0, so passing null drops it.
     */
    @FormUrlEncoded
    @POST("information/list")
    fun photoList(
        @Field("entryType") entryType: Int,
        @Field("page") page: Int,
        @Field("userId") userId: Int? = null,
        @Field("musicId") musicId: Int? = null,
        @Field("type") type: Int? = 0,
        @Field("limit") limit: Int = PAGE_SIZE,
        @Field("topicId") topicId: Int? = null,
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * type is non-null with default 1, so this call always sends a type field, unlike photoList
     * where it can be omitted.
     */
    @FormUrlEncoded
    @POST("information/list")
    fun vodList(
        @Field("entryType") entryType: Int,
        @Field("page") page: Int,
        @Field("userId") userId: Int? = null,
        @Field("musicId") musicId: Int? = null,
        @Field("limit") limit: Int = PAGE_SIZE,
        @Field("type") type: Int = 1,
        //视频列表
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * receiveUserId is a String while most other user ids here are Int. Either way the form body
     * carries the value as text. msgType is nullable and dropped when null.
     */
    @FormUrlEncoded
    @POST("privateLetter/sendPrivateLetter")
    fun sendChatContent(
        @Field("receiveUserId") receiveUserId: String,
        @Field("msgType") msgType: Int?,
        @Field("content") content: String,
        //发送聊天内容
    ): Observable<BaseResponse<ChatInfoBean>>

    /**
     * categoryId is nullable, so a null call lists music without a category filter on the request.
     */
    @FormUrlEncoded
    @POST("platform/music_list")
    fun musicList(
        @Field("categoryId") categoryId: Int?,
        @Field("page") page: Int,
        @Field("limit") limit: Int = PAGE_SIZE,
        //音乐列表
    ): Observable<BaseResponse<BasePageInfoBean<MusicListInfoBean>>>

    /**
     * Reuses platform/music_list with a required content and entryType defaulting to 2, which
     * separates it from the unfiltered musicList request.
     */
    @FormUrlEncoded
    @POST("platform/music_list")
    fun searchMusic(
        @Field("content") content: String,
        @Field("page") page: Int,
        @Field("entryType") entryType: Int = 2,
        @Field("limit") limit: Int = PAGE_SIZE,
        //搜索音乐
    ): Observable<BaseResponse<BasePageInfoBean<MusicListInfoBean>>>

    @FormUrlEncoded
    @POST("platform/music_info")
    fun musicInfo(
        @Field("musicId") musicId: Int, //音乐详情
    ): Observable<BaseResponse<MusicListInfoBean>>

    /**
     * type has no default, so every caller picks the message category explicitly. limit defaults
     * to PAGE_SIZE.
     */
    @FormUrlEncoded
    @POST("notice/page")
    fun notifyList(
        @Field("page") page: Int,
        @Field("type") type: Int,
        @Field("limit") limit: Int = PAGE_SIZE, //消息中心sys：1 系统消息  2 我的喜欢  3 喜欢我的  ALL：0 所有消息
    ): Observable<BaseResponse<BasePageInfoBean<NotifyListInfoBean>>>

    /**
     * Still paged by page number, defaulting to 1, but it returns a plain List rather than a
     * BasePageInfoBean, so there is no page metadata to read.
     */
    @FormUrlEncoded
    @POST("notice/simpleMsg")
    fun simpleNotifyList(
        @Field("page") page: Int = 1
    ): Observable<BaseResponse<List<SimpleNotifyInfoBean>>>

    /**
     * ids is a single pre-joined string; the caller is responsible for building it in the format
     * the server expects.
     */
    @FormUrlEncoded
    @POST("notice/list_user")
    fun getMessageUserInfo(
        @Field("ids") ids: String
    ): Observable<BaseResponse<List<PersonInfoBean>>>//消息用户信息

    /**
     * Like getMessageUserInfo, it takes many ids packed into one string field rather than a
     * repeated field.
     */
    @FormUrlEncoded
    @POST("notice/batch_delete")
    fun deleteNotify(
        @Field("noticeIds") noticeIds: String, //删除系统消息
    ): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("information/viewpointList")
    fun guandianList(
        @Field("page") page: Int, @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    @FormUrlEncoded
    @POST("information/viewpointInfo")
    fun guandianInfo(
        @Field("viewpointId") viewpointId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * Same path as commentList, but keyed by viewpointId, which is required here, instead of
     * informationId.
     */
    @FormUrlEncoded
    @POST("information/commentPage")
    fun guandianCommentList(
        @Field("viewpointId") viewpointId: Int, @Field("page") page: Int, @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Pages the replies under one comment identified by commentId.
     */
    @FormUrlEncoded
    @POST("information/commentReply")
    fun replyList(
        @Field("commentId") commentId: Int, @Field("page") page: Int, @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * type is required and carries both the like and unlike actions, so one method handles both
     * directions.
     */
    @FormUrlEncoded
    @POST("like/like")
    fun likeUser(
        @Field("hisId") hisId: Int, @Field("type") type: Int //type:1、2  1.喜欢2.取消喜欢
    ): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("user/shield")
    fun laheiPerson(
        @Field("targetId") targetId: Int
    ): Observable<BaseResponse<String>>

    /**
     * content is optional and omitted when null, which lets the same call serve both the full list
     * and a filtered search.
     */
    @FormUrlEncoded
    @POST("user/shield_list")
    fun blackNameList(
        @Field("page") page: Int, @Field("userId") userId: Int, @Field("content") content: String? = null, @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>

    /**
     * limit is nullable here, so passing null sends only page.
     */
    @FormUrlEncoded
    @POST("privateLetter/getUserPrivateLetterList")
    fun chatList(
        @Field("page") page: Int, @Field("limit") limit: Int? = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<ChatInfoBean>>>//聊天列表

    /**
     * Deletes by the chat record's numeric id. deleteChatByTargetId on the next path removes by
     * the other user's id, sent as a String.
     */
    @FormUrlEncoded
    @POST("privateLetter/deletePrivateLetter")
    fun deleteChat(
        @Field("privateLetterId") privateLetterId: Int,//聊天记录id
        //删除未读列表单个聊天
    ): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("privateLetter/deletePrivateLetterByTargetId")
    fun deleteChatByTargetId(
        @Field("targetId") targetId: String,
        //删除未读列表单个聊天
    ): Observable<BaseResponse<String>>

    /**
     * Pages the conversation with one user. As in chatList, limit may be nulled out.
     */
    @FormUrlEncoded
    @POST("privateLetter/getChattingRecordsList")
    fun chatJiluList(
        @Field("receiveUserId") receiveUserId: String, @Field("page") page: Int, @Field("limit") limit: Int? = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<ChatInfoBean>>>//聊天记录

    /**
     * id is nullable; a null id produces a form body with no fields.
     */
    @FormUrlEncoded
    @POST("privateLetter/setMsgRead")
    fun setChatYidu(
        @Field("id") id: Int?,//设为已读
    ): Observable<BaseResponse<String>>

    @POST("privateLetter/setAllMsgRead")
    fun setChatYiduAll(
        //全部设为已读
    ): Observable<BaseResponse<String>>

    /**
     * Shares its shape with likeContent: objectId and objectType, returning a ResultBean rather
     * than a plain String.
     */
    @FormUrlEncoded
    @POST("information/collect")
    fun collectContent(
        @Field("objectId") objectId: Int, @Field("objectType") objectType: Int//type:1 资讯 2 视频 3 动态 1.收藏 2.取消
    ): Observable<BaseResponse<ResultBean>>

    @FormUrlEncoded
    @POST("information/praise")
    fun likeContent(
        @Field("objectId") objectId: Int, @Field("objectType") objectType: Int//type:1 资讯 2 视频 3 动态 1.点赞  2.取消点赞
    ): Observable<BaseResponse<ResultBean>>

    /**
     * Uses information/collectPage with objectType fixed by default to 2, so the collected items
     * come back typed as MusicListInfoBean.
     */
    @FormUrlEncoded
    @POST("information/collectPage")
    fun collectMusicList(
        @Field("page") page: Int,
        @Field("objectType") objectType: Int = 2,
        @Field("limit") limit: Int = PAGE_SIZE,
        //收藏音乐列表
    ): Observable<BaseResponse<BasePageInfoBean<MusicListInfoBean>>>

    /**
     * Shares information/add with fabuPhoto. type defaults to 1 here and 0 there, and only this
     * variant sends url and duration. duration is a Long and is sent as decimal text. The @-target
     * and forward fields are omitted when null.
     */
    @FormUrlEncoded
    @POST("information/add")
    fun fabuVod(
        @Field("title") title: String,
        @Field("content") content: String,
        @Field("photo") photo: String,
        @Field("url") url: String,
        @Field("duration") duration: Long,
        @Field("musicId") musicId: Int? = null,
        @Field("atTargetIds") atTargetIds: String? = null,
        @Field("forwardType") forwardType: Int? = null,
        @Field("forwardBaseId") forwardBaseId: Int? = null,
        @Field("forwardId") forwardId: Int? = null,
        @Field("type") type: Int = 1,
        //发布视频
    ): Observable<BaseResponse<String>>

    /**
     * Photo variant of fabuVod: it adds an optional topicId, drops url and duration, and defaults
     * type to 0.
     */
    @FormUrlEncoded
    @POST("information/add")
    fun fabuPhoto(
        @Field("title") title: String,
        @Field("content") content: String,
        @Field("photo") photo: String,
        @Field("atTargetIds") atTargetIds: String? = null,
        @Field("topicId") topicId: Int? = null,
        @Field("forwardType") forwardType: Int? = null,
        @Field("forwardBaseId") forwardBaseId: Int? = null,
        @Field("forwardId") forwardId: Int? = null,
        @Field("type") type: Int = 0,
        //发布图片
    ): Observable<BaseResponse<String>>

    /**
     * Every field is non-null, so replyId and atTargetIds must always carry a value; the caller
     * cannot omit them.
     */
    @FormUrlEncoded
    @POST("information/comment")
    fun addComment(
        @Field("objectId") objectId: Int,
        @Field("replyId") replyId: Int,
        @Field("content") content: String,
        @Field("atTargetIds") atTargetIds: String,
        @Field("objectType") objectType: Int,
        //添加评论
    ): Observable<BaseResponse<DataInfoBean>>

    @GET
    fun shujuHuichuan(
        @Url url: String,
        @Query("event_type") event_type: Int,
    ): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("information/del")
    fun deleteContent(
        @Field("informationId") informationId: Int,
        //删除动态
    ): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("information/viewpointDel")
    fun deleteGuandian(
        @Field("viewpointId") viewpointId: Int,
        //删除观点
    ): Observable<BaseResponse<String>>

    /**
     * Both title and content are required; this is the only publishing call with no media field.
     */
    @FormUrlEncoded
    @POST("information/viewpointAdd")
    fun fabuGuandian(
        @Field("title") title: String, @Field("content") content: String,
        //发布观点
    ): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("information/commentDel")
    fun deleteComment(
        @Field("commentId") commentId: Int,
        //删除评论
    ): Observable<BaseResponse<String>>

    /**
     * careList, fansList and friendList take the same page, userId and limit trio. friendList
     * alone adds an optional content filter.
     */
    @FormUrlEncoded
    @POST("user/care_list")
    fun careList(
        @Field("page") page: Int, @Field("userId") userId: Int, @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>//我的关注

    /**
     * Returns a ResultBean, like collectContent and likeContent, rather than a plain String.
     */
    @FormUrlEncoded
    @POST("user/care")
    fun careUser(
        @Field("hisId") hisId: Int
    ): Observable<BaseResponse<ResultBean>>//关注

    @FormUrlEncoded
    @POST("user/fans_list")
    fun fansList(
        @Field("page") page: Int, @Field("userId") userId: Int, @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>//我的粉丝

    @FormUrlEncoded
    @POST("user/friend_list")
    fun friendList(
        @Field("page") page: Int, @Field("userId") userId: Int, @Field("content") content: String? = null, @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>//朋友关系

    @FormUrlEncoded
    @POST("user/is_friend")
    fun isFriend(
        @Field("hisId") hisId: Int
    ): Observable<BaseResponse<String>>//是否是好友

    /**
     * Sends both the acting user and the target as required ids.
     */
    @FormUrlEncoded
    @POST("user/helpMeMatch")
    fun fabuBwy(
        @Field("userId") userId: Int,
        @Field("targetId") targetId: Int,
    ): Observable<BaseResponse<String>>//帮我择友

    /**
     * content and type are independent. content is dropped when null, while type is always sent,
     * defaulting to 0.
     */
    @FormUrlEncoded
    @POST("like/list")
    fun likeList(
        @Field("page") page: Int, @Field("hisId") hisId: Int, @Field("content") content: String? = null, @Field("limit") limit: Int = PAGE_SIZE, @Field("type") type: Int = 0//type:1 搜索
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>//喜欢列表

    /**
     * queryType is required and sits between page and limit, so positional callers must supply it
     * second.
     */
    @FormUrlEncoded
    @POST("like/listNew")
    fun likeListNew(
        @Field("page") page: Int, @Field("queryType") queryType: Int,//queryType:1为给我喜欢的人。 queryType:2为我喜欢的人
        @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>//喜欢列表

    /**
     * Unlike likeUser, this takes no type and returns a LikeUserBean instead of a String.
     */
    @FormUrlEncoded
    @POST("like/likeNew")
    fun likeUserNew(@Field("hisId") hisId: Int): Observable<BaseResponse<LikeUserBean>>//喜欢某个人

    /**
     * chaojiXihuan and chaojiXihuanByHunbi share the same single hisId field and differ only in
     * path.
     */
    @FormUrlEncoded
    @POST("like/superLike")
    fun chaojiXihuan(@Field("hisId") hisId: Int): Observable<BaseResponse<String>>//超级喜欢某个人

    @FormUrlEncoded
    @POST("like/chargeSuperLike")
    fun chaojiXihuanByHunbi(@Field("hisId") hisId: Int): Observable<BaseResponse<String>>//超级喜欢某个人-婚币

    @FormUrlEncoded
    @POST("emotionaCircle/list")
    fun zixunList(
        @Field("page") page: Int, @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>//资讯列表

    @FormUrlEncoded
    @POST("emotionaCircle/info")
    fun zixunInfo(
        @Field("emotionaCircleId") emotionaCircleId: Int
    ): Observable<BaseResponse<DataInfoBean>>//资讯详情

    /**
     * informationId is nullable; null yields an empty form body.
     */
    @FormUrlEncoded
    @POST("information/share")
    fun fenxiangDongtai(
        @Field("informationId") informationId: Int?
    ): Observable<BaseResponse<String>>//分享

    /**
     * vipKindList and chongzhiKindList hit different paths but both default type to 0 and return a
     * plain List of KindInfoBean.
     */
    @FormUrlEncoded
    @POST("platform/get_vip")
    fun vipKindList(
        @Field("type") type: Int = 0,//type 0：会员 1：婚币充值
    ): Observable<BaseResponse<List<KindInfoBean>>>//婚币、会员 套餐列表

    @FormUrlEncoded
    @POST("platform/bannerList")
    fun bannerList(
        @Field("type") type: Int,
    ): Observable<BaseResponse<List<KindInfoBean>>>//banner列表

    /**
     * The id default means a call with no arguments always queries the same fixed id.
     */
    @FormUrlEncoded
    @POST("platform/get_hide")
    fun getIsHide(
        @Field("id") id: Int = 11,
    ): Observable<BaseResponse<KindInfoBean>>//是否隐藏

    @FormUrlEncoded
    @POST("platform/setMeal_list")
    fun chongzhiKindList(
        @Field("type") type: Int = 0,//type 0会员 1：婚币
    ): Observable<BaseResponse<List<KindInfoBean>>>//婚币、会员 套餐列表

    /**
     * isToday is an Int that is always sent; there is no default, so callers must choose it.
     */
    @FormUrlEncoded
    @POST("user/view_list")
    fun fangKeList(
        @Field("page") page: Int, @Field("otherId") otherId: Int, @Field("isToday") isToday: Int, @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>//访客列表

    /**
     * Defaults to page 1 with limit 30 rather than PAGE_SIZE, so a no-paging call returns one
     * larger batch.
     */
    @FormUrlEncoded
    @POST("user/lately_register_user")
    fun registerList(
        @Field("userId") userId: Int, @Field("page") page: Int = 1, @Field("limit") limit: Int = 30
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>//新注册用户列表

    /**
     * payType and authType are nullable and omitted when null. userId and realPersonPhoto are
     * always sent.
     */
    @FormUrlEncoded
    @POST("authentication/otherAuth")
    fun addRenzhengPayment(
        @Field("userId") userId: Int, @Field("realPersonPhoto") realPersonPhoto: String, @Field("payType") payType: Int?, @Field("authType") authType: Int?
    ): Observable<BaseResponse<String>>//缴费-人脸识别

    @FormUrlEncoded
    @POST("authentication/otherAuthPay")
    fun addRenzhengPaymentOther(
        @Field("userId") userId: Int, @Field("payType") payType: Int?
    ): Observable<BaseResponse<String>>//缴费-人脸识别

    @FormUrlEncoded
    @POST("authentication/removeAuth")
    fun deleteRenzhengPayment(
        @Field("type") type: Int
    ): Observable<BaseResponse<String>>//删除认证

    /**
     * type is nullable here, unlike in kindListAll where it is required. The three other filters
     * are dropped when null.
     */
    @FormUrlEncoded
    @POST("platform/category_list")
    fun kindList(
        @Field("type") type: Int?, @Field("parentId") parentId: Int? = null, @Field("content") content: String? = null, @Field("roomType") roomType: Int? = null
    ): Observable<BaseResponse<List<KindInfoBean>>>//分类列表

    @FormUrlEncoded
    @POST("platform/category_all")
    fun kindListAll(
        @Field("type") type: Int, @Field("parentId") parentId: Int? = null, @Field("content") content: String? = null
    ): Observable<BaseResponse<List<KindInfoBean>>>//分类列表无子列表

    /**
     * Shares payment/authentication_pay with payXuelirz. Only the type default differs, 1 here and
     * 3 there.
     */
    @FormUrlEncoded
    @POST("payment/authentication_pay")
    fun payShimingrz(
        @Field("pay") pay: Int, @Field("type") type: Int = 1
    ): Observable<BaseResponse<String>>//实名认证-付款

    @FormUrlEncoded
    @POST("authentication/info")
    fun renzhengPayInfo(
        @Field("type") type: Int
    ): Observable<BaseResponse<PersonInfoBean>>//认证付款信息

    @FormUrlEncoded
    @POST("payment/authentication_pay")
    fun payXuelirz(
        @Field("pay") pay: Int, @Field("type") type: Int = 3
    ): Observable<BaseResponse<String>>//学历认证-付款

    /**
     * Uses the same type default of 3 as payXuelirz but on a different path. The certificate name
     * and number are dropped when null.
     */
    @FormUrlEncoded
    @POST("user/authentication_save")
    fun xueliRenzheng(
        @Field("academicCertificateName") academicCertificateName: String?, @Field("academicCertificateNo") academicCertificateNo: String?, @Field("type") type: Int = 3
    ): Observable<BaseResponse<String>>//学历认证

    @FormUrlEncoded
    @POST("user/authentication_del")
    fun deleteXueliRenzheng(
        @Field("authenticationId") authenticationId: Int
    ): Observable<BaseResponse<String>>//删除学历认证

    @FormUrlEncoded
    @POST("user/is_stranger")
    fun isMoshengren(
        @Field("hisId") hisId: Int
    ): Observable<BaseResponse<String>>//是否是陌生人

    /**
     * Returns a RenzhengToken. The two identity fields are required strings sent in the form body.
     */
    @FormUrlEncoded
    @POST("authentication/authToCard")
    fun huotijianceToken(
        @Field("name") name: String,//姓名
        @Field("cardNo") cardNo: String,//身份证号
    ): Observable<BaseResponse<RenzhengToken>>//活体监测 - token

    /**
     * type defaults to 0 and is therefore always sent. The token calls on the next two paths
     * default type to null, which sends no type at all.
     */
    @FormUrlEncoded
    @POST("authentication/callback")
    fun getHuotijianceResult(
        @Field("type") type: Int = 0,//type 0：不刷新 1：刷新
    ): Observable<BaseResponse<String>>//活体监测 - 校验

    @FormUrlEncoded
    @POST("authentication/getToken")
    fun renlianshibieToken(
        @Field("type") type: Int? = null,//type 0：刷新 1：不刷新
    ): Observable<BaseResponse<RenzhengToken>>//人脸识别 - token

    @FormUrlEncoded
    @POST("authentication/queryToken")
    fun shirenrenzhengToken(
        @Field("type") type: Int? = null,//type 0：刷新 1：不刷新
    ): Observable<BaseResponse<RenzhengToken>>//人像识别 - token

    /**
     * getShirenrenzhengResult, shenfenRzToken and getShenfenRzResult all default type to 0, so
     * each sends type=0 unless the caller overrides it.
     */
    @FormUrlEncoded
    @POST("authentication/getResponse")
    fun getShirenrenzhengResult(
        @Field("type") type: Int = 0,//type 0：刷新 1：不刷新
    ): Observable<BaseResponse<String>>//人像识别 - 结果


    @FormUrlEncoded
    @POST("authentication/describeVerifyToken")
    fun shenfenRzToken(
        @Field("type") type: Int = 0,//进入页面点击按钮前type=1，点击按钮跳转后type=0
    ): Observable<BaseResponse<RenzhengToken>>//身份认证-token

    @FormUrlEncoded
    @POST("authentication/describeVerifyResult")
    fun getShenfenRzResult(
        @Field("type") type: Int = 0,//type 0：不刷新 1：刷新
    ): Observable<BaseResponse<String>>//身份认证-结果

    @FormUrlEncoded
    @POST("authentication/identity")
    fun shimingRz(
        @Field("name") name: String,//姓名
        @Field("cardNo") cardNo: String,//身份证号
    ): Observable<BaseResponse<String>>//实名认证

    /**
     * submitInfoType is the only required field. Each of the six nullable values is left out of
     * the body when null, so one method can submit any subset.
     */
    @FormUrlEncoded
    @POST("authentication/canBeMarriedAuth")
    fun addRenzhengKehun(
        @Field("submitInfoType") submitInfoType: Int,
        @Field("videoUrl") videoUrl: String?,//视频地址
        @Field("pictureUrl") pictureUrl: String?,//图片地址
        @Field("maritalStatus") maritalStatus: String?,//婚姻状况
        @Field("placeOfDomicile") placeOfDomicile: String?,//户口所在地
        @Field("signature") signature: String?,//手写保证
        @Field("promise") promise: String?,//保证书
    ): Observable<BaseResponse<String>>//可婚认证

    @FormUrlEncoded
    @POST("authentication/delCanBeMarriedAuth")
    fun deleteRenzhengKehun(
        @Field("authId") authId: Int
    ): Observable<BaseResponse<String>>//删除认证

    /**
     * Exchanges a token string for the phone number, which is returned as a plain String payload.
     */
    @FormUrlEncoded
    @POST("user/getMobile")
    fun getMobile(
        @Field("token") token: String
    ): Observable<BaseResponse<String>>//获取手机号

    /**
     * type defaults to 1, and the result is a plain List with no paging.
     */
    @FormUrlEncoded
    @POST("monitor/notify/list")
    fun getShebeiList(
        @Field("type") type: Int = 1
    ): Observable<BaseResponse<List<ShebeiInfoBean>>>//设备告警列表

    @FormUrlEncoded
    @POST("platform/getProtocol")
    fun getXieyi(
        @Field("type") type: Int
    ): Observable<BaseResponse<XieyiBean>>//获取协议

    /**
     * roomType is nullable and dropped when null. The created room comes back as a DataInfoBean.
     */
    @FormUrlEncoded
    @POST("voiceroom/create")
    fun fabuChatRoom(
        @Field("userId") userId: Int, @Field("roomName") roomName: String, @Field("roomBg") roomBg: String, @Field("roomType") roomType: Int?
    ): Observable<BaseResponse<DataInfoBean>>//发布房间

    /**
     * Sends its page size under the key size, not limit as the other paged calls do. type is
     * dropped when null.
     */
    @FormUrlEncoded
    @POST("voiceroom/listByType")
    fun chatRoomList(
        @Field("page") page: Int, @Field("type") type: Int?, @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>//房间列表

    @FormUrlEncoded
    @POST("voiceroom/getUserSig")
    fun getUserSig(
        @Field("userId") userId: Int
    ): Observable<BaseResponse<String>>//UserSig

    /**
     * Returns the room as a DataInfoBean, whereas the matching leave call, deleteUserChatRoom,
     * returns only a String.
     */
    @FormUrlEncoded
    @POST("voiceroom/enterRoom")
    fun addUserChatRoom(
        @Field("userId") userId: Int, @Field("roomId") roomId: Int
    ): Observable<BaseResponse<DataInfoBean>>//添加用户到房间

    @FormUrlEncoded
    @POST("voiceroom/cancelRoom")
    fun deleteUserChatRoom(
        @Field("userId") userId: Int, @Field("roomId") roomId: Int
    ): Observable<BaseResponse<String>>//从房间删除用户

    @FormUrlEncoded
    @POST("voiceroom/closeRoom")
    fun deleteChatRoom(
        @Field("roomId") roomId: Int
    ): Observable<BaseResponse<String>>//删除房间

    /**
     * ids is a single pre-joined string of user ids, as in getMessageUserInfo.
     */
    @FormUrlEncoded
    @POST("voiceroom/updateUserNum")
    fun refreshChatUserList(
        @Field("roomId") roomId: Int, @Field("ids") ids: String
    ): Observable<BaseResponse<String>>//刷新聊天室的戴麦人信息

    @FormUrlEncoded
    @POST("voiceroom/editRommName")
    fun updateChatRoom(
        @Field("roomId") roomId: Int, @Field("roomName") roomName: String
    ): Observable<BaseResponse<String>>//修改房间名

    /**
     * bg defaults to null, so a call with only roomId sends no background field.
     */
    @FormUrlEncoded
    @POST("voiceroom/editBg")
    fun updateChatRoomBg(
        @Field("roomId") roomId: Int, @Field("bg") bg: String? = null
    ): Observable<BaseResponse<String>>//修改房间背景

    @FormUrlEncoded
    @POST("voiceroom/removerUser")
    fun tichuRoom(
        @Field("userId") userId: Int, @Field("roomId") roomId: Int
    ): Observable<BaseResponse<String>>//踢出房间

    /**
     * chatRoomInfo looks a room up by roomId, and chatRoomInfoByUserId by userId. Both return
     * DataInfoBean.
     */
    @FormUrlEncoded
    @POST("voiceroom/infoByRoomId")
    fun chatRoomInfo(
        @Field("roomId") roomId: Int
    ): Observable<BaseResponse<DataInfoBean>>//查看聊天室详情

    @FormUrlEncoded
    @POST("voiceroom/userInRoom")
    fun chatRoomInfoByUserId(
        @Field("userId") userId: Int
    ): Observable<BaseResponse<DataInfoBean>>//用户所在直播间信息

    /**
     * Posts under the giftInfo path, not voiceroom, yet still returns a DataInfoBean keyed by user
     * and room.
     */
    @FormUrlEncoded
    @POST("giftInfo/getGiftByRoom")
    fun userInfoChatRoom(
        @Field("userId") userId: Int, @Field("roomId") roomId: Int
    ): Observable<BaseResponse<DataInfoBean>>//聊天室用户礼物信息

    @FormUrlEncoded
    @POST("information/getTopicDetails")
    fun topicInfo(
        @Field("id") id: Int
    ): Observable<BaseResponse<DataInfoBean>>//话题详情

    /**
     * Parameterless POST with no form body, returning a plain List of DataInfoBean.
     */
    @POST("information/getTopicList")
    fun topicList(): Observable<BaseResponse<List<DataInfoBean>>>//话题列表

    /**
     * Returns a List of the nested GiftListBean type, while giftList returns the enclosing
     * GiftListInfoBean. entryType defaults to 0.
     */
    @FormUrlEncoded
    @POST("gift/give_gift_statistic")
    fun receiverGiftList(
        @Field(
            "userId"
        ) userId: Int, @Field("entryType") entryType: Int = 0
    ): Observable<BaseResponse<List<GiftListInfoBean.GiftListBean>>>//收到的礼物统计

    @FormUrlEncoded
    @POST("gift/list")
    fun giftList(
        @Field(
            "entryType"
        ) entryType: Int = 0//0 礼物 1：婚币充值
    ): Observable<BaseResponse<GiftListInfoBean>>//礼物列表

    /**
     * All three values are required Ints; giftNum is sent as given, with no lower bound checked
     * here.
     */
    @FormUrlEncoded
    @POST("gift/give_reward_add")
    fun sendGift(
        @Field(
            "targetUser"
        ) targetUser: Int, @Field("giftId") giftId: Int, @Field("giftNum") giftNum: Int
    ): Observable<BaseResponse<String>>//送礼

    /**
     * The limit default is the literal 10. It equals PAGE_SIZE now but will not follow it if
     * PAGE_SIZE changes.
     */
    @FormUrlEncoded
    @POST("gift/receive_gift_list")
    fun receiverGiftListMine(
        @Field(
            "page"
        ) page: Int, @Field("limit") limit: Int = 10
    ): Observable<BaseResponse<BasePageInfoBean<GiftListInfoBean.GiftListBean>>>//自己收到的礼物列表

    /**
     * Room variant of sendGift on a separate giftInfo path. It adds userId and roomId and names
     * the recipient targetId instead of targetUser.
     */
    @FormUrlEncoded
    @POST("giftInfo/add")
    fun sendGiftChatRoom(
        @Field(
            "userId"
        ) userId: Int, @Field("roomId") roomId: Int, @Field("targetId") targetId: Int, @Field("giftId") giftId: Int, @Field("giftNum") giftNum: Int
    ): Observable<BaseResponse<String>>//视屏聊天室礼物

    /**
     * url is optional and omitted when null. content and photo are always sent.
     */
    @FormUrlEncoded
    @POST("platform/promotionRewardAdd")
    fun fabuTuiguangInfo(
        @Field(
            "content"
        ) content: String, @Field("photo") photo: String, @Field("url") url: String? = null
    ): Observable<BaseResponse<String>>//发布推广信息

    /**
     * type defaults to 1 and is always sent alongside the three required identity fields.
     */
    @FormUrlEncoded
    @POST("authentication/identity_add")
    fun cardRenzheng(
        @Field(
            "name"
        ) name: String, @Field("cardNo") cardNo: String, @Field("realPersonPhoto") realPersonPhoto: String, @Field("type") type: Int = 1
    ): Observable<BaseResponse<String>>//身份证认证

    /**
     * Sends the same id and headIcon pair to the same path as updateUserHeaderIcon.
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun zhenrenRenzheng(
        @Field(
            "id"
        ) id: Int, @Field("headIcon") headIcon: String
    ): Observable<BaseResponse<String>>//认证头像

    /**
     * picture is a required single string, so several images must be packed into it by the caller.
     * phone is dropped when null.
     */
    @FormUrlEncoded
    @POST("platform/feedback")
    fun fankui(
        @Field(
            "content"
        ) content: String, @Field("picture") picture: String, @Field("phone") phone: String? = null
    ): Observable<BaseResponse<String>>//反馈

    /**
     * type is nullable and reportedName defaults to null; each is omitted when null, while
     * reportedId, reason and pics are always sent.
     */
    @FormUrlEncoded
    @POST("platform/reportAdd")
    fun jubao(
        @Field(
            "reportedId"
        ) reportedId: Int, @Field("reason") reason: String, @Field("pics") pics: String, @Field("type") type: Int?, @Field(
            "reportedName"
        ) reportedName: String? = null
    ): Observable<BaseResponse<String>>//举报
}
