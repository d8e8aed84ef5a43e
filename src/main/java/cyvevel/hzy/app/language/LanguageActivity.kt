/*
 * Screen for picking the app language from four rows: follow the system, Chinese, English, and the
 * "my" code. initView preselects a row from the stored language and the current app locale. Row
 * taps go through reset, which records the choice in type_yuyan and moves the checkmark; nothing
 * is applied yet. The header's confirm text reads type_yuyan, applies the locale through
 * MultiLanguageUtils.changeLanguage, closes every other activity, reopens MainActivity and
 * finishes this screen.
 */
package cyvevel.hzy.app.language

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.language.MultiLanguageUtils
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent

import java.util.Locale

import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

/*
    多语言
 */
class LanguageActivity : AppBaseActivity() {


    /*
        语言选项类型
     */
    private val type_yuyan_xitong = 1
    /**
     * These codes are the only values reset stores in type_yuyan, and the confirm handler has one
     * branch for each.
     */
    private val type_yuyan_zhongwen = 2
    private val type_yuyan_yingwen = 3
    private val type_yuyan_miandianwen = 4

    /**
     * Only reset writes this value and only the confirm click reads it, so the last tapped row
     * wins.
     */
    private var type_yuyan = type_yuyan_xitong

    override fun getLayoutId(): Int {
        return R.layout.language_activity_setting
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun initView() {

        // The header's fabiaoText is shown and relabelled so it acts as the confirm button for the
        // whole screen.
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("多语言")
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setText("完成")

        // The locale the app currently runs under; its language code decides which row starts
        // checked.
        val localeApp = MultiLanguageUtils.getAppLocale(mContext)
        LogUtil.show(
            "==localeApp.language:${localeApp.language}==localeApp.country:${localeApp.country}===",
            "localeApp"
        )

        // No stored language means the user never picked one explicitly, so the follow-system row
        // is checked whatever the locale says.
        if (MultiLanguageUtils.getAppSpLanguage(mContext).isNullOrEmpty()) {
            reset(findViewById<LayoutTextWithContent>(R.id.gensuixitong), type_yuyan_xitong)
        } else {
            // Both upper- and lower-case codes are matched. For example, "en" checks the English
            // row, while an unlisted code such as "fr" falls back to the follow-system row.
            when (localeApp.language) {
                "MY" -> reset(
                    findViewById<LayoutTextWithContent>(R.id.miandianwen),
                    type_yuyan_miandianwen
                )
                "my" -> reset(
                    findViewById<LayoutTextWithContent>(R.id.miandianwen),
                    type_yuyan_miandianwen
                )
                "EN" -> reset(
                    findViewById<LayoutTextWithContent>(R.id.yingwen),
                    type_yuyan_yingwen
                )
                "en" -> reset(
                    findViewById<LayoutTextWithContent>(R.id.yingwen),
                    type_yuyan_yingwen
                )
                "ZH" -> reset(
                    findViewById<LayoutTextWithContent>(R.id.zhongwen),
                    type_yuyan_zhongwen
                )
                "zh" -> reset(
                    findViewById<LayoutTextWithContent>(R.id.zhongwen),
                    type_yuyan_zhongwen
                )
                else -> reset(
                    findViewById<LayoutTextWithContent>(R.id.gensuixitong),
                    type_yuyan_xitong
                )
            }
        }

        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {


                // A tap that AppUtil.isFastClick flags is dropped, so a double tap cannot run the
                // language switch and activity restart twice.
                if (AppUtil.isFastClick()) {
                    return
                }

                // Any value outside the four codes matches no branch, and the tap does nothing.
                when (type_yuyan) {
                    type_yuyan_xitong -> {
                        //跟随系统的情况
                        val localeAuto = MultiLanguageUtils.getSystemLanguage()[0]
                        MultiLanguageUtils.changeLanguage(
                            this@LanguageActivity,
                            localeAuto.language,
                            localeAuto.country
                        )
                        // The null pair is passed after the system locale is applied. initView
                        // treats an empty stored language as the follow-system choice.
                        MultiLanguageUtils.changeLanguage(
                            this@LanguageActivity,
                            null,
                            null
                        )

                        // Finishing all other activities before starting MainActivity leaves no
                        // screen built under the old language in the back stack; this screen then
                        // finishes itself.
                        AppManager.finishAllActivityExcludeCurrent()
                        MainActivity.newInstance(this@LanguageActivity, true)
                        finish()
                    }
                    type_yuyan_zhongwen -> {
                        //选中为中文的情况
                        MultiLanguageUtils.changeLanguage(
                            this@LanguageActivity,
                            Locale.SIMPLIFIED_CHINESE.language,
                            Locale.CHINESE.country
                        )
                        AppManager.finishAllActivityExcludeCurrent()
                        MainActivity.newInstance(this@LanguageActivity, true)
                        finish()
                    }
                    type_yuyan_yingwen -> {
                        //选中为英文的情况
                        MultiLanguageUtils.changeLanguage(
                            this@LanguageActivity,
                            Locale.US.language,
                            Locale.ENGLISH.country
                        )
                        AppManager.finishAllActivityExcludeCurrent()
                        MainActivity.newInstance(this@LanguageActivity, true)
                        finish()
                    }
                    type_yuyan_miandianwen -> {
                        //选中为缅甸文的情况
                        MultiLanguageUtils.changeLanguage(
                            this@LanguageActivity,
                            "my",
                            "my"
                        )
                        AppManager.finishAllActivityExcludeCurrent()
                        MainActivity.newInstance(this@LanguageActivity, true)
                        finish()
                    }
                }
            }

        })

        /*
            多语言点击切换的地方
         */
        findViewById<LayoutTextWithContent>(R.id.gensuixitong).setOnClickListener(object :
            View.OnClickListener {
            // The row listeners only call reset to update the selection; the language changes only
            // when the header confirm is tapped.
            override fun onClick(v: View?) {
                //跟随系统的情况
                reset(findViewById<LayoutTextWithContent>(R.id.gensuixitong), type_yuyan_xitong)
            }

        })
        findViewById<LayoutTextWithContent>(R.id.zhongwen).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                //选中为中文的情况
                reset(findViewById<LayoutTextWithContent>(R.id.zhongwen), type_yuyan_zhongwen)
            }

        })
        findViewById<LayoutTextWithContent>(R.id.yingwen).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                //选中为英文的情况
                reset(findViewById<LayoutTextWithContent>(R.id.yingwen), type_yuyan_yingwen)
            }

        })

        findViewById<LayoutTextWithContent>(R.id.miandianwen).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                //选中为缅甸文的情况
                reset(findViewById<LayoutTextWithContent>(R.id.miandianwen), type_yuyan_miandianwen)
            }

        })
    }

    /**
     * Marks one row as chosen and stores its type code. All four rows are cleared first, and then
     * the chosen row gets the right-hand yixuanze drawable. Reversing that order would erase the
     * mark just set, since the chosen row is one of the four.
     */
    private fun reset(view: LayoutTextWithContent, type: Int) {
        type_yuyan = type
        findViewById<LayoutTextWithContent>(R.id.gensuixitong).contentText.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            0,
            0
        )
        findViewById<LayoutTextWithContent>(R.id.zhongwen).contentText.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            0,
            0
        )
        findViewById<LayoutTextWithContent>(R.id.yingwen).contentText.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            0,
            0
        )
        findViewById<LayoutTextWithContent>(R.id.miandianwen).contentText.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            0,
            0
        )

        view.contentText.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.yixuanze,
            0
        )
    }

    /**
     * This screen makes no requests, so the presenter and loading callbacks required by the base
     * class are left empty.
     */
    override fun initPresenter() {

    }

    override fun showLoading(requestType: Int) {

    }

    override fun hideLoading(
        isSuccess: Boolean,
        params: BaseParams?,
        srl: SmartRefreshLayout?,
        error: String?
    ) {

    }

    override fun showFail(params: BaseParams?, error: String?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
    }

    companion object {

        /**
         * 开启语言设置界面
         */
        fun newInstance(mContext: Context) {
            // The screen is started with a bare intent and no extras; its state comes only from
            // MultiLanguageUtils.
            mContext.startActivity(Intent(mContext, LanguageActivity::class.java))
        }
    }
}
