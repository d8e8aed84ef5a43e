/*
 * Chat screen activity that plugs into AppBaseActivity by giving it a layout and an empty-state
 * view; the presenter, view setup, loading, failure and keyboard-height callbacks all have empty
 * bodies.
 */
package cyvevel.hzy.app.chat

import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

class ChatActivity: AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver{
    /**
     * Looks up the SmartRefreshLayout with id srl in the activity's content, so it returns null
     * until that layout has been set.
     */
    override fun getEmptyLayout(): View? {return findViewById<SmartRefreshLayout>(R.id.srl)}

    override fun getLayoutId(): Int {return R.layout.chat_activity_chat}

    override fun initPresenter() {
    }

    override fun initView() {

    }

    override fun showLoading(requestType: Int) {

    }

    override fun hideLoading(success: Boolean, baseParams: BaseParams?, srl: SmartRefreshLayout?, error: String?) {

    }

    override fun showFail(baseParams: BaseParams?, error: String?) {

    }

    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {

    }


}
