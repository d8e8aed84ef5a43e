/*
 * Shows one user's profile fetched by id, with pull-to-refresh and retry. newInstance starts the
 * activity with objectId and eventType extras, and onCreate reads them into fields. initView wires
 * the refresh layout and calls requestData, which loads userInfo(objectId). On success,
 * initViewData fills the text views, hides fields with empty values, rebuilds mListJieshao and
 * passes it to jieshaoData for display in auto_layout. Refresh, retry and the first load all go
 * through requestData.
 */
package cyvevel.hzy.app.main

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import android.content.Intent
import kotlinx.android.synthetic.main.main_activity_pyq_info_user.*
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.custom.ChatActivityCustom
import cyvevel.hzy.app.mine.UserInfoActivity
import cyvevel.hzy.app.mine.view.MineJieshaoData
import cyvevel.hzy.app.presenter.VodListPresenter

class PyqInfoUserActivity : AppBaseActivity() {

    private var jieshaoData: MineJieshaoData? = null

    /**
     * Tag entries for the intro row; rebuilt from scratch on every successful load.
     */
    private val mListJieshao: ArrayList<KindInfoBean> = ArrayList()
    /**
     * Stays 0 when the "objectId" extra is absent, and that value is then sent to userInfo.
     */
    private var objectId = 0
    private var eventType = ""

    override fun initPresenter() {
        setBasePresenter(VodListPresenter(mContext, this))
    }

    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so both fields are already set for any setup
        // the superclass does.
        objectId = intent.getIntExtra("objectId", objectId)
        eventType = intent.getStringExtra("eventType")
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        ViewUtil.initSrlNestScroll(srl, nest_scroll_view, true, false)
        layout_header.setTitle("详情")
        srl.setOnRefreshListener {
            requestData()
        }
        jieshaoData = MineJieshaoData()
        initData()
    }


    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Shows the loading state again before re-requesting, just as the first load in initData does.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun initViewData(info: PersonInfoBean) {
        header_icon_layout.setHeadIcon(info.headIcon)
        header_icon_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The click passes eventType through unchanged from this activity's own extra.
            UserInfoActivity.newInstance(mContext, info.userId, eventType)
        }
        // A null or empty nickname falls back to the app name string.
        name_text.text = if (info.nickname.isNullOrEmpty()) {
            mContext.resources.getString(R.string.app_name)
        } else {
            info.nickname
        }
        // Any non-zero sex marks the view selected; the same test picks xb_v over xb_n below.
        sex_text.isSelected = info.sex != 0
        sex_text.text = "${info.age}" + "岁"
        qingganzhuangtai.text = info.friendship
        qingganzhuangtai.visibility = if (info.friendship.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        shengao_text.text = info.height ?: ""
        shengao_text.visibility = if (info.height.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        xueli.text = info.education ?: ""  //学历
        // The education text is set, but the view is hidden whatever its value.
        xueli.visibility = View.GONE
        zhiye.text = info.trade ?: ""
        zhiye.visibility = if (info.trade.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        nianshouru_text.text = info.annualIncome ?: ""
        nianshouru_text.visibility = if (info.annualIncome.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // The list is cleared first so a pull-to-refresh does not append a second copy of the
        // tags.
        mListJieshao.clear()
        // The age tag is always added and is the only tag with an icon. For example, with age 25,
        // sex 0, height "170cm" and other fields empty, the list holds "25岁" with xb_n, then
        // "170cm".
        var bean = KindInfoBean(
            "${info.age}" + "岁", if (info.sex != 0) {
                R.drawable.xb_v
            } else {
                R.drawable.xb_n
            }
        )
        mListJieshao.add(bean)
        if (!info.friendship.isNullOrEmpty()) {
            bean = KindInfoBean(
                info.friendship
            )
            mListJieshao.add(bean)
        }
        if (!info.height.isNullOrEmpty()) {
            bean = KindInfoBean(
                info.height
            )
            mListJieshao.add(bean)
        }
        if (!info.trade.isNullOrEmpty()) {
            bean = KindInfoBean(
                info.trade
            )
            mListJieshao.add(bean)
        }
        if (!info.annualIncome.isNullOrEmpty()) {
            bean = KindInfoBean(
                info.annualIncome
            )
            mListJieshao.add(bean)
        }

        //初始化介绍字段
        jieshaoData?.initData(mContext, auto_layout, mListJieshao, 12f)

        sign_text.text = info.sign
        sign_text.visibility = if (info.sign.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        xiangzhao_text.text = info.requirementStr
        xiangzhao_text.visibility = if (info.requirementStr.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The label shares the text's empty test, so label and value appear or hide together;
        // wantPerson below follows the same pattern.
        xiangzhao_tip_text.visibility = if (info.requirementStr.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        xiwangderen_text.text = info.wantPerson
        xiwangderen_text.visibility = if (info.wantPerson.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        xiwangderen_tip_text.visibility = if (info.wantPerson.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The chat button stays hidden even though its image and click handler are set just after.
        care_img.visibility = View.GONE

        care_img.setImageResource(R.drawable.faxiaoxi)
        care_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // A null nickname is sent as an empty string, and the numeric userId is converted to
            // text for the chat screen.
            ChatActivityCustom.newInstance(mContext, info.nickname ?: "", info.userId.toString())
        }

    }


    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(objectId), mContext, this, object :
            HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                // The shared success handling runs before the null check, so it takes place even
                // when the response has no data.
                BaseRequestUtil.nextInfoCommon(mContext, this@PyqInfoUserActivity, srl)
                // A response with null data leaves the previously shown values in place.
                t.data?.let {
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String) {
                // Failures go to the shared error handler together with the refresh layout.
                BaseRequestUtil.errorInfoCommon(mContext, this@PyqInfoUserActivity, errorInfo, srl)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_pyq_info_user
    }


    companion object {
        /**
         * The caller's objectId and eventType become the extras that onCreate reads back.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int, eventType: String) {
            mContext.startActivity(
                Intent(mContext, PyqInfoUserActivity::class.java).putExtra("objectId", objectId)
                    .putExtra("eventType", eventType)
            )
        }
    }
}
