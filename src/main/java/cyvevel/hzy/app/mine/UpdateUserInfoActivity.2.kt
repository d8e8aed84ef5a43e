package cyvevel.hzy.app.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.bean.JiaoyouJsonBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView
import hzy.app.pickerview.wheelview.TimePickerView

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.common.InputContentDialogFragment
import cyvevel.hzy.app.presenter.MinePresenter
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpdateUserInfoActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity) {
            // The screen opens only when isNoLoginToLogin returns true.
            if (!mContext.isNoLoginToLogin()) return
            mContext.startActivity(Intent(mContext, UpdateUserInfoActivity::class.java))
        }

    }

    private val presenter: MinePresenter?
        get() {
            // Null when basePresenter is not a MinePresenter.
            return basePresenter as? MinePresenter
        }

    override val emptyLayout: View?
        get() = findViewById<NestedScrollView>(R.id.root_layout)

    private var isUploadFriendData: Boolean = false //是否上传friend数据

    override fun onCreate(datas: Bundle?) {
        super.onCreate(datas)

    }

    private fun openInputContentDialog(entryType: Int, textView: TextView, maxLength: Int = 60, isInputNumber: Boolean = false,
                               isInputFloat: Boolean = false, minHeight: Int = 0,
                               hint: String? = null) {
        // A null or empty hint falls back to the target view's own hint.
        val mInputContentDialogFragment = InputContentDialogFragment.newInstance(if (hint.isNullOrEmpty()) textView.hint.toString() else hint!!,
                textView.text.toString(), maxLength, isInputNumber, isInputFloat, isWrapContent = false,
                isMultipleLine = true, minHeight = minHeight)
        mInputContentDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                textView.text = content
                when (entryType) {
                    // Typed text replaces any earlier selection for this entry, so that entry's
                    // selection list is emptied.
                    requestTypeNickName -> mListNicknameSelect.clear()
                    requestTypeJyxs -> mListJyxsSelect.clear()
                }
            }
        }
        mInputContentDialogFragment.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
    }

    private val requestTypeNickName = 0
    private val requestTypeJyxs = 1

    override fun onResume() {
        super.onResume()
        //数据回显
        if (!isUploadFriendData &&  oldHunyinStatus.isNotEmpty())
            findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai).contentStr = oldHunyinStatus
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).title = "编辑资料"

        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Rapid repeat taps are ignored.
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Avatar and nickname are both required. Either one missing stops the save before any
            // JSON is built.
            if (headIcon.isEmpty()) {
                showToast("请上传头像")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(findViewById<LayoutTextWithContent>(R.id.nicheng).contentTextStr)) {
                showToast("请填写昵称")
                return@setOnClickListener
            }

            AppUtil.hideInput(this@UpdateUserInfoActivity)

            // Only these five fields go into the JSON. Any of them may be an empty string.
            JiaoyouJsonBean().apply {
                age = findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianling).contentTextStr
                height = findViewById<LayoutTextWithContent>(R.id.jiaoyou_shengao).contentTextStr
                address = findViewById<LayoutTextWithContent>(R.id.jiaoyou_suozaidi).contentTextStr
                education = findViewById<LayoutTextWithContent>(R.id.jiaoyou_xueli).contentTextStr
                income = findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianshouru).contentTextStr
            }.run {
                jiaoyouJson = Gson().toJson(this)
            }

            // Runs after jiaoyouJson is set, so the upload step sees the new value.
            uploadPhoto(headIcon)
        }
        initData()
    }

    private fun changeSex(textView: TextView) {
        AppUtil.hideInput(mContext as Activity?)
        // The option lists are filled once, on first use, and reused after that.
        if (mListSex.isEmpty()) {
            mListSex.add("男")
            mListSex.add("女")
        }
        PickerDialogUtil.initStringPickerView(mContext,
                optionSex, mListSex, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
            textView.text = mListSex[options1]
            optionSex = options1
        }, "选择性别", R.color.black).show()
    }

    private fun changeJyzt(textView: TextView, info: PersonInfoBean) {
        AppUtil.hideInput(mContext as Activity?)
        // Throws if canbemarriedAuth is null. A passed (status 1) and unexpired (isExpire 0)
        // marriage check locks the marital status field, so the picker never opens.
        if (info.canbemarriedAuth!!.status == 1 && info.canbemarriedAuth!!.isExpire == 0) {
            mContext.showToast("已通过可婚认证，婚姻状况不允许修改")
            return
        }
        if (mListJyzt.isEmpty()) {
            mListJyzt.add("未婚")
            mListJyzt.add("离异")
            mListJyzt.add("丧偶")
        }
        PickerDialogUtil.initStringPickerView(mContext,
                optionJyzt, mListJyzt, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
            textView.text = if (mListJyzt[options1] == "不选") "" else mListJyzt[options1]
            optionJyzt = options1
        }, "承诺真实填写婚姻状况", R.color.black).show()
    }

    private fun changenXueli(textView: TextView) {
        AppUtil.hideInput(mContext as Activity?)
        if (mListnXueli.isEmpty()) {
            // Index 3 is "本科", the default shown on the first fill only. Afterwards the last pick
            // is kept.
            optionXueli = 3
            mListnXueli.add("中专")
            mListnXueli.add("高中")
            mListnXueli.add("大专")
            mListnXueli.add("本科")
            mListnXueli.add("硕士")
            mListnXueli.add("博士")
            mListnXueli.add("不选")
        }
        PickerDialogUtil.initStringPickerView(mContext,
                optionXueli, mListnXueli, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
            textView.text = if (mListnXueli[options1] == "不选") "" else mListnXueli[options1]
            optionXueli = options1
        }, "选择学历", R.color.black).show()
    }

    private fun changeHeight(textView: TextView) {
        AppUtil.hideInput(mContext as Activity?)
        if (mListHeight.isEmpty()) {
            // Fills 71 entries, "130cm" to "200cm". Default index 40 is "170cm". It is set only on
            // the first fill, so a later pick stays selected when the picker reopens.
            for (i in 0..70) {
                optionHeight = 40
                mListHeight.add((i + 130).toString() + "cm")
            }
        }
        PickerDialogUtil.initStringPickerView(mContext,
                optionHeight, mListHeight, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
            textView.text = mListHeight[options1]
            optionHeight = options1
        }, "选择身高", R.color.black).show()
    }

    private var optionHeight = 0
    private var optionJyzt = 0
    private var optionSex = 0
    private var optionXueli = 0
    private val mListSex = ArrayList<String>()
    private val mListJyzt = ArrayList<String>()
    private val mListnXueli = ArrayList<String>()
    private val mListHeight = ArrayList<String>()

    private var oldHunyinStatus: String = ""
    private var friendData:String = ""
    private var jiaoyouJson: String = ""
    private var headIcon: String = ""

    @Throws(ParseException::class)
    private fun changeDate(textView: TextView) {
        AppUtil.hideInput(mContext as Activity?)
        val str = textView.text.toString()
        val calendarStart = Calendar.getInstance()
        // With an empty field the picker starts at today minus 20 years. Otherwise the field text
        // must match yyyy-MM-dd, or parse throws ParseException.
        calendarStart.add(Calendar.YEAR, -20)
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        if (!TextUtils.isEmpty(str)) {
            calendarStart.time = sdf.parse(str)
        }
        val calendarEnd = Calendar.getInstance()
        // The other two bounds passed to the picker are today minus 90 years and today minus 18
        // years.
        calendarEnd.add(Calendar.YEAR, -90)
        val afterDate = Calendar.getInstance()
        afterDate.add(Calendar.YEAR, -18)
        PickerDialogUtil.initTimePickView(mContext,
                TimePickerView.OnTimeSelectListener { date, _ ->
                    val birthdayStr = sdf.format(date)
                    textView.text = birthdayStr
                }, calendarStart, calendarEnd, afterDate, "选择生日").show()
    }

    private fun initData() {
        requestData()
    }

    override fun retry() {
        requestData()
    }

    private val mListNicknameSelect = ArrayList<KindInfoBean>()
    private val mListJyxsSelect = ArrayList<KindInfoBean>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UploadHunyinRzActivity.UploadHunyinPhotoEvent) {
        isUploadFriendData = true
        friendData = event.photo
        // Saves the field text as it is when the event arrives, alongside the uploaded photo.
        oldHunyinStatus = findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai).contentTextStr
    }

}
