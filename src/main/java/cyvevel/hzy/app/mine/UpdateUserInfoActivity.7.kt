package cyvevel.hzy.app.mine

import android.content.Intent
import android.view.View
import android.widget.TextView

import hzy.app.baidumaplibrary.OptionData
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

 class UpdateUserInfoActivity : AppBaseActivity() {

    /**
     * Indexes are positions in OptionData.areaList1Height and areaList2Height. The ids are the
     * chosen rows' ids. Both start empty or 0 until the first pick.
     */
    private var option1Height = 0
    private var option2Height = 0
    private var option1IdHeight: String? = null
    private var option2IdHeight: String? = null

    private val mListnXueliJy = ArrayList<String>()
    private var optionXueliJy = 0
    private val mListXiyan = ArrayList<String>()
    private var optionXiyan = 0
    private val mListHejiu = ArrayList<String>()
    private var optionHejiu = 0
    private val mListZuofan = ArrayList<String>()
    private var optionZuofan = 0
    private val mListGoufang = ArrayList<String>()
    private var optionGoufang = 0
    private val mListXiaohai = ArrayList<String>()
    private var optionXiaohai = 0
    private val mListJiehun = ArrayList<String>()
    private var optionJiehun = 0
    private val mListGouche = ArrayList<String>()
    private var optionGouche = 0
    private val mListTizhong = ArrayList<String>()
    private var optionTizhong = 0

    private fun showJyHeight(textView: TextView) {
        AppUtil.hideInput(this)
        // fills the height option lists used below
        OptionData.getHeightList()
        // The second-column list is indexed by the first-column index, as
        // areaList2Height[options1][option2]. A second index is only valid for the first-column
        // index it was picked with.
        PickerDialogUtil.initCityPickView(mContext, option1Height, option2Height, 0,
            OptionData.areaList1Height, OptionData.areaList2Height, null,
                object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                    // Picking the "不选" row in the first column clears the text. Otherwise the text
                    // is the two column letters joined by "～". The null check keeps contains() off
                    // a null letter.
                    val sex = if (OptionData.areaList1Height.get(options1).letter != null && OptionData.areaList1Height[options1].letter.contains("不选")) {
                        ""
                    } else OptionData.areaList1Height[options1].letter  + "～" + OptionData.areaList2Height[options1][option2].letter

                    // The ids and indexes are saved even when the text was cleared for "不选". So a
                    // cleared field can still carry the ids of the "不选" row.
                    option1IdHeight = OptionData.areaList1Height[options1].id
                    option2IdHeight = OptionData.areaList2Height[options1][option2].id
                    textView.text = sex
                    option1Height = options1
                    option2Height = option2
                }
            }, "选择交友身高", R.color.black).show()
    }

    /**
     * Three levels of id are kept, though the shown text uses only the first two names.
     */
    private var option1IdJy: String? = null
    private var option2IdJy: String? = null
    private var option3IdJy: String? = null
    private var option1Jy = 0
    private var option2Jy = 0
    private var option3Jy = 0
    private fun showChooseJy(textView: TextView) {
        AppUtil.hideInput(this)
        // fills the area option lists used below
        OptionData.getAreaListHasCurrentBuxuan(mContext)
        PickerDialogUtil.initCityPickView(mContext, option1Jy, option2Jy, option3Jy,
            OptionData.areaList1HasCurrentBuxuan, OptionData.areaList2HasCurrentBuxuan, null,
                object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                    val sex = OptionData.areaList1HasCurrentBuxuan[options1].name + OptionData.areaList2HasCurrentBuxuan[options1][option2].name

                    option1IdJy = OptionData.areaList1HasCurrentBuxuan[options1].id
                    option2IdJy = OptionData.areaList2HasCurrentBuxuan[options1][option2].id
                    option3IdJy = OptionData.areaList3HasCurrentBuxuan[options1][option2][options3].id

                    // The test runs on the joined names. A "不限" or "不选" in either column blanks
                    // the whole text, while the ids above are still kept.
                    if (sex.contains("不限") || sex.contains("不选")) {
                        textView.text = ""
                    } else {
                        textView.text = sex
                    }
                    // The indexes are stored after the ids, and they are passed back as the
                    // starting position the next time the picker opens.
                    option1Jy = options1
                    option2Jy = option2
                    option3Jy = options3
                }
            }, "选择交友所在地", R.color.black).show()
    }

    private fun changenXueliJy(textView: TextView) {
        AppUtil.hideInput(mContext)
        // Each list is filled once, on first open, so its indexes stay stable. The stored option
        // index is only meaningful against this fixed order.
        if (mListnXueliJy.isEmpty()) {
            // Only on first fill, the picker starts at index 2, "高中以上". After that, optionXueliJy
            // holds the last picked index and is never reset.
            optionXueliJy = 2
            mListnXueliJy.add("初中以上")
            mListnXueliJy.add("中专以上")
            mListnXueliJy.add("高中以上")
            mListnXueliJy.add("大专以上")
            mListnXueliJy.add("本科以上")
            mListnXueliJy.add("不选")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionXueliJy, mListnXueliJy,
                object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                    // "不选" shows as empty text, but its index is still kept, so reopening lands on
                    // "不选".
                    textView.text=if (mListnXueliJy[options1]=="不选") "" else  mListnXueliJy[options1]
                    optionXueliJy = options1
                }
            }, "选择交友学历", R.color.black).show()
    }

    private fun changeXiyan(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListXiyan.isEmpty()) {
            mListXiyan.add("不抽烟")
            mListXiyan.add("偶尔抽烟")
            mListXiyan.add("每天都抽一点")
            mListXiyan.add("不选")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionXiyan, mListXiyan,
                object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                    textView.text=if (mListXiyan[options1]=="不选") "" else  mListXiyan[options1]
                    optionXiyan = options1
                }
            }, "是否吸烟", R.color.black).show()
    }

    private fun changeHejiu(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListHejiu.isEmpty()) {
            mListHejiu.add("不喝酒")
            mListHejiu.add("偶尔喝酒")
            mListHejiu.add("每天都喝一点")
            mListHejiu.add("不选")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionHejiu, mListHejiu,
                object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                    textView.text=if (mListHejiu[options1]=="不选") "" else  mListHejiu[options1]
                    optionHejiu = options1
                }
            }, "是否喝酒", R.color.black).show()
    }

    private fun changeZuofan(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListZuofan.isEmpty()) {
            mListZuofan.add("自己做饭")
            mListZuofan.add("偶尔做饭")
            mListZuofan.add("不会做饭")
            mListZuofan.add("不选")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionZuofan, mListZuofan,
                object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                    textView.text=if (mListZuofan[options1]=="不选") "" else  mListZuofan[options1]
                    optionZuofan = options1
                }
            }, "是否做饭", R.color.black).show()
    }

    private fun changeGoufang(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListGoufang.isEmpty()) {
            mListGoufang.add("已购房")
            mListGoufang.add("老家有房")
            mListGoufang.add("租房")
            mListGoufang.add("以后再买房")
            mListGoufang.add("与家人同住")
            mListGoufang.add("住单位宿舍")
            mListGoufang.add("不选")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionGoufang, mListGoufang,
                object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                        textView.text=if (mListGoufang[options1]=="不选") "" else  mListGoufang[options1]
                        optionGoufang = options1
                    }
                }, "是否购房", R.color.black).show()
    }

    private fun changeXiaohai(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListXiaohai.isEmpty()) {
            mListXiaohai.add("没有小孩")
            mListXiaohai.add("有孩子且住在一起")
            mListXiaohai.add("有孩子偶尔住在一起")
            mListXiaohai.add("有孩子但不在身边")
            mListXiaohai.add("不选")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionXiaohai, mListXiaohai,
                object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                    textView.text=if (mListXiaohai[options1]=="不选") "" else  mListXiaohai[options1]
                    optionXiaohai = options1
                }
            }, "有没有小孩", R.color.black).show()
    }

    private fun changeJiehun(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListJiehun.isEmpty()) {
            mListJiehun.add("一年内结婚")
            mListJiehun.add("二年内结婚")
            mListJiehun.add("三年内结婚")
            mListJiehun.add("时机成熟就结婚")
            mListJiehun.add("不选")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionJiehun, mListJiehun,
                object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                    textView.text=if (mListJiehun[options1]=="不选") "" else  mListJiehun[options1]
                    optionJiehun = options1
                }
            }, "何时结婚", R.color.black).show()
    }

    private fun changeGouche(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListGouche.isEmpty()) {
            mListGouche.add("已购车")
            mListGouche.add("家里有车")
            mListGouche.add("打车")
            mListGouche.add("以后再买车")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionGouche, mListGouche,
                object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                    // This list has no "不选" entry, so the text is always one of the four labels
                    // and never cleared.
                    textView.text = mListGouche[options1]
                    optionGouche = options1
                }
            }, "是否购车", R.color.black).show()
    }

    private fun changeTizhong(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListTizhong.isEmpty()) {
            // Builds 66 labels. Index 0 is "35kg以下", indexes 1 to 64 are "36kg" to "99kg", and
            // index 65 is "100kg以上". Each label is i + 35.
            for (i in 0..65) {
                // This is reassigned on every pass, but only while the list is first filled. The
                // default is index 10, which is "45kg". Later openings keep the user's last index.
                optionTizhong = 10
                if (i == 0) {
                    mListTizhong.add("${i + 35}kg以下")
                } else if (i == 65) {
                    mListTizhong.add("${i + 35}kg以上")
                } else {
                    mListTizhong.add("${i + 35}kg")
                }
            }
        }
        PickerDialogUtil.initStringPickerView(mContext, optionTizhong, mListTizhong,
                object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                    // No label maps to empty here. Even the end rows show their "以下"/"以上" text.
                    textView.text = mListTizhong[options1]
                    optionTizhong = options1
                }
            }, "选择体重", R.color.black).show()
    }

    companion object {

        fun newInstance(mContext: BaseActivity) {
            // Opens the screen only when isNoLoginToLogin() returns true. Otherwise it returns
            // without starting anything.
            if (!mContext.isNoLoginToLogin()) return
            mContext.startActivity(Intent(mContext, UpdateUserInfoActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_userinfo_update
    }

     /**
      * updateType defaults to 0 and updateStr to null until set.
      */
     class UpdateSignInfoEvent {
        var updateType: Int = 0
        var updateStr: String? = null
    }
}
