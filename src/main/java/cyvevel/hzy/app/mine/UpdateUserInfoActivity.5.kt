package cyvevel.hzy.app.mine

import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import hzy.app.baidumaplibrary.OptionData
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.bean.JiaoyouJsonBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

/**
 * 修改用户信息
 */
class UpdateUserInfoActivity : AppBaseActivity() {

    /**
     * 头像状态，为 1 时不提交头像
     */
    var headIconStatus = 0
    //地址选择器
    private var option1 = 0
    /**
     * Wheel indices for the second and third area levels, used as the picker's starting position.
     */
    private var option2 = 0
    private var option3 = 0

    private val requestTypeUserInfo = 1//获取用户信息
    private val requestTypeUpdateUserInfo = 2//修改用户信息

    private val requestTypeXqah = 3//兴趣爱好
    private val requestTypeXhyy = 4//兴趣爱好-音乐
    private val requestTypeXhys = 5//兴趣爱好-影视
    private val requestTypeXhsj = 6//兴趣爱好-书籍
    private val requestTypeNickName = 7//昵称
    private val requestTypeJyxs = 8//交友心声
    private val requestTypeXwrx = 9//希望如是

    /**
     * Area ids of the current pick. They stay "" until a city match or a picker confirmation fills
     * them.
     */
    private var option1Id: String = ""
    private var option2Id: String = ""
    private var option3Id: String = ""

    private val mListXqah = ArrayList<KindInfoBean>()
    private val mListXhyy = ArrayList<KindInfoBean>()
    private val mListXhys = ArrayList<KindInfoBean>()
    private val mListXhsj = ArrayList<KindInfoBean>()
    private val mListXwrx = ArrayList<KindInfoBean>()

    /**
     * 有几个选几个的列表
     */
    private val mListXqahSelect = ArrayList<KindInfoBean>()
    /**
     * Saved selections, used to pre-flag items and sent on update. They are replaced only by a
     * confirmed, valid pick.
     */
    private val mListXhyySelect = ArrayList<KindInfoBean>()
    private val mListXhysSelect = ArrayList<KindInfoBean>()
    private val mListXhsjSelect = ArrayList<KindInfoBean>()
    private val mListXwrxSelect = ArrayList<KindInfoBean>()


    /**
     * 昵称列表
     */
    private val mListNickname = ArrayList<KindInfoBean>()
    private val mListNicknameSelect = ArrayList<KindInfoBean>()

    /**
     * 交友心声列表
     */
    private val mListJyxs = ArrayList<KindInfoBean>()
    private val mListJyxsSelect = ArrayList<KindInfoBean>()

    /**
     * Passed to updateUserInfo unchanged.
     */
    private var jiaoyouJson = ""
    //头像
    private var headIcon = ""


    /**
     * 筛选自动拼写部分
     * @param view LayoutTextWithContent
     * @param tempStr String
     * @return String
     */
    private fun autoContent(view: LayoutTextWithContent, tempStr: String): String {
        // Empty content adds nothing. Otherwise the prefix, the content and a full-width comma are
        // joined, e.g. "身高" and "170" give "身高170，".
        return if (view.contentTextStr.isEmpty()) {
            ""
        } else {
            "$tempStr${view.contentTextStr}，"
        }
    }

    /**
     * 自由备注信息
     * @param json String?
     * @return JiaoyouJsonBean?
     */
    private fun getJiaoyouBean(json: String?): JiaoyouJsonBean? {
        // Only text starting with "{" is parsed. Null, empty or malformed input, and parse
        // exceptions, all give null instead of throwing.
        return if (json == null || json.isEmpty() || !json.startsWith("{")) {
            null
        } else {
            try {
                Gson().fromJson(json, object : TypeToken<JiaoyouJsonBean>() {

                }.type)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 初始化选项
     */
    private fun initAddressOption(city: String) {
        if (city.isNotEmpty()) {
            // Runs on a worker thread and writes option1/option2 and their ids from there. Only
            // second-level names are compared, the first match wins, and option3 is never set
            // here. An empty city leaves the defaults of 0 and "".
            ExecutorObj.newExecutorService().execute {
                OptionData.getAreaListHasCurrentBuxuan(mContext)
                var find = false

                for (i in 0 until OptionData.areaList1HasCurrentBuxuan.size) {
                    if (find) {
                        break
                    }
                    val area = OptionData.areaList1HasCurrentBuxuan[i]
                    for (j in 0 until area.child.size) {
                        if (find) {
                            break
                        }
                        val area1 = area.child[j]
                        if (area1.name == city) {
                            option1 = i
                            option1Id = area.id
                            option2 = j
                            option2Id = area1.id
                            find = true
                        }
                    }
                }
            }
        }
    }


    /**
     * 显示选择
     */
    private fun showChoose(textView: TextView, info: PersonInfoBean) {
        AppUtil.hideInput(this)
        // A passed and unexpired marriage-eligibility auth locks the household-registration field,
        // so the picker never opens and the stored indices and ids stay unchanged.
        if (info.canbemarriedAuth.status == 1 && info.canbemarriedAuth.isExpire == 0) {
            showToast(mContext, "已通过可婚认证，户籍不允许修改")
            return
        }

        OptionData.getAreaListHasCurrentBuxuan(mContext)
        PickerDialogUtil.initCityPickView(mContext, option1, option2, option3,
                OptionData.areaList1, OptionData.areaList2, null, OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, _, v ->
            val strCity = OptionData.areaList1[options1].name + (OptionData.areaList2[options1]!![options2] as Area).name
            option1Id = (OptionData.areaList1[options1] as Area).id
            option2Id = (OptionData.areaList2[options1]!![options2] as Area).id
            option3Id = ((OptionData.areaList3[options1]!![options2])[options3] as Area).id
            // Placeholder entries named "不限" or "不选" clear the text instead of showing a name. The
            // ids and indices are still stored, so the picker reopens on that placeholder.
            if (strCity.contains("不限") || strCity.contains("不选")) {
                textView.text = ""
            } else {
                textView.text = strCity
            }

            // Stored indices make the next showChoose open the wheels at the last pick.
            option1 = options1
            option2 = options2
            option3 = options3
        }, "承诺真实填写户籍地", R.color.black).show()
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        // All kind lists are requested up front so that later taps can open dialogs from the
        // cache. Each request type is paired with its own kind type number.
        presenter?.userInfo(requestTypeUserInfo, getUserId(mContext))
        presenter?.kindList(requestTypeXqah, 0, null)
        presenter?.kindList(requestTypeXhyy, 1, null)
        presenter?.kindList(requestTypeXhys, 2, null)
        presenter?.kindList(requestTypeXhsj, 3, null)
        presenter?.kindList(requestTypeNickName, 5, null)
        presenter?.kindList(requestTypeJyxs, 6, null)
        presenter?.kindList(requestTypeXwrx, 7, null)
    }

    /**
     * 请求列表
     */
    private fun requestKindList(requestType: Int, type: Int, textView: TextView?) {
        when {
            requestType == requestTypeXqah -> {
                // A cached list opens the dialog directly. An empty list is fetched again on every
                // tap, with the caller's textView passed along.
                if (mListXqah.isEmpty()) {
                    presenter?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(textView, requestType, mListXqah, mListXqahSelect, "个人标签")

                }
            }
            requestType == requestTypeNickName -> {

                if (mListNickname.isEmpty()) {
                    presenter?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(textView, requestType, mListNickname, mListNicknameSelect, "昵称")

                }
            }
            requestType == requestTypeJyxs -> {

                if (mListJyxs.isEmpty()) {
                    presenter?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(textView, requestType, mListJyxs, mListJyxsSelect, "交友心声")
                }
            }
            requestType == requestTypeXhyy -> {

                if (mListXhyy.isEmpty()) {
                    presenter?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(textView, requestType, mListXhyy, mListXhyySelect, "喜欢的音乐")

                }
            }
            requestType == requestTypeXhys -> {

                if (mListXhys.isEmpty()) {
                    presenter?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(textView, requestType, mListXhys, mListXhysSelect, "喜欢的影视")

                }
            }
            requestType == requestTypeXhsj -> {

                if (mListXhsj.isEmpty()) {
                    presenter?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(textView, requestType, mListXhsj, mListXhsjSelect, "喜欢的书籍")
                }
            }
            requestType == requestTypeXwrx -> {

                if (mListXwrx.isEmpty()) {
                    presenter?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(textView, requestType, mListXwrx, mListXwrxSelect, "我希望你是一个(选择3-5个)")
                }
            }
        }
    }

    /**
     * 展示选择列表
     */
    private fun showKindDialog(textView: TextView?, requestType: Int, list: ArrayList<KindInfoBean>, listSelect: ArrayList<KindInfoBean>, title: String) {
        AppUtil.hideInput(this)
        // Items matching a saved selection are flagged before the dialog opens. This loop only
        // ever sets the flag, and an id of 0 is never marked.
        for (data in list) {
            for (selectData in listSelect) {
                if (!data.isConfirmSelectBase){
                    data.isConfirmSelectBase = (if (data.id != 0) data.id == selectData?.id else false)
                }
            }
        }
        // The arguments depend on the title text, so titles must keep "昵称", "交友心声", "希望" and
        // "个人标签" for both this call and the dismiss handling to work. Nickname and 交友心声 are the
        // two single-choice lists.
        val dialog = KindSelectDialogFragment.newInstance(
                list,
                title.contains("昵称") || title.contains("交友心声"),
                title,
                if (title.contains("昵称")) {
                    2
                } else {
                    if (title.contains("交友心声")) {
                        1
                    } else {
                        4
                    }
                },
                false,
                false, true, title.contains("希望"), title.contains("个人标签")
        )

        dialog.setMOnDismissListener { isConfirm ->
            if (isConfirm) {
                // Every branch dispatches on the title. listSelect is replaced only after a
                // branch's checks pass, so a rejected pick keeps the previous selection.
                val selectDataList = ArrayList<KindInfoBean>()
                //只能选一个的情况

                if (title.contains("昵称")) {

                    // The first flagged item wins. With nothing flagged, no update is sent.
                    for (data in list) {
                        if (data.isConfirmSelectBase) {

                            selectDataList.clear()
                            selectDataList.add(data)
                            break
                        }
                    }
                    if (selectDataList.isNotEmpty()) {
                        updateUserInfoBaseNickname(selectDataList[0])
                    }
                } else if (title.contains("交友心声")) {

                    for (data in list) {
                        if (data.isConfirmSelectBase) {

                            selectDataList.clear()
                            selectDataList.add(data)
                            break
                        }
                    }
                    if (selectDataList.isNotEmpty()) {

                        updateUserInfoBaseJYXS(selectDataList[0])
                    }
                } else if (title.contains("我希望")) {

                    val selectName = StringBuilder()
                    for (data in list) {
                        if (data.isConfirmSelectBase) {

                            // A sixth flagged item aborts the whole confirmation with a toast.
                            // Nothing is saved and the text is not changed.
                            if (selectDataList.size >= 5) {
                                showToast(mContext, "最多只能选择五项")
                                return@setMOnDismissListener
                            } else {
                                selectDataList.add(data)
                                selectName.append("${data.name} ")
                            }
                        }
                    }

                    // The confirmation is saved only with 3 to 5 items, e.g. 2 flagged shows a
                    // toast and saves nothing.
                    if (selectDataList.size !in 3..5) {
                        showToast(mContext, "请选择3-5项")
                    } else {
                        textView?.text = selectName.toString()
                        listSelect.clear()
                        listSelect.addAll(selectDataList)
                        updateUserInfoBase()
                    }
                } else if (title.contains("个人标签")) {

                    val selectName = StringBuilder()
                    for (data in list) {
                        if (data.isConfirmSelectBase) {

                            // Personal tags allow 1 to 6. A seventh flagged item aborts without
                            // saving.
                            if (selectDataList.size >= 6) {
                                showToast(mContext, "最多只能选择六个")
                                return@setMOnDismissListener
                            } else {
                                selectDataList.add(data)
                                // Tag names are appended as isKindNameStr with no separator. The
                                // other multi-choice lists add a space after each name.
                                selectName.append(data.isKindNameStr)
                            }
                        }
                    }

                    if (selectDataList.isEmpty()) {
                        showToast(mContext, "请选择！")
                    } else {
                        textView?.text = selectName.toString()
                        listSelect.clear()
                        listSelect.addAll(selectDataList)
                        updateUserInfoBase()
                    }
                } else {

                    // Music, film and book lists have no upper limit but need at least one item.
                    val selectName = StringBuilder()
                    for (data in list) {
                        if (data.isConfirmSelectBase) {
                            selectDataList.add(data)
                            selectName.append("${data.isKindNameStr} ")
                        }
                    }
                    if (selectDataList.isEmpty()) {
                        showToast(mContext, "请选择！")
                    } else {
                        textView?.text = selectName.toString()
                        listSelect.clear()
                        listSelect.addAll(selectDataList)
                        updateUserInfoBase()
                    }
                }
            }
        }
        dialog.show(supportFragmentManager, KindSelectDialogFragment::class.java.name)
    }

    /**
     * 修改完整信息
     */
    private fun requestUpdateData() {
        // With no nickname chosen, the id sent is 0.
        val nickId = if (mListNicknameSelect.isNotEmpty()) {
            mListNicknameSelect[0]?.id
                    ?: 0
        } else {
            0
        }
        // With no 交友心声 chosen, the id sent is 0.
        val jyxsId = if (mListJyxsSelect.isNotEmpty()) {
            mListJyxsSelect[0]?.id
                    ?: 0
        } else {
            0
        }
        // Most values are read from the views when submitting, not from fields, so the argument
        // order must match the presenter's parameter list exactly.
        presenter?.updateUserInfo(requestTypeUpdateUserInfo, getUserId(mContext)
                , if (headIconStatus == 1) {
            null
        } else {
            headIcon
        }, findViewById<LayoutTextWithContent>(R.id.nicheng).contentTextStr, nickId, findViewById<TextViewApp>(R.id.jiaoyouxinsheng).text.toString(), jyxsId, findViewById<LayoutTextWithContent>(R.id.xueli).contentTextStr, findViewById<LayoutTextWithContent>(R.id.shengao).contentTextStr, findViewById<LayoutTextWithContent>(R.id.suozaidi).contentTextStr, findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai).contentTextStr, findViewById<LayoutTextWithContent>(R.id.hangye).contentTextStr, findViewById<LayoutTextWithContent>(R.id.nianshouru).contentTextStr
                , jiaoyouJson, mListXqahSelect, findViewById<LayoutTextWithContent>(R.id.tizhong).contentTextStr, findViewById<LayoutTextWithContent>(R.id.shifouxiyan).contentTextStr, findViewById<LayoutTextWithContent>(R.id.shifouhejiu).contentTextStr, findViewById<LayoutTextWithContent>(R.id.shifouzuofan).contentTextStr, findViewById<LayoutTextWithContent>(R.id.shifougoufang).contentTextStr, findViewById<LayoutTextWithContent>(R.id.shifougouche).contentTextStr, findViewById<LayoutTextWithContent>(R.id.hujisuozai).contentTextStr, findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).contentTextStr, mListXwrxSelect, findViewById<LayoutTextWithContent>(R.id.xiwangderen).contentTextStr, findViewById<LayoutTextWithContent>(R.id.youmeiyouxiaohai).contentTextStr, findViewById<LayoutTextWithContent>(R.id.heshijiehun).contentTextStr, findViewById<LayoutTextWithContent>(R.id.weixinhao_text).contentTextStr
                , findViewById<TextViewApp>(R.id.ganqingguan_content_text).text.toString(), findViewById<TextViewApp>(R.id.xinyideta_content_text).text.toString(), findViewById<TextViewApp>(R.id.xingquaihao_content_text).text.toString()
        )
    }
}
