/*
 * Shows a grid of five share targets and, when one is tapped, builds a title, description, link
 * and image for the current entry type, then passes them to shareContent or copies the link.
 * newInstance puts the scalar options into the arguments bundle and posts any DataInfoBean or
 * PersonInfoBean as a sticky ShareInfoEvent; eventInfo copies that event into info and userInfo.
 * onCreate reads the arguments, initView fills the target list and builds the grid adapter, and
 * onStart clears every sticky event and sizes the dialog to the measured root layout. A tap goes
 * through a fast-click guard into clickItem, which ends by calling dismiss().
 */
package cyvevel.hzy.app.common

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ShareBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getOssVodThumb

import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.shareContent
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import cyvevel.hzy.app.R

/**
 * 分享弹窗
 */
class AppShareDialogFragment : BaseDialogFragment() {


    /**
     * Controls both touch-outside cancelling and back-key blocking in initView; it comes from the
     * "isCancel" argument.
     */
    private var isCancel: Boolean = true
    /**
     * These four share fields start from setShareHtml; clickItem fills empty ones with defaults
     * and may overwrite them for the entry type.
     */
    private var titleText: String = ""
    private var htmlUrl: String = ""
    private var imageUrl: String = ""
    private var contentText: String = ""
    /**
     * Number of grid columns; onCreate overwrites it from the arguments.
     */
    private var spanCount = 4

    /**
     * Share targets built by initShareData; the adapter holds this same list, so positions in the
     * grid index into it directly.
     */
    private val mList = arrayListOf<ShareBean>()
    /**
     * Selects the branch in clickItem; values are the ENTRY_TYPE_ constants in the companion.
     */
    private var entryType = 0

    /**
     * Passed to shareContent only when clickItem keeps register true, used in the dynamic-post
     * link and forwarded to onConfirmClick.
     */
    private var objectId = 0
    /**
     * Used in the user-info link and forwarded to onConfirmClick.
     */
    private var userId = 0
    private var collectType = 0
    private var careType = 0

    private var isFromPyqList = false
    private var isAllowDelete = false

    private var mAdapter: BaseRecyclerAdapter<ShareBean>? = null

    override fun initPresenter() {

    }

    /**
     * 用于展示弹窗的跟布局 (会在弹窗加载好之后，设置对应高度)
     */
    override fun getEmptyLayout(): View {

        // The same root view that onStart measures to set the dialog height.
        return mView.findViewById<LinearLayout>( R.id.root_layout )
    }

    /**
     * 用于展示加载失败等重试
     */
    override fun retry() {
        super.retry()
    }

    override fun showLoading( requestType: Int ) {

    }

    override fun hideLoading( isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?
                              , error: String? ) {
    }

    override fun showFail( params: BaseParams?, error: String? ) {

    }

    override fun onCreate( savedInstanceState: Bundle? ) {
        super.onCreate( savedInstanceState )

        arguments?.apply {

            objectId = getInt( "objectId", 0 )
            userId = getInt( "userId", 0 )
            careType = getInt( "careType", 0 )
            collectType = getInt( "collectType", 0 )
            // No default is given, so a missing key yields 0; newInstance always writes this key.
            spanCount = getInt( "spanCount" )
            entryType = getInt( "entryType", ENTRY_TYPE_SHARE_NORMAL )
            isFromPyqList = getBoolean( "isFromPyqList", false )
            isAllowDelete = getBoolean( "isAllowDelete", false )
            // A missing key yields false, which makes the dialog non-cancellable; newInstance
            // always writes it, defaulting to true.
            isCancel = getBoolean( "isCancel" )

        }

    }

    /**
     * Nulls become empty strings so clickItem can test with isEmpty(). For ENTRY_TYPE_SHARE_NORMAL
     * and ENTRY_TYPE_USER_INFO (when userInfo is set), clickItem overwrites all four values.
     */
    fun setShareHtml( htmlUrl: String?, titleText: String?, contentText: String?, imageUrl: String? ) {

        this.htmlUrl = htmlUrl ?: ""
        this.titleText = titleText ?: ""
        this.contentText = contentText ?: ""
        this.imageUrl = imageUrl ?: ""

    }

    /**
     * 通过粘性事件接收
     */
    private var info: DataInfoBean? = null
    /**
     * Both stay null unless a ShareInfoEvent arrives; while null, the matching clickItem branch
     * keeps the setShareHtml or default values.
     */
    private var userInfo: PersonInfoBean? = null

    /**
     * Sticky delivery means an event posted before this subscriber is registered is still
     * received, on the main thread.
     */
    @Subscribe( threadMode = ThreadMode.MAIN, sticky = true )
    fun eventInfo( event: ShareInfoEvent ) {

        info = event.info
        userInfo = event.userInfo

    }

    override fun setUserVisibleHint( isVisibleToUser: Boolean ) {
        super.setUserVisibleHint( isVisibleToUser )

        // Does nothing until the base class reports its view is initialised; after that, the root
        // is set up only once, on first visibility.
        if ( !isInitView ) return

        if ( isVisibleToUser && !isInitRoot ) {

            initRootLayout()
            initData()

        }

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View? {
        super.onCreateView( inflater, container, savedInstanceState )

        initRootLayout()
        initData()

        return mView
    }

    override fun getLayoutId() = R.layout.common_fragment_dialog_share_app

    override fun initView( mView: View ) {

        // Touch-outside behaviour follows isCancel. The key listener returns true for Back when
        // isCancel is false, consuming the event so the dialog stays open.
        dialog.setCanceledOnTouchOutside( isCancel )
        // 不可取消时拦截返回键
        dialog.setOnKeyListener { dialogInterface, keyCode, keyEvent ->

            if ( keyCode == KeyEvent.KEYCODE_BACK && !isCancel ) true
            else false
        }
        //取消按钮
        mView.findViewById<TextViewApp>( R.id.cancel_text_share ).setOnClickListener { dismiss() }

        // Runs before the adapter is created so the grid is built from a populated list.
        initShareData()

        val recyclerView = mView.findViewById<RecyclerView>( R.id.recycler_view )

        mAdapter = initPickRecyclerAdapter( recyclerView, mList )

    }

    private fun initShareData() {

        // Clearing first keeps a repeated initView call from duplicating the five targets.
        mList.clear()

        //微信好友
        mList.add( ShareBean().apply {

            // Each type code here must match a branch of the when in clickItem: 3, 2, 40, 4 and 5.
            type = 3
            imgResource = R.drawable.fx_wx
            text = "微信好友"
        } )

        //朋友圈
        mList.add( ShareBean().apply {

            type = 2
            imgResource = R.drawable.fx_pyq
            text = "朋友圈"
        } )

        //QQ好友
        mList.add( ShareBean().apply {

            type = 40
            imgResource = R.drawable.fx_qq
            text = "QQ好友"
        } )

        //QQ空间
        mList.add( ShareBean().apply {

            type = 4
            imgResource = R.drawable.fx_qqkj
            text = "QQ空间"
        } )

        //微博
        mList.add( ShareBean().apply {

            type = 5
            imgResource = R.drawable.fx_wb
            text = "微博"
        } )
    }

    override fun onStart() {

        // Removes every sticky event on the default bus, not only ShareInfoEvent, so a later
        // subscriber will not receive this dialog's data.
        EventBus.getDefault().removeAllStickyEvents()
        super.onStart()

        //设置dialog的高度
        mView.findViewById<LinearLayout>( R.id.root_layout ).measure( 0, 0 )
        setDialogHeight( mView.findViewById<LinearLayout>( R.id.root_layout ).measuredHeight )

    }

    override fun onResume() {
        super.onResume()

        if ( !isInitRoot ) {


        }

    }

    private fun initData() {


    }

    private fun clickItem( type: Int ) {

        // Blank fields fall back to the app name and the download link before the entry-type
        // branch runs.
        if ( titleText.isEmpty() ) titleText = getString( R.string.app_name )

        if ( contentText.isEmpty() ) contentText = getString( R.string.app_name )

        if ( htmlUrl.isEmpty() ) htmlUrl = getString( R.string.html_download )

        // Stays true only for the video and dynamic-post branches; only then does shareContent
        // receive objectId, otherwise null.
        var register = true
        var isVideo = false
        when ( entryType ) {

            ENTRY_TYPE_SHARE_NORMAL -> {

                // Regular sharing discards all caller-supplied values and always shares the fixed
                // app title, slogan and download link, with no image.
                imageUrl = ""
                titleText = "可婚"
                contentText = "一款可以结婚的APP"
                htmlUrl = getString( R.string.html_download )

                register = false
            }

            ENTRY_TYPE_ZIXUN -> {

                register = false
                info?.apply {

                    titleText = if ( title.isNullOrEmpty() ) "情感课堂" else title
                    // Html.fromHtml strips markup, so an article body like "<p>hi</p>" is shared
                    // as "hi".
                    contentText = if ( content.isNullOrEmpty() ) "情感课堂" else Html.fromHtml( content ).toString()
                    val realList = AppUtil.getPhotoRealList( photo )

                    // imageUrl is only replaced when a photo exists; otherwise the earlier value
                    // is kept.
                    if ( !realList.isEmpty() ) imageUrl = realList[0]

                    // The article link is formatted from the current user's id and the article id,
                    // with an empty third argument.
                    htmlUrl = getString( R.string.html_zixun, getUserId(mContext).toString(), id.toString(), "" )
                }
            }

            ENTRY_TYPE_SHARE_VOD, ENTRY_TYPE_SHARE_DONGTAI -> {

                info?.apply {

                    // Any nonzero info.type counts as video; 0 is a text or photo post.
                    isVideo = this.type != 0
                    titleText = if ( this.type == 0 ) "情感动态" else "情感视频"
                    // Description prefers title, then content, then the app fallback; for example,
                    // title "" and content "abc" give "abc".
                    contentText = if ( title.isNullOrEmpty() ) if ( content.isNullOrEmpty() ) "可婚APP" else content else title
                    // With no photo, the thumbnail source is the media url followed by the
                    // getOssVodThumb() suffix.
                    val photos = if ( photo.isNullOrEmpty() ) url + getOssVodThumb() else photo
                    val realList = AppUtil.getPhotoRealList( photos )

                    if ( !realList.isEmpty() ) imageUrl = realList[0]

                    // The video link uses info.id, while the dynamic-post link uses the fragment's
                    // objectId argument.
                    htmlUrl = if ( isVideo ) getString( R.string.html_vod, getUserId(mContext).toString(), id.toString() )
                    else getString( R.string.html_dongtai, getUserId(mContext).toString(), this@AppShareDialogFragment.objectId.toString() )

                }
            }

            ENTRY_TYPE_USER_INFO -> {

                register = false
                userInfo?.apply {

                    val realList = AppUtil.getPhotoRealList( headIcon )
                    // With no head icon, imageUrl is cleared to "", so no stale image from
                    // setShareHtml is shared.
                    imageUrl = if ( realList.isEmpty() ) "" else realList[0]

                    titleText = "${nickname}详细资料"
                    // Reset to empty so the age line is added without a leading newline; the sex
                    // line that follows always gets one.
                    contentText = ""
                    contentText += if ( contentText.isEmpty() ) "年龄：$age" else "\n年龄：$age"
                    // sex 0 reads as male and any other value as female; for example, age 25 and
                    // sex 1 give "年龄：25\n性别：女".
                    contentText += if ( contentText.isEmpty() ) "性别：${if ( sex == 0 ) "男" else "女"}" else "\n性别：${if ( sex == 0 ) "男" else "女"}"
                    // contentText already holds two lines here, so the else arm runs and appends
                    // exactly one field, in the priority address, then marital status, then
                    // occupation, then zodiac sign; if all are empty, nothing is appended.
                    contentText = when ( contentText.isEmpty() ) {

                        true -> if ( address.isNullOrEmpty() ) if ( friendship.isNullOrEmpty() ) if ( trade.isNullOrEmpty() ) if ( constellation.isNullOrEmpty() ) contentText else "星座：$constellation" else "职业：$trade" else "婚姻状况：$friendship" else "工作地：$address"
                        else -> if ( address.isNullOrEmpty() ) if ( friendship.isNullOrEmpty() ) if ( trade.isNullOrEmpty() ) if ( constellation.isNullOrEmpty() ) contentText else "$contentText\n星座：$constellation" else "$contentText\n职业：$trade" else "$contentText\n婚姻状况：$friendship" else "$contentText\n工作地：$address"
                    }


                    // The profile link uses the userId argument, not a field of userInfo.
                    htmlUrl = getString( R.string.html_user_info, this@AppShareDialogFragment.userId.toString() )
                }
            }

            else -> register = false

        }

        when ( type ) {

            3 -> mContext.shareContent( SHARE_MEDIA.WEIXIN, htmlUrl, titleText, contentText, imageUrl, isVideo, if ( register ) objectId else null )

            // For WeChat Moments, contentText goes in the title position and titleText in the
            // description position, the reverse of the other targets.
            2 -> mContext.shareContent( SHARE_MEDIA.WEIXIN_CIRCLE, htmlUrl, contentText, titleText, imageUrl, isVideo, if ( register ) objectId else null )

            40 -> mContext.shareContent( SHARE_MEDIA.QQ, htmlUrl, titleText, contentText, imageUrl, isVideo, if ( register ) objectId else null )

            4 -> mContext.shareContent( SHARE_MEDIA.QZONE, htmlUrl, titleText, contentText, imageUrl, isVideo, if ( register ) objectId else null )

            5 -> mContext.shareContent( SHARE_MEDIA.SINA, htmlUrl, titleText, contentText, imageUrl, isVideo, if ( register ) objectId else null )

            //复制链接
            8 -> AppUtil.copy( mContext, htmlUrl, getString( R.string.copy_tip_text ) )

            else -> mOnDismissListener?.onConfirmClick( type, objectId, userId )

        }

        // Every branch, including copy and the listener call, closes the dialog.
        dismiss()

    }

    /**
     * Carries the object arguments, which newInstance does not put in the bundle, to eventInfo as
     * a sticky event.
     */
    class ShareInfoEvent {

        var info: DataInfoBean? = null
        var userInfo: PersonInfoBean? = null

    }

    private fun initPickRecyclerAdapter( recyclerView: RecyclerView, shareList: ArrayList<ShareBean> ): BaseRecyclerAdapter<ShareBean> {

        //创建适配器
        val recyclerAdapter = object : BaseRecyclerAdapter<ShareBean>( R.layout.common_item_share_app, shareList ) {

            override fun initView( holder: RecyclerView.ViewHolder, position: Int ) {

                if ( holder is MainViewHolder ) {

                    val bean = shareList[position]
                    val view = holder.itemView

                    // The icon is set as the ImageView background, not its source.
                    view.findViewById<ImageView>( R.id.image_share ).setBackgroundResource( bean.imgResource )
                    view.findViewById<TextViewApp>( R.id.text_share ).text = bean.text
                }
            }

            override fun getViewHolder( view: View ) = MainViewHolder( view )
        }
        //设置item的点击事件
        recyclerAdapter.setOnItemClickListener( object : BaseRecyclerAdapter.OnItemClickListener {

            override fun onItemClickListener( position: Int, holder: RecyclerView.ViewHolder ) {

                // Taps that arrive too soon after a previous one are dropped, so one tap cannot
                // share twice.
                if ( AppUtil.isFastClick() ) return

                val bean = shareList[position]
                clickItem( bean.type )

            }

            override fun onItemLongClickListener( position: Int, holder: RecyclerView.ViewHolder ) {
                super.onItemLongClickListener( position, holder )

            }
        } )
        recyclerView.apply {

            //创建布局管理
            layoutManager = GridLayoutManager( mContext, spanCount ).apply {

                orientation = GridLayoutManager.VERTICAL
            }
            // A zero change duration turns off the change animation for grid items.
            itemAnimator?.changeDuration = 0
            // 设置适配器
            adapter = recyclerAdapter
        }

        return recyclerAdapter
    }

    companion object {

        /**
         * These values are compared against entryType in clickItem; an unknown value only clears
         * register.
         */
        @JvmField val ENTRY_TYPE_SHARE_NORMAL = 0//常规分享
        @JvmField val ENTRY_TYPE_SHARE_VOD = 1//分享视频
        @JvmField val ENTRY_TYPE_SHARE_DONGTAI = 2//分享动态
        @JvmField val ENTRY_TYPE_ZIXUN = 3//分享资讯

        @JvmField val ENTRY_TYPE_USER_INFO = 4//用户信息

        fun newInstance( entryType: Int, objectId: Int, userId: Int, collectType: Int = 0
                         , careType: Int = 0, isAllowDelete: Boolean = true,
                         spanCount: Int = 4, isCancel: Boolean = true, info: DataInfoBean? = null
                                         , isFromPyqList: Boolean = false, userInfo: PersonInfoBean? = null ): AppShareDialogFragment {

            // Objects are posted before the fragment exists; if both are null, no event is posted.
            if ( info != null || userInfo != null ) {

                val event = ShareInfoEvent().apply {

                    this.info = info
                    this.userInfo = userInfo
                }
                EventBusUtil.postSticky( event )
            }

            return AppShareDialogFragment().apply {

                // Keys must match those read in onCreate. isAllowDelete defaults to true here,
                // while onCreate falls back to false.
                arguments = Bundle().apply {

                    putBoolean( "isAllowDelete", isAllowDelete )
                    putBoolean( "isFromPyqList", isFromPyqList )
                    putBoolean( "isCancel", isCancel )//是否可以取消弹窗
                    putInt( "entryType", entryType )//分享类型
                    putInt( "collectType", collectType )
                    putInt( "careType", careType )
                    putInt( "spanCount", spanCount )//显示列数
                    putInt( "objectId", objectId )
                    putInt( "userId", userId )
                }

            }

        }

    }

}
