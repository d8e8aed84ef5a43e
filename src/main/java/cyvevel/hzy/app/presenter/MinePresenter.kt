/*
 * Turns screen actions into network requests and also builds fixed in-memory lists for the
 * screens. Each request method wraps its requestType in a fresh BaseParams, gets the call object
 * from BaseRequestUtil.getHttpApi() and passes it, with mContext and baseView, to one of four
 * BaseRequestUtil helpers. The helper is chosen by the shape of the reply: entity, string, list or
 * page list. The get* methods make no request. They fill KindInfoBean lists from parallel literal
 * arrays, and the companion constants supply the type tag for the drawer entries. Apart from the
 * two constructor properties the class keeps no state, so its methods can be called in any order.
 */
package cyvevel.hzy.app.presenter

import android.widget.TextView

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePresenter
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil

import cyvevel.hzy.app.R

/**
 * Both properties override BasePresenter and are passed unchanged into every request. baseView is
 * nullable, and each call forwards whatever it holds at that moment.
 */
class MinePresenter(override var mContext: BaseActivity, override var baseView: BaseView?) : BasePresenter {
    /**
     * This is the only method that uses requestApiEntity. Every other request here uses the
     * string, list or page-list helper.
     */
    fun userInfo(requestType: Int, userId: Int) {
        // A new BaseParams is built on every call, so values attached to one request never carry
        // into the next.
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(userId), mContext, baseView, baseParams)
    }

    /**
     * The id and photo string go to updateBackPhoto as given, and the reply is handled by the
     * string helper.
     */
    fun updateUserBgPhoto(requestType: Int, id: Int, backPhoto: String) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateBackPhoto(id, backPhoto), mContext, baseView, baseParams)
    }


    fun updateUserBaseInfo(
        requestType: Int, id: Int, headIcon: String?, sex: Int, birthday: String, height: String,
        education: String, trade: String, annualIncome: String, weight: String, friendship: String,
        listXqah: java.util.ArrayList<KindInfoBean>, isSmoking: String, isDrink: String, isCook: String,
        isBuyHouse: String, isBuyCar: String, residenceAddress: String, address: String,
        requirement: String, requirementStr: String, listXwrx: java.util.ArrayList<KindInfoBean>, wantPerson: String,
    ) {
        // Each KindInfoBean list is turned into one value by AppUtil.getSplitStrKindId, and that
        // value is passed where the API expects the list's data.
        val xqah = AppUtil.getSplitStrKindId(listXqah)
        val xwrx = AppUtil.getSplitStrKindId(listXwrx)
        val baseParams = BaseParams(requestType)
        // The arguments are positional. Most are Strings, so swapping two of them still compiles
        // but sends values under the wrong field. Keep the order matched to the API method's
        // parameters.
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().updateUserBaseInfo(
                id,
                headIcon,
                sex,
                birthday,
                height,
                education,
                trade,
                annualIncome,
                weight,
                friendship,
                xqah,
                isSmoking,
                isDrink,
                isCook,
                isBuyHouse,
                isBuyCar,
                residenceAddress,
                address,
                requirement,
                requirementStr,
                xwrx,
                wantPerson
            ), mContext, baseView, baseParams
        )
    }

    /**
     * headIcon, wxNo, emotionalView, heartTa and hobbiesText are nullable and are forwarded as
     * they are, nulls included.
     */
    fun updateUserInfo(
        requestType: Int, id: Int, headIcon: String?, nickname: String, nicknameId: Int,
        sign: String, signId: Int, education: String, height: String, address: String, friendship: String,
        trade: String, annualIncome: String, requirement: String, listXqah: java.util.ArrayList<KindInfoBean>,
        weight: String, isSmoking: String, isDrink: String, isCook: String, isBuyHouse: String, isBuyCar: String,
        residenceAddress: String, requirementStr: String, listXwrx: java.util.ArrayList<KindInfoBean>, wantPerson: String,
        isHaveChildren: String, whenMarriage: String, wxNo: String?, emotionalView: String?,
        heartTa: String?, hobbiesText: String?
    ) {
        val xqah = AppUtil.getSplitStrKindId(listXqah)
        val xwrx = AppUtil.getSplitStrKindId(listXwrx)
        val baseParams = BaseParams(requestType)
        // As in updateUserBaseInfo, these arguments are positional. The order here follows the API
        // method, not the order of this function's own parameter list, so check the API side
        // before reordering.
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().updateUserInfo(
                id,
                headIcon,
                nickname,
                nicknameId,
                sign,
                signId,
                education,
                height,
                friendship,
                trade,
                annualIncome,
                requirement,
                xqah,
                weight,
                isSmoking,
                isDrink,
                isCook,
                isBuyHouse,
                isBuyCar,
                residenceAddress,
                requirementStr,
                xwrx,
                wantPerson,
                isHaveChildren,
                whenMarriage,
                wxNo,
                emotionalView,
                heartTa,
                hobbiesText
            ),
            mContext,
            baseView,
            baseParams
        )
    }

    /**
     * The optional TextView is what makes this method different from the other list requests.
     */
    fun kindList(requestType: Int, type: Int, textView: TextView?) {
        val baseParams = BaseParams(requestType)
        // The view is added to valueDataList only when it is non-null, so it travels with this
        // request inside its BaseParams. A null view leaves the list as BaseParams built it.
        textView?.apply {
            baseParams.valueDataList.add(this)
        }
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().kindList(type), mContext, baseView, baseParams)
    }

    /**
     * This calls chongzhiKindList and reads the reply as a plain list, not a page list.
     */
    fun hunbiList(requestType: Int, type: Int) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().chongzhiKindList(type), mContext, baseView, baseParams)
    }

    fun vipList(requestType: Int, type: Int) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().vipKindList(type), mContext, baseView, baseParams)
    }

    /**
     * setMealId and pay are forwarded unchanged, and the reply goes to the string helper.
     */
    fun chongzhiHunbi(requestType: Int, setMealId: Int, pay: Int) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().chongzhiHunbi(setMealId, pay), mContext, baseView, baseParams)
    }

    fun chongzhiVip(requestType: Int, vipId: Int, pay: Int) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().chongzhiVip(vipId, pay), mContext, baseView, baseParams)
    }

    fun tixian(requestType: Int, name: String, account: String, amount: String) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().tixian(name, account, amount), mContext, baseView, baseParams)
    }

    /**
     * giftList uses the list helper. giftListMine below takes a page number and uses the page-list
     * helper.
     */
    fun giftList(requestType: Int, userId: Int) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().receiverGiftList(userId), mContext, baseView, baseParams)
    }

    fun giftListMine(requestType: Int, pageNum: Int) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().receiverGiftListMine(pageNum), mContext, baseView, baseParams)
    }

    /**
     * page, otherId and isToday are passed in that order to fangKeList.
     */
    fun fangkeList(requestType: Int, page: Int, otherId: Int, isToday: Int) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().fangKeList(page, otherId, isToday), mContext, baseView, baseParams)
    }

    fun careList(requestType: Int, page: Int, userId: Int) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().careList(page, userId), mContext, baseView, baseParams)
    }

    fun notifyList(requestType: Int, page: Int, type: Int) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().notifyList(page, type), mContext, baseView, baseParams)
    }

    fun deleteNotify(requestType: Int, notifyId: Int) {
        val baseParams = BaseParams(requestType)
        // deleteNotify takes the id as text, so the Int is converted first; for example, 42 is
        // sent as "42".
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteNotify(notifyId.toString()), mContext, baseView, baseParams)
    }

    fun fansList(requestType: Int, page: Int, userId: Int) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().fansList(page, userId), mContext, baseView, baseParams)
    }

    fun musicCollectList(requestType: Int, page: Int) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().collectMusicList(page), mContext, baseView, baseParams)
    }

    fun blackNameList(requestType: Int, page: Int, userId: Int) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().blackNameList(page, userId), mContext, baseView, baseParams)
    }

    /**
     * content is passed to searchUser as given, without trimming or other checks here.
     */
    fun searchUser(requestType: Int, page: Int, content: String, entryType: Int) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().searchUser(page, content, entryType), mContext, baseView, baseParams)
    }

    fun zhangdanList(requestType: Int, page: Int) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().zhangdanList(page), mContext, baseView, baseParams)
    }

    fun bannerList(requestType: Int, type: Int) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().bannerList(type), mContext, baseView, baseParams)
    }

    fun jubao(requestType: Int, reportedId: Int, reason: String, pics: String, type: Int) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().jubao(reportedId, reason, pics, type), mContext, baseView, baseParams)
    }

    /**
     * phone defaults to null, so callers that have no phone can leave it out.
     */
    fun fankui(requestType: Int, content: String, picture: String, phone: String? = null) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().fankui(content, picture, phone), mContext, baseView, baseParams)
    }

    fun cardRenzheng(
        requestType: Int,
        name: String,
        cardNo: String,
        realPersonPhoto: String,
    ) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().cardRenzheng(name, cardNo, realPersonPhoto),
            mContext,
            baseView,
            baseParams
        )
    }


    /**
     * Both certificate fields are nullable and are passed to xueliRenzheng without checks.
     */
    fun xueliRenzheng(
        requestType: Int,
        academicCertificateName: String?,
        academicCertificateNo: String?
    ) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().xueliRenzheng(academicCertificateName, academicCertificateNo),
            mContext,
            baseView,
            baseParams
        )
    }

    fun deleteXueliRenzheng(requestType: Int, id: Int) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteXueliRenzheng(id), mContext, baseView, baseParams)
    }

    fun zhenrenRenzheng(requestType: Int, id: Int, headIcon: String) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().zhenrenRenzheng(id, headIcon), mContext, baseView, baseParams)
    }

    /**
     * names, resources and type are parallel arrays read at the same index. The loop runs over
     * names.indices, so a shorter resources or type array throws ArrayIndexOutOfBoundsException.
     * For example, i = 2 gives the third name, R.drawable.cbl_qb and TYPE_QIANBAO, which is 2.
     */
    fun getListDrawer(): ArrayList<KindInfoBean> {
        val listData = ArrayList<KindInfoBean>()
        val names = arrayOf("编辑资料", "我的认证", "钱包", "我的收藏", "设置")
        val resources = arrayOf(
            R.drawable.cbl_bjzl,
            R.drawable.cbl_wdrz,
            R.drawable.cbl_qb,
            R.drawable.cbl_wdsc,
            R.drawable.cbl_sz
        )
        // The type values in list order are 1, 4, 2, 3, 5, not the positions. Code that handles a
        // tapped entry should read bean.type and not the index.
        val type = arrayOf(TYPE_BIANJIZILIAO, TYPE_WODERENZHENG, TYPE_QIANBAO, TYPE_WODESHOUCANG, TYPE_SETTING)
        for (i in names.indices) {
            val bean = KindInfoBean()
            bean.name = names[i]
            bean.imgResources = resources[i]
            bean.type = type[i]
            listData.add(bean)
        }
        return listData
    }

    /**
     * Four entries are built, each with a name and icon. type is never set, so entries can only be
     * told apart by position.
     */
    fun getListRenzheng(): ArrayList<KindInfoBean> {
        val listData = ArrayList<KindInfoBean>()
        val names = arrayOf("手机认证", "实名认证", "人脸认证", "学历认证")
        val resources = arrayOf(
            R.drawable.rz_sjrz,
            R.drawable.rz_sfrz,
            R.drawable.rz_zrrz,
            R.drawable.rz_xlrz,
        )
        for (i in names.indices) {
            val bean = KindInfoBean()
            bean.name = names[i]
            bean.imgResources = resources[i]
            listData.add(bean)
        }
        return listData
    }

    /**
     * Seven names and seven resource ids are paired by index. Adding a name without adding a
     * resource makes the loop throw.
     */
    fun getListJieshao(): ArrayList<KindInfoBean> {
        val listData = ArrayList<KindInfoBean>()
        val names = arrayOf("24岁", "174cm", "安徽合肥", "本科", "互联网/IT", "1-1.5万元", "想交朋友")
        // 0 means the entry has no icon
        val resources = arrayOf(
            R.drawable.sex_selector,
            0,
            0,
            R.drawable.zl_xl_yrz,
            0,
            0,
            0,
        )
        for (i in names.indices) {
            val bean = KindInfoBean()
            bean.name = names[i]
            bean.imgResources = resources[i]
            listData.add(bean)
        }
        return listData
    }

    /**
     * isUserInfo changes only the first title. The other five titles and all six contents stay the
     * same.
     */
    fun getListInfo(isUserInfo: Boolean = false): ArrayList<KindInfoBean> {
        val listData = ArrayList<KindInfoBean>()
        val titles = arrayOf(
            if (isUserInfo) "他的星座" else "我的星座", "个人标签", "交友条件", "喜欢音乐",
            "喜欢影视", "喜欢书籍"
        )
        val contents =
            arrayOf("白羊座", "唱歌、旅游", "唱歌好听", "敢爱敢做", "《多哥》", "《顿悟的时刻》 ")
        // titles and contents both have six items. Each title goes into nameTitle and the content
        // at the same index goes into name.
        for (i in titles.indices) {
            val bean = KindInfoBean()
            bean.nameTitle = titles[i]
            bean.name = contents[i]
            listData.add(bean)
        }
        return listData
    }

    /**
     * The range 0..4 is inclusive, so five identical beans are built, each with the same url and
     * name.
     */
    fun getGiftList(): ArrayList<KindInfoBean> {
        val listData = ArrayList<KindInfoBean>()
        for (i in 0..4) {
            val bean = KindInfoBean()
            bean.url = "http://media-a.example/webStorage/web_gift.png"
            bean.name = "礼物名"
            listData.add(bean)
        }
        return listData
    }

    /**
     * This builds five beans that share one url and set no name.
     */
    fun getListBanner(): ArrayList<KindInfoBean> {
        val listData = ArrayList<KindInfoBean>()
        for (i in 0..4) {
            val bean = KindInfoBean()
            bean.url =
                "http://media-b.example/webStorage/web_banner.jpg"
            listData.add(bean)
        }
        return listData
    }

    /**
     * selectBase is true only for index 0, so exactly one of the six options starts selected.
     */
    fun getListChongzhi(): ArrayList<KindInfoBean> {
        val listData = ArrayList<KindInfoBean>()
        val names = arrayOf("60婚币", "120婚币", "120婚币", "120婚币", "120婚币", "120婚币")
        val contents = arrayOf("6元", "12元", "12元", "12元", "12元", "12元")
        for (i in names.indices) {
            val bean = KindInfoBean()
            // This comparison marks only the first bean. Every later bean gets false, so a list
            // always has a single initial selection.
            bean.selectBase = i == 0
            bean.nameTitle = names[i]
            bean.name = contents[i]
            listData.add(bean)
        }
        return listData
    }

    /**
     * There are two entries, each with a title and a price text, and the first one starts
     * selected.
     */
    fun getListFkVip(): ArrayList<KindInfoBean> {
        val listData = ArrayList<KindInfoBean>()
        val titles = arrayOf("6个月", "12个月")
        val contents = arrayOf("59元", "99元")
        for (i in titles.indices) {
            val bean = KindInfoBean()
            bean.selectBase = i == 0
            bean.nameTitle = titles[i]
            bean.name = contents[i]
            listData.add(bean)
        }
        return listData
    }

    /**
     * The range 0..19 is inclusive, so the list holds 20 beans with no fields set.
     */
    fun getListData(): ArrayList<KindInfoBean> {
        val listData = ArrayList<KindInfoBean>()
        for (i in 0..19) {
            val bean = KindInfoBean()
            listData.add(bean)
        }
        return listData
    }

    /**
     * These values are written into bean.type by getListDrawer. They do not follow the entry
     * order: for example, TYPE_WODERENZHENG is 4 but is the second entry.
     */
    companion object {
        const val TYPE_BIANJIZILIAO = 1
        const val TYPE_WODERENZHENG = 4
        const val TYPE_QIANBAO = 2
        const val TYPE_WODESHOUCANG = 3
        const val TYPE_SETTING = 5
    }

}
