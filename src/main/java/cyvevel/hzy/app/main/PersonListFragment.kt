/*
 * Shows a paged, pull-to-refresh list of user profiles that runs in one of two modes, the main
 * feed or search results, chosen by the entryType argument. requestData builds one searchUser
 * query: search mode sends the filters from the SearchInfoBean received through a sticky EventBus
 * event, and main mode sends the device location, city and sex settings instead. Each response
 * goes through initViewData, which advances pageNum, fills the shared mList and notifies the
 * adapter built in initMainRecyclerAdapter. Root layout setup waits until the fragment is visible,
 * and the two refresh events reload the list only in main mode.
 */
package cyvevel.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.SearchInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getGexinghuaXuanxiang
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getSexTemp
import hzy.app.networklibrary.util.requestCare
import hzy.app.networklibrary.util.clickSinglePhoto
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.main_item_person_list.view.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.custom.ChatActivityCustom
import cyvevel.hzy.app.mine.UserInfoActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps list state (mList, pageNum, last coordinates) across refreshes, so every request and
 * response path reads and writes the same fields.
 */
class PersonListFragment : BaseFragment() {

    companion object {
        /**
         * Stores the mode in the arguments bundle under "entryType", which is the key onCreate
         * reads back; with no argument the fragment runs as the main feed.
         */
        fun newInstance(entryType: Int = ENTRY_TYPE_FROM_MAIN): PersonListFragment {
            val fragment = PersonListFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }

        const val ENTRY_TYPE_FROM_MAIN = 0
        const val ENTRY_TYPE_FROM_SEARCH = 1
    }

    override fun initPresenter() {
    }

    override fun getLayoutId() = R.layout.common_fragment_recycler_srl
    override fun getEmptyLayout() = mView.root_layout

    /**
     * Set only from the arguments in onCreate; any value other than the two constants makes both
     * isFromMain and isFromSearch false.
     */
    private var entryType: Int = 0 //0:主界面 1:搜索界面
    /**
     * Filled only by SearchInfoEvent in search mode; while it is null, every search filter
     * argument of the request becomes null.
     */
    private var searchInfo: SearchInfoBean? = null //搜索条件

    /**
     * This same instance is passed to the adapter, so the clear and addAll calls in initViewData
     * change what the adapter shows directly, and a notify call must follow each change.
     */
    private val mList = ArrayList<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    class SearchInfoEvent {
        var searchInfo: SearchInfoBean? = null
    }
    class RefreshPersonListEvent
    class RefreshMainListEvent

    /**
     * Because the subscription is sticky, a filter posted before this fragment subscribed is still
     * delivered; main-mode fragments ignore it so their feed is not filtered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchInfoEvent){
        if (entryType == ENTRY_TYPE_FROM_SEARCH) {
            searchInfo = event.searchInfo
        }
    }

    override fun onStart() {
        super.onStart()
        // Sticky events are cleared on every start; the filter survives because searchInfo has
        // already kept a reference to it.
        EventBusUtil.removeAllSticky()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reads the mode before the base onCreate runs, so entryType is already set during base
        // setup.
        arguments?.let {
            entryType = it.getInt("entryType")
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root layout here only when the fragment is visible; otherwise
        // setUserVisibleHint or onHiddenChanged builds it once the fragment first becomes visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    //若是ViewPager在使用时调用此方法
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility callbacks can arrive before the view exists; building the root layout then
        // would have no view to work on.
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    //当使用Fragment的show() hide()时需要调用
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        mView.root_layout.setBackgroundColor(mView.resources.getColor(R.color.gray_f5))
        // Pull-to-refresh restarts at page 1, while load-more asks for the current pageNum, which
        // the previous response has already advanced.
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
        // Kept so initViewData can send precise notify calls after changing mList.
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    //按当前条件重新请求列表数据
    override fun requestSearchData(isFirst: Boolean) {
        // When the root layout is not built yet, building it takes the place of the request;
        // otherwise an empty list shows the full-page loader, and a list with data shows a dialog
        // only while the fragment is visible.
        if (!isInitView()) {
            return
        }
        if (!isInitRoot()) {
            initRootLayout()
        } else {
            if (mList.isEmpty()) {
                showEmptyLoading()
            } else if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
            requestData(isFirst)
        }
    }

    private fun isFromSearch(): Boolean {
        return entryType == ENTRY_TYPE_FROM_SEARCH
    }

    private fun isFromMain(): Boolean {
        return entryType == ENTRY_TYPE_FROM_MAIN
    }

    private var currentLat: Double = 0.0
    private var currentLon: Double = 0.0
    /**
     * A coordinate of 0.0 counts as no location, so the first page is shuffled only in the main
     * feed and only when both coordinates from the last request are nonzero.
     */
    private fun isNeedSuiji(): Boolean {
        return entryType == ENTRY_TYPE_FROM_MAIN && currentLat != 0.0 && currentLon != 0.0
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshPersonListEvent) {
        if (!isInitRoot()) {
            return
        }
        if (isFromSearch()) {
            return
        }

        // Reloads only when the last request had a zero coordinate and both stored coordinates now
        // differ; for example lat 0.0 and lon 0.0 before, then 30.1 and 120.2 now, triggers a
        // reload.
        if ((currentLat == 0.0 || currentLon == 0.0) && getLatitude(mContext) != currentLat && getLongitude(mContext) != currentLon) {
            requestData(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshMainListEvent) {
        if (!isInitRoot()) {
            return
        }
        if (isFromSearch()) {
            return
        }
        requestData(true)
    }

    //获取当前排序规则
    private fun requestGetCurrentPaixu(): Int {
        // Returns 0 whenever this fragment is not hosted inside a MainTabFragment.
        val parentFragment = parentFragment
        if (parentFragment is MainTabFragment) {
            return parentFragment.requestGetCurrentPaixu()
        } else {
            return 0
        }
    }

    private fun requestData(isFirst: Boolean, num: Int = 10) {
        if (isFirst) {
            // A refresh resets pageNum to 1; other calls keep the value that initViewData
            // advanced.
            pageNum = 1
        }

        // The coordinates are saved on each request because isNeedSuiji reads them again when the
        // response arrives.
        currentLat = getLatitude(mContext)
        currentLon = getLongitude(mContext)
        val cityLocation = getCityLocation(mContext)

        // Locale.US always makes the decimal separator a dot, and the pattern fixes six decimals,
        // so 22.5 is sent as "22.500000" on every device locale.
        val df = DecimalFormat("0.000000", DecimalFormatSymbols(Locale.US))
        // Keyword: getKeyWord first, then non-empty searchInfo content, else null. Sex comes from
        // the filter in search mode; in main mode getSexTemp is sent unless isLoginOnly is true.
        // Coordinates and cityLocation are sent only in main mode and only when nonzero or
        // non-empty. The next-to-last argument is 0 only in main mode with getGexinghuaXuanxiang
        // false.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().searchUser(
                pageNum,
                if (isFromSearch()) if (getKeyWord().isNotEmpty()) getKeyWord() else searchInfo?.content?.let { if (it.isNotEmpty()) it else null } else null,
                if (isFromSearch()) 6 else 1,
                20,
                if (isFromSearch()) searchInfo?.sex else if (!mContext.isLoginOnly()) getSexTemp(mContext).toString() else null,
                if (isFromSearch()) searchInfo?.minAge else null,
                if (isFromSearch()) searchInfo?.maxAge else null,
                if (isFromSearch()) searchInfo?.constellation else null,
                if (isFromSearch()) searchInfo?.education else null,
                if (isFromSearch()) searchInfo?.address else null,
                if (isFromSearch()) searchInfo?.occupation else null,
                if (isFromSearch()) searchInfo?.annualIncome else null,
                if (isFromSearch()) searchInfo?.isBuyHouse else null,
                if (isFromSearch()) searchInfo?.isBuyCar else null,
                if (isFromSearch()) searchInfo?.friendship else null,
                if (isFromSearch()) searchInfo?.school else null,
                if (isFromSearch()) null else if (currentLat == 0.0 || isShijianPaixu()) null else df.format(currentLat),
                if (isFromSearch()) null else if (currentLon == 0.0 || isShijianPaixu()) null else df.format(currentLon),
                if (isFromSearch()) searchInfo?.residenceAddress else null,
                if (isFromSearch() || getGexinghuaXuanxiang(mContext)) null else 0,
                if (isFromSearch() || cityLocation.isEmpty() || isShijianPaixu()) null else cityLocation
        ), mContext, this, object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                // Runs the shared success handling first; a response without data leaves the list
                // and pageNum unchanged.
                BaseRequestUtil.nextInfoCommon(mContext, this@PersonListFragment, mView.srl)

                val data = t.data
                if (data != null) {
                    initViewData(data)
                }
            }

            override fun error(errorInfo: String) {
                // Error display and ending the refresh or load-more state are left to the shared
                // helper, which is given the refresh layout.
                BaseRequestUtil.errorInfoCommon(mContext, this@PersonListFragment, errorInfo, mView.srl)
            }
        })

    }

    private fun initViewData(data: BasePageInfoBean<PersonInfoBean>) {
        //分页设置
        val isFirst = data.pageNum <= 1
        // Advances once per response: after the page 1 reply pageNum is 2, so the next load-more
        // asks for page 2.
        pageNum += 1
        isLastPage = data.isIsLastPage
        // Turns load-more off on the last page, so no request is made past the end.
        mView.srl.setEnableLoadmore(!isLastPage)

        if (isFirst) {
            mList.clear()
        }
        // Recorded before addAll so the inserted range is exact: with 10 items shown and 10
        // arriving, items 10 to 19 are reported as inserted.
        val start = mList.size
        //第一页并且需要随机时打乱顺序
        if (isFirst && isNeedSuiji()) {
            // Only the newly arrived first page is shuffled, before it is added.
            Collections.shuffle(data.list)
        }
        mList.addAll(data.list)

        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(start, data.list.size)
        }

        // Can only happen after a first-page reply with no items, since later pages only add to
        // the list.
        if (mList.isEmpty()) {
            //没有数据时展示空
            showEmptyNoDataView()
        }
    }

    private fun isShijianPaixu(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // This fragment's hash code as a string is passed as a tag to requestCare and
        // UserInfoActivity.
        val eventType = this.hashCode().toString()
        // Together with the 12dp top padding, the first row starts below a gap, and rows can still
        // scroll up through that padded area.
        recyclerView.setClipToPadding(false)
        recyclerView.setPadding(0, AppUtil.dp2px(12f), 0, 0)

        val radius = AppUtil.dp2px(6f)

        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_person_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // Read from the same list object as mList, so the position lines up with the
                    // rows the adapter was notified about.
                    val bean = list.get(position)

                    itemView.header_icon_layout.setImageURLRound(bean.headIcon, radius)
                    itemView.header_icon_layout.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener

                        clickSinglePhoto(mContext, itemView.header_icon_layout, bean.headIcon)
                    }

                    // The VIP badge shows for any nonzero searchVipStatus; the identity badge
                    // needs a nonzero id and a status of exactly 1.
                    itemView.vip_tip_img.visibility = if (bean.searchVipStatus != 0) View.VISIBLE else View.GONE
                    itemView.shiming_tip_img.visibility = if (bean.authenticationIdentityInfo.id != 0 && bean.authenticationIdentityInfo.status == 1)
                        View.VISIBLE else
                        View.GONE

                    // An empty or null nickname shows the app name instead.
                    itemView.name_text.setText(if (bean.nickname.isNullOrEmpty()) mContext.resources.getString(R.string.app_name) else bean.nickname)

                    // Any nonzero sex value puts the label in its selected state; the age is shown
                    // with the "岁" suffix, so 25 becomes "25岁".
                    itemView.sex_text.isSelected = bean.sex != 0
                    itemView.sex_text.setText(bean.age.toString() + "岁")

                    itemView.qingganzhuangtai.setText(bean.friendship)
                    itemView.qingganzhuangtai.visibility = if (bean.friendship.isNullOrEmpty()) View.GONE else View.VISIBLE


                    val height = bean.height
                    itemView.shengao_text.setText(height ?: "")
                    itemView.shengao_text.visibility = if (height.isNullOrEmpty()) View.GONE else View.VISIBLE

                    val education = bean.education
                    itemView.xueli.setText(education ?: "")
                    itemView.xueli.visibility = View.GONE

                    val trade = bean.trade
                    itemView.zhiye.setText(trade ?: "")
                    itemView.zhiye.visibility = if (bean.trade.isNullOrEmpty()) View.GONE else View.VISIBLE

                    val annualIncome = bean.annualIncome
                    itemView.nianshouru_text.setText(annualIncome ?: "")
                    itemView.nianshouru_text.visibility = View.GONE

                    val sign = bean.sign
                    itemView.sign_text.setText(sign)
                    // INVISIBLE keeps the signature's space, so rows with and without a signature
                    // keep the same height.
                    itemView.sign_text.visibility = if (sign.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE

                    // localCity wins when present; otherwise address is cut down to a short place
                    // name, and with neither the label is hidden.
                    if (bean.localCity.isNullOrEmpty()) {
                        if (bean.address.isNullOrEmpty()) {
                            itemView.address_tip_text.setText("未知")
                            itemView.address_tip_text.visibility = View.GONE
                        } else {
                            itemView.address_tip_text.visibility = View.VISIBLE

                            // Any failure while trimming falls back to showing the raw address.
                            try {
                                var addressStr = bean.address
                                // Example: "广东省深圳市" loses the part up to "省", giving "深圳市", and
                                // the next check removes the trailing "市", giving "深圳".
                                if (addressStr.contains("省")) {
                                    addressStr = addressStr.substring(addressStr.indexOf("省") + 1)
                                }
                                if (addressStr.endsWith("市")) {
                                    addressStr = addressStr.substring(0, addressStr.length - 1)
                                }

                                // Example: "北京市朝阳区" does not end in "市", so everything up to the
                                // first "市" is dropped, giving "朝阳区".
                                if (addressStr.contains("市")) {
                                    addressStr = addressStr.substring(addressStr.indexOf("市") + 1)
                                }

                                // Example: "广西壮族自治区南宁市" first becomes "广西壮族自治区南宁" at the earlier
                                // trailing-"市" step, then drops everything up to "自治区", giving
                                // "南宁".
                                if (addressStr.contains("自治区")) {
                                    addressStr = addressStr.substring(addressStr.indexOf("自治区") + 3)
                                }

                                if (addressStr.endsWith("市")) {
                                    addressStr = addressStr.substring(0, addressStr.length - 1)
                                }

                                if (addressStr.endsWith("自治州")) {
                                    addressStr = addressStr.substring(0, addressStr.length - 3)
                                }

                                if (addressStr.endsWith("地区")) {
                                    addressStr = addressStr.substring(0, addressStr.length - 2)
                                }
                                itemView.address_tip_text.setText(addressStr)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                itemView.address_tip_text.setText(bean.address)
                            }
                        }
                    } else {
                        itemView.address_tip_text.visibility = View.VISIBLE
                        try {
                            // Only suffixes are removed here: "深圳市" becomes "深圳" and "延边朝鲜族自治州"
                            // becomes "延边朝鲜族".
                            var cityStr = bean.localCity
                            if (cityStr.endsWith("市")) {
                                cityStr = cityStr.substring(0, cityStr.length - 1)
                            }

                            if (cityStr.endsWith("自治州")) {
                                cityStr = cityStr.substring(0, cityStr.length - 3)
                            }

                            if (cityStr.endsWith("地区")) {
                                cityStr = cityStr.substring(0, cityStr.length - 2)
                            }
                            itemView.address_tip_text.setText(cityStr)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            itemView.address_tip_text.setText(bean.localCity)
                        }
                    }

                    itemView.zhengzai_xunmi_text.visibility = View.VISIBLE
                    itemView.zhengzai_xunmi_text.setText("正在寻觅")

                    // The alpha is reset on every bind because a recycled row may still hold alpha
                    // 0 from an earlier fade-out animation.
                    itemView.care_img.alpha = 1.0f
                    itemView.care_img.visibility = View.GONE
                    itemView.care_img.isSelected = bean.isCare != 0
                    itemView.care_img.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener

                        // Sends the follow request with the row's image view and this fragment's
                        // tag, then fades the button out.
                        requestCare(mContext, bean.userId, itemView.care_img, eventType)

                        ViewAnimator.animate(itemView.care_img).alpha(1.0f, 0.0f)
                                .alpha(1.0f, 0.0f)
                                .accelerate()
                                .duration(280).onStop(object : AnimationListener.Stop {
                                    // After the fade ends, the bean is marked as followed, so a
                                    // later rebind of this row shows the selected state.
                                    override fun onStop() {
                                        bean.isCare = 1
                                        itemView.care_img.visibility = View.GONE
                                    }
                                }).start()
                    }

                    itemView.xiangzhao_text.setText(bean.requirementStr)
                    itemView.xiangzhao_text.visibility = if (bean.requirementStr.isNullOrEmpty()) View.GONE else View.VISIBLE
                    itemView.xiangzhao_tip_text.visibility = if (bean.requirementStr.isNullOrEmpty()) View.GONE else View.VISIBLE

                    itemView.xiwangderen_text.setText(bean.wantPerson)
                    itemView.xiwangderen_text.visibility = if (bean.wantPerson.isNullOrEmpty()) View.GONE else View.VISIBLE
                    itemView.xiwangderen_tip_text.visibility = if (bean.wantPerson.isNullOrEmpty()) View.GONE else View.VISIBLE

                    itemView.chat_img.visibility = View.GONE
                    itemView.chat_img.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener

                        // Opens the chat with the user's nickname and their userId as a string.
                        ChatActivityCustom.newInstance(mContext, bean.nickname, bean.userId.toString())
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return

                //未登录时先跳转登录
                if (mContext.isNoLoginToLogin()) {
                    val bean = list[position]
                    UserInfoActivity.newInstance(mContext, bean.userId, eventType)
                }
            }
        })
        val headerAndFooterLinearLayoutManager = ScrollLinearLayoutManager(mContext)
        headerAndFooterLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // A change duration of 0 removes the cross-fade when a row is rebound, so updated rows
        // redraw at once.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = headerAndFooterLinearLayoutManager
        recyclerView.adapter = adapter

        return adapter
    }
}
