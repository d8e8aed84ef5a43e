/*
 * Opens the chat room screen, which shows a single ChatRoomFragment inside a view pager. The
 * companion newInstance first asks for the microphone permission and starts the activity only once
 * it is granted, passing entryType and objectId as intent extras. onCreate reads those extras back
 * before the base setup runs, and initView hands them to the fragment. Each time the activity
 * starts, it also stops the floating view.
 */
package cyvevel.hzy.app.chatroom

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import kotlinx.android.synthetic.main.chat_room_activity_chat_room.*
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.service.FloatUtil

class ChatRoomActivity: AppBaseActivity() {

    companion object {
        /**
         * The activity is launched only from grantPermission, after RECORD_AUDIO is granted; if it
         * is denied, the user sees a dialog pointing to the app's permission settings and nothing
         * opens.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int, entryType: Int) {
            StringUtil.requestPermissions(mContext, object: BasePermission {
                override fun grantPermission(name: String) {
                    mContext.startActivity(Intent(mContext, ChatRoomActivity::class.java)
                            .putExtra("entryType", entryType)
                            .putExtra("objectId", objectId))
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, "需要 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, "需要 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                }
            }, Manifest.permission.RECORD_AUDIO)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_room_activity_chat_room
    }

    override fun initPresenter() {

    }

    private var entryType: Int = 0
    private var objectId: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // Both values are assigned before super.onCreate, so any setup it triggers already sees
        // them; a missing extra leaves the default 0.
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    private val mList: ArrayList<ChatRoomFragment> = arrayListOf()
    private lateinit var mFragment: ChatRoomFragment
    private lateinit var mAdapter: FragmentAdapter
    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), mContext, true, false, R.color.white, false)

        // ADJUST_NOTHING keeps the window from resizing or panning when the soft keyboard appears.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        initData()
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initViewpager() {

        mList.clear()

        // There is only one page, so offscreenPageLimit below evaluates to 1.
        mFragment = ChatRoomFragment.newInstance(entryType, objectId)

        mList.add(mFragment)

        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)

        viewpager.adapter = mAdapter
    }

    override fun getEmptyLayout(): View? {
        return root_layout
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun startFloatView(): Boolean {
        // Returning false means the base class is not asked to show the floating view for this
        // screen.
        return false
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including when the user returns from another screen, so the
        // floating view is hidden while the room is visible.
        FloatUtil.stopFloatView()
    }

    override fun onBackPressed() {
        super.onBackPressed()


    }

    private fun initData() {


    }

}
