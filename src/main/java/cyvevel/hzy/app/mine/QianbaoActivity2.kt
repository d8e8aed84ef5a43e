/*
 * Shows the current user's balance and hosts a tab pager with a single recharge fragment. initView
 * sets up the header and buttons, builds the pager, then calls requestData. retry and the
 * PaySuccessEvent handler both call requestData again. A successful user-info response writes the
 * formatted balance into hunbi_text and stores the whole PersonInfoBean through setUserInfo. Other
 * screens open this one only through newInstance, which launches it only when isNoLoginToLogin
 * returns true.
 */
package cyvevel.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.getUserId

import kotlinx.android.synthetic.main.mine_activity_qianbao2.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QianbaoActivity2 : AppBaseActivity() {

    /**
     * Pager pages. initViewpager clears this list before adding, so repeated calls do not
     * duplicate fragments.
     */
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    override fun getEmptyLayout(): View? {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        layout_header.setTitle("钱包")
        layout_header.fabiaoText.visibility = View.VISIBLE
        layout_header.fabiaoText.text = "明细"
        layout_header.fabiaoText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When AppUtil.isFastClick reports a rapid repeat tap, the tap is dropped, so a
                // double tap does not open the target screen twice.
                if (AppUtil.isFastClick()) return
                ZhangdanActivity.newInstance(mContext!!)
            }
        })
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext!!, view_temp, true, false)
        tixian_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                TiXianActivity.newInstance(mContext)
            }
        })
        fenxiang_linghunbi_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                TiaozhandouyinActivity.newInstance(mContext!!)
            }
        })
        initViewpager()
        initData()
    }

    private fun initData() {
        requestData()
    }

    override fun retry() {
        requestData()
    }

    private fun initViewData(info: PersonInfoBean) {
        // The balance shown comes from walletInfo.balance, passed through AppUtil.formatPrice.
        hunbi_text.text = AppUtil.formatPrice(info.walletInfo.balance)
        setUserInfo(mContext, info)
    }

    /**
     * Runs on the main thread, so requestData and the view updates it leads to are made from the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(getUserId(mContext)), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                // Runs before the null check, so the shared success handling happens even when the
                // response carries no data.
                BaseRequestUtil.nextInfoCommon(mContext, this@QianbaoActivity2, null, 1)
                // With null data the method returns early, and the previously shown balance stays
                // as it is.
                val info = t.data ?: return
                initViewData(info)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@QianbaoActivity2, errorInfo, null, 1)
            }
        })
    }

    private fun initViewpager() {
        mList.clear()
        var title = ArrayList<String>()
        title.add("充值")
        mList.add(
            MineChongzhiFragment.newInstance()
        )
        // The limit equals the page count (1 here), so every page is kept alive instead of being
        // destroyed when off screen.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList, title)
        viewpager.adapter = mAdapter
        tab_layout.setupWithViewPager(viewpager)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_qianbao2
    }

    override fun initPresenter() {
    }

    companion object {
        fun newInstance(mContext: BaseActivity) {
            // The check is against true rather than a plain negation, so both a false and a null
            // result stop the launch.
            if (mContext.isNoLoginToLogin() != true) return
            mContext.startActivity(Intent(mContext, QianbaoActivity2::class.java))
        }
    }
}
