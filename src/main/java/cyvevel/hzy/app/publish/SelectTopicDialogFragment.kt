/*
 * Shows topics as a two-column grid inside a dialog sized to four fifths of the screen height.
 * Tapping a topic passes it to mOnDismissListener.onConfirmClick and then closes the dialog. The
 * topic list does not travel through arguments. newInstance posts it as a sticky EventBus event,
 * and eventInfo copies it into mList, the same list the adapter renders. onStart then clears every
 * sticky event on the default bus. The isCancel argument controls whether an outside touch or the
 * back key may dismiss the dialog.
 */
package cyvevel.hzy.app.publish

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder

import kotlinx.android.synthetic.main.public_item_select_topic_list.view.*

import cyvevel.hzy.app.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectTopicDialogFragment : BaseDialogFragment() {

    private val mList = ArrayList<DataInfoBean>()
    /**
     * Defaults to true. When false, the dialog ignores both outside touches and the back key, so
     * only the close icon or picking a topic dismisses it.
     */
    private var isCancel = true
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun getEmptyLayout(): View? {
        return (mView as View).findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.publish_fragment_dialog_select_topic
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }

    class TopicListInfoEvent{
        var topicList :ArrayList<DataInfoBean>? =null
    }
    var topicList :ArrayList<DataInfoBean>? =null
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TopicListInfoEvent) {
        // A null list leaves mList as it was. A non-null list replaces its contents in place,
        // keeping the adapter's reference valid.
        topicList = event.topicList
        topicList?.let {
            mList.clear()
            mList.addAll(it)
        }
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Visibility changes are ignored until the view exists. After that, the root layout is
        // built only if it has not been built yet.
        if (!isInitView()) return

        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        initRootLayout()
        initData()

        return mView as View
    }

    override fun initView(mView: View) {
        dialog.setCanceledOnTouchOutside(isCancel)
        // The listener consumes the event only for the back key while isCancel is false, which
        // blocks back dismissal. Every other key passes through.
        dialog.setOnKeyListener { di, i, keyevent -> i == KeyEvent.KEYCODE_BACK && !isCancel }
        mView.findViewById<ImageView>(R.id.cancel_text_share).setOnClickListener{
            dismiss()
        }
        // The adapter wraps mList itself, so items copied in by eventInfo are the ones it
        // displays.
        mAdapter = initPickRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
    }

    private fun initPickRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        var mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.public_item_select_topic_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val info = list[position]
                    // Each item is prefixed with a hash sign, so a title "run" shows as "#run".
                    holder.itemView.topic_tip_item.text = "#"+info.title
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                var bean = list[position]
                // If no listener is set, the selection is dropped, but the dialog still closes.
                mOnDismissListener?.onConfirmClick(bean)
                dismiss()
            }
        })
        val mManager = GridLayoutManager(mContext, 2)
        mManager.orientation = GridLayoutManager.VERTICAL
        // A zero change duration turns off the fade played when an item is rebound.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = mManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun onStart() {
        // This clears all sticky events on the default bus, not only the topic list, before the
        // base onStart runs.
        EventBus.getDefault().removeAllStickyEvents()
        super.onStart()
        // Integer arithmetic is used here. For example, a display height of 2000 gives 2000 * 4 /
        // 5 = 1600.
        setDialogHeight(AppUtil.getDisplayH() * 4 / 5)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }


    override fun retry() {
        super.retry()
    }

    private fun initData() {
    }


    companion object {
        fun newInstance(topicList: ArrayList<DataInfoBean>?, isCancel: Boolean = true):SelectTopicDialogFragment{
            // With a null list nothing is posted, so the dialog opens with an empty grid unless an
            // earlier sticky event is still pending.
            topicList?.let {
                EventBusUtil.postSticky(TopicListInfoEvent().apply { this.topicList =it})
            }
            val fragment = SelectTopicDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel",isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
