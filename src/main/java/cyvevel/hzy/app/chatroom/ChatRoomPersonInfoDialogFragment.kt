/*
 * Shows a chat-room member's profile card as a dialog, with gift counts and action buttons that
 * report the chosen action back to the host. newInstance passes the profile and gift data through
 * a sticky event-bus event and passes the ids and flags in the fragment arguments; onCreate reads
 * the arguments and eventInfo stores the event's data. initView then decides which buttons show,
 * fills the profile fields, and binds a one-item horizontal gift list. The data must arrive before
 * initView runs, because onStart clears all sticky events and then sizes the dialog to its
 * measured content. Each action click is debounced, forwards an ACTION_TYPE code to
 * mOnDismissListener and closes the dialog.
 */
package cyvevel.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.GiftListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import java.lang.ref.WeakReference
import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.UserInfoActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers

class ChatRoomPersonInfoDialogFragment : BaseDialogFragment() {

    companion object {

        /**
         * Builds the dialog; objectId is the user shown, compared with the current user id to tell
         * whether this is the viewer's own card. The profile and gift data do not go into the
         * Bundle: when info is non-null they are posted as a sticky event. When info is null
         * nothing is posted, and the fields are left filled only if a sticky event is already
         * waiting. dataInfo without info is never posted.
         */
        fun newInstance(
            objectId: Int,
            roomId: Int,
            entryType: Int,
            info: PersonInfoBean?,
            isShowGuanli: Boolean,
            isHasMaiwei: Boolean,
            dataInfo: DataInfoBean? = null,
            isCancel: Boolean = true
        ): ChatRoomPersonInfoDialogFragment {
            if (info != null) {
                val event = ChatRoomInfoEvent()
                event.info = info
                event.dataInfo = dataInfo

                EventBusUtil.postSticky(event)
            }

            val mFragment = ChatRoomPersonInfoDialogFragment()
            val bundle = Bundle()

            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putInt("roomId", roomId)
            bundle.putBoolean("isHasMaiwei", isHasMaiwei)
            bundle.putBoolean("isShowGuanli", isShowGuanli)
            bundle.putBoolean("isCancel", isCancel)
            mFragment.arguments = bundle

            return mFragment
        }

        /**
         * Codes passed to mOnDismissListener.onConfirmClick so the host knows which button was
         * tapped; each click handler sends exactly one of them and then dismisses.
         */
        const val ENTRY_TYPE_PERSON_INFO = 0  //个人信息

        const val ACTION_TYPE_CARE = 0//关注

        const val ACTION_TYPE_ATE = 1//@TA

        const val ACTION_TYPE_SONG_LIWU = 2

        const val ACTION_TYPE_SHANGMAI = 3

        const val ACTION_TYPE_TITAXIAMAI = 4

        const val ACTION_TYPE_GUANLI = 5


        const val ACTION_TYPE_JUBAO = 6



    }

    /**
     * Copies the arguments into fields. A missing key reads as 0 or false, so a fragment built
     * without newInstance ends up with isCancel false, unlike the field's initializer of true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments

        if (bundle != null) {
            entryType = bundle.getInt("entryType")
            objectId = bundle.getInt("objectId")
            roomId = bundle.getInt("roomId")
            isHasMaiwei = bundle.getBoolean("isHasMaiwei")
            isShowGuanli = bundle.getBoolean("isShowGuanli")
            isCancel = bundle.getBoolean("isCancel")
        }

    }


    private var objectId = 0

    private var entryType = ENTRY_TYPE_PERSON_INFO

    private var roomId = 0

    private var isHasMaiwei = false

    private var isShowGuanli = false

    /**
     * Controls both outside-touch cancel and whether the back key is swallowed in initView.
     */
    private var isCancel = true

    private var dataInfo:DataInfoBean?=null

    private var info: PersonInfoBean?=null

    /**
     * Receives the sticky event posted by newInstance and keeps only its data; the views are
     * filled later in initView, so this must run before that point.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInfoEvent) {
        info = event.info

        dataInfo = event.dataInfo
    }

    override fun getEmptyLayout(): View =
        mView.findViewById<FrameLayout>(R.id.root_layout)


    /**
     * Builds the layout lazily: it runs only once the view exists, the fragment is visible, and
     * the root has not been built yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (!isInitView()) {
            return
        }

        if (isUserVisible() && !isInitRoot())
        {
            initRootLayout()
            initData()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Builds the root layout and loads data as soon as the view is created, so the visibility-hint
     * path normally finds the root already built.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        initRootLayout()
        initData()

        return mView
    }


    override fun initPresenter() {

    }


    override fun getLayoutId(): Int =
        R.layout.chat_room_fragment_dialog_person_info

    override fun initView(mView: View) {
        // With isCancel false, touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(isCancel)

        // swallow the back key while the dialog is not cancelable
        dialog.setOnKeyListener { _, i, _ -> i == KeyEvent.KEYCODE_BACK && !isCancel }


        val myId = getUserId(mContext)

        // Own card: hide manage, report, @/follow and invite-to-mic, and turn the gift button into
        // a send-to-self button.
        if (myId == objectId) {
            mView.findViewById<TextViewApp>(R.id.guanli_text).visibility = View.GONE

            mView.findViewById<TextViewApp>(R.id.jubao_text).visibility = View.GONE

            mView.findViewById<LinearLayout>(R.id.action_layout).visibility = View.VISIBLE

            mView.findViewById<LinearLayout>(R.id.ate_guanzhu_layout).visibility = View.GONE

            mView.findViewById<View>(R.id.ate_guanzhu_view).visibility = View.GONE

            mView.findViewById<TextViewApp>(R.id.yaoqing_shangmai_text).visibility = View.GONE

            mView.findViewById<TextViewApp>(R.id.songliwu_text).visibility = View.VISIBLE

            mView.findViewById<TextViewApp>(R.id.songliwu_text).text = "送礼物给自己"
        } else {
            // Manage and report are mutually exclusive: a viewer with management rights sees
            // manage, everyone else sees report.
            mView.findViewById<TextViewApp>(R.id.guanli_text).visibility = if (isShowGuanli) View.VISIBLE else View.GONE

            mView.findViewById<TextViewApp>(R.id.jubao_text).visibility = if (isShowGuanli) View.GONE else View.VISIBLE

            if (isShowGuanli) {
                mView.findViewById<TextViewApp>(R.id.yaoqing_shangmai_text).visibility = View.VISIBLE

                // isHasMaiwei chooses both the label and the code sent: true gives "kick off mic"
                // and ACTION_TYPE_TITAXIAMAI, false gives "invite to mic" and
                // ACTION_TYPE_SHANGMAI.
                mView.findViewById<TextViewApp>(R.id.yaoqing_shangmai_text).text = if (isHasMaiwei) "踢TA下麦" else "邀请上麦"
                mView.findViewById<TextViewApp>(R.id.yaoqing_shangmai_text).setOnClickListener(object:View.OnClickListener{
                    override fun onClick(p0: View?) {
                        if(AppUtil.isFastClick()){
                            return
                        }

                        mOnDismissListener?.onConfirmClick(if(isHasMaiwei) ACTION_TYPE_TITAXIAMAI else ACTION_TYPE_SHANGMAI)
                        dismiss()
                    }
                })
            }
            else{
                mView.findViewById<TextViewApp>(R.id.yaoqing_shangmai_text).visibility = View.GONE
            }




            mView.findViewById<LinearLayout>(R.id.action_layout).visibility = View.VISIBLE
        }


        // The adapter is bound even when no data arrived, so the list is simply empty in that
        // case.
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view_gift)

        mAdapter = initMainRecyclerAdapter(recyclerView, mList)

        // Local copies give smart-cast non-null values to the click closures below.
        val infoTem = info

        val dataInfoTem = dataInfo
        
        // All profile fields and the remaining click listeners are set only when profile data is
        // present; without it, those buttons have no handlers.
        if(infoTem != null){

            if(dataInfoTem != null){
                mView.findViewById<TextViewApp>(R.id.liwu_zongshu_text).text = "收到礼物总数：${dataInfoTem.giftNum}"

                // The total line is hidden when giftNum is 0 or negative, e.g. giftNum 0 gives
                // GONE and giftNum 3 gives a visible line.
                mView.findViewById<TextViewApp>(R.id.liwu_zongshu_text).visibility = if(dataInfoTem.giftNum > 0) View.VISIBLE else View.GONE
                mList.clear()
                // The list always holds one entry, the single giftInfo object, not a list of
                // gifts.
                mList.add(dataInfoTem.giftInfo)
                mAdapter?.notifyDataSetChanged()


            }


            mView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(infoTem.headIcon)
            mView.findViewById<CircleImageView>(R.id.header_icon_img).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    UserInfoActivity.newInstance(mContext, infoTem.userId)

                    dismiss()
                }
            })


            mView.findViewById<TextViewApp>(R.id.name_text).text = infoTem.nickname


            // Gender is shown through the selected state: sex 0 leaves it unselected, and any
            // other value selects it.
            mView.findViewById<TextViewApp>(R.id.sex_text).isSelected = infoTem.sex != 0
            mView.findViewById<TextViewApp>(R.id.sex_text).text = "${infoTem.age}岁"

            mView.findViewById<TextViewApp>(R.id.qingganzhuangtai).text = infoTem.friendship
            // Optional text fields are hidden when null or empty so that no blank chips show.
            mView.findViewById<TextViewApp>(R.id.qingganzhuangtai).visibility =
                    if (infoTem.friendship.isNullOrEmpty()) View.GONE else View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.shengao_text).text = infoTem.height ?: ""
            mView.findViewById<TextViewApp>(R.id.shengao_text).visibility =
                    if (infoTem.height.isNullOrEmpty()) View.GONE else View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.xueli).text = infoTem.education ?: ""
            // Education text is filled but always kept hidden.
            mView.findViewById<TextViewApp>(R.id.xueli).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.zhiye).text = infoTem.trade ?: ""
            mView.findViewById<TextViewApp>(R.id.zhiye).visibility =
                    if (infoTem.trade.isNullOrEmpty()) View.GONE else View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.nianshouru_text).text = infoTem.annualIncome ?: ""
            mView.findViewById<TextViewApp>(R.id.nianshouru_text).visibility =
                    if (infoTem.annualIncome.isNullOrEmpty()) View.GONE else View.VISIBLE


            mView.findViewById<TextViewApp>(R.id.guanli_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    mOnDismissListener?.onConfirmClick(ACTION_TYPE_GUANLI)
                    dismiss()
                }
            })

            mView.findViewById<TextViewApp>(R.id.jubao_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    mOnDismissListener?.onConfirmClick(ACTION_TYPE_JUBAO)
                    dismiss()
                }
            })

            mView.findViewById<TextViewApp>(R.id.songliwu_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    mOnDismissListener?.onConfirmClick(ACTION_TYPE_SONG_LIWU)
                    dismiss()
                }
            })

            mView.findViewById<TextViewApp>(R.id.ate_tip_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    mOnDismissListener?.onConfirmClick(ACTION_TYPE_ATE)
                    dismiss()
                }
            })


            // isCare non-zero means already followed. The click sends ACTION_TYPE_CARE in both
            // states, so the host decides between follow and unfollow.
            mView.findViewById<TextViewApp>(R.id.guanzhu_tip_text).text = if (infoTem.isCare != 0) "已关注" else "加关注"

            mView.findViewById<TextViewApp>(R.id.guanzhu_tip_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    mOnDismissListener?.onConfirmClick(ACTION_TYPE_CARE)
                    dismiss()
                }
            })
        }
    }

    /**
     * Clears every sticky event, not only this dialog's, so a later dialog can't pick up stale
     * profile data. It then measures the root with no constraints and sets the dialog height to
     * the content's natural height.
     */
    override fun onStart() {
        super.onStart()

        EventBusUtil.removeAllSticky()
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    /**
     * Kept in a field so initViewData can refresh the list after a network response.
     */
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    /**
     * Shared by the adapter and by the code that refills it; it is changed in place, never
     * replaced, because the adapter holds this same instance.
     */
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {

        AppUtil.dp2px(6.0f)

        // Each row binds the gift's image URL, count and name from the list at the adapter
        // position.
        val mAdapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chat_room_item_gift_list_person_info, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override
            fun initView(mHolder: RecyclerView.ViewHolder, position: Int) {
                if (mHolder is MainViewHolder) {
                    val holderId = mHolder.itemView

                    val bean = list[position]

                    holderId.findViewById<ImageView>(R.id.kind_img).setImageURL(bean.url)
                    holderId.findViewById<TextViewApp>(R.id.num_text).text = bean.num.toString()
                    holderId.findViewById<TextViewApp>(R.id.kind_text).text = bean.name
                }
            }
        }

        // Item clicks are only debounced and have no further action.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
            }
        })


        val layoutManager = LinearLayoutManager(mContext)

        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        // A zero change duration makes rebinds update without the default crossfade.
        recyclerView.itemAnimator?.changeDuration = 0L

        recyclerView.layoutManager = layoutManager

        recyclerView.adapter = mAdapter

        return mAdapter
    }

    /**
     * Loads the member's chat-room data for objectId in roomId, delivers it on the main thread and
     * adds the subscription to the activity's subscription set. The observer holds only weak
     * references, so a late response does not keep the activity or fragment alive.
     */
    private fun requestData() {

        mContext.subscription.add(BaseRequestUtil.getHttpApi().userInfoChatRoom(objectId, roomId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyHttpObserver(mContext, this)))
    }

    /**
     * Refreshes the gift total and the one-item gift list from a network response. Unlike
     * initView, it does not change the total's visibility.
     */
    private fun initViewData(info: DataInfoBean) {

        mView.findViewById<TextViewApp>(R.id.liwu_zongshu_text).text = "收到礼物总数：${info.giftNum}"

        mList.clear()
        mList.add(info.giftInfo)

        mAdapter?.notifyDataSetChanged()
    }


    private fun initData() {
    }


    /**
     * Both references are checked on each callback; if either the activity or the fragment has
     * been collected, the response or error is dropped.
     */
    private class MyHttpObserver(mContext: BaseActivity, mFragment: ChatRoomPersonInfoDialogFragment) : HttpObserver<DataInfoBean>(mContext) {

        val weakReferenceActivity = WeakReference<BaseActivity>(mContext)

        val weakReferenceFragment = WeakReference<ChatRoomPersonInfoDialogFragment>(mFragment)


        /**
         * Runs the shared success handling first, then fills the views only when the response
         * carries data.
         */
        override fun next(t: BaseResponse<DataInfoBean>) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity != null && mFragment != null) {

                BaseRequestUtil.nextInfoCommon(mActivity, mFragment, null)

                val data = t.data

                if (data != null) {
                    mFragment.initViewData(data)
                }
            }
        }

        override fun error(errorInfo: String?) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity != null && mFragment != null) {

                BaseRequestUtil.errorInfoCommon(mActivity, mFragment, errorInfo, null)
            }
        }
    }

    /**
     * Carries the data that newInstance hands to the fragment through the event bus; both fields
     * may be null.
     */
    class ChatRoomInfoEvent {
        var info: PersonInfoBean? = null

        var dataInfo:DataInfoBean? = null
    }

    override fun retry() {

    }

}
