/*
 * Edits one of four personal-introduction texts, chosen by an integer type passed through the
 * launch Intent, and saves it to the server. `newInstance` starts the screen with a title, the
 * type, the current text and a hint. `onCreate` copies these into fields, and `initView` uses them
 * to set up the editor and an 800-character counter. `initListData` then fills a read-only list of
 * sample entries for that type. On confirm, `requestUpdateData` sends the text to the endpoint for
 * the type. On success it stores the text locally, posts an `UpdateSignInfoEvent` and closes the
 * screen.
 */
package cyvevel.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setUserEmotionalView
import hzy.app.networklibrary.util.setUserHeartTa
import hzy.app.networklibrary.util.setUserHobbiesText
import hzy.app.networklibrary.util.setUserSign
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText

import kotlinx.android.synthetic.main.mine_activity_update_sign_info.*
import kotlinx.android.synthetic.main.mine_item_update_sign_list.view.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

/**
 *
 * 编辑个人介绍（关于我、兴趣爱好、感情观、心仪的Ta）
 * */
class UpdateSignInfoActivity : AppBaseActivity() {
    /**
     * Adapter returned by `initMainRecyclerAdapter`; `initListData` calls `notifyDataSetChanged`
     * on it after refilling `mList`, so it must be assigned first.
     */
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Selects the text being edited: 1 about me, 2 hobbies, 3 emotional view, 4 heart Ta. Any
     * other value, including the default 0 when the extra is missing, falls into the `else`
     * branches, which behave like 1.
     */
    private var updateType = 0
    private var title: String = ""
    private var updateStr: String = ""
    private var updateHintStr: String = ""

    /**
     * Hands the base class `root_layout` as the view it uses for its empty-state handling.
     */
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId() = R.layout.mine_activity_update_sign_info

    /**
     * The extras are copied into fields before `super.onCreate`, so they already hold the launch
     * values when base-class setup runs. `newInstance` replaces null strings with "", so the three
     * string extras arrive non-null from that path.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        updateType = intent.getIntExtra("updateType", updateType)
        updateStr = intent.getStringExtra("updateStr")
        updateHintStr = intent.getStringExtra("updateHintStr")
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        // Applies immersive full-screen mode, using `view_temp_update_sign` as the view whose
        // margin absorbs the status-bar offset.
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),
                getMContext() as Context,
                view_temp_update_sign,
                true,
                true)
        layout_header.setTitle(title)
        update_edit_text.hint = updateHintStr
        // The counter's limit of 800 matches the length filter on the next line, so the count can
        // never exceed the displayed maximum.
        num_tip_text.text = "0/800"
        AppUtil.setLengthInputFilter(update_edit_text, 800)


        // Rejects rapid repeat taps and blank input before sending. The keyboard is hidden only
        // when a request will actually go out.
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (update_edit_text.text.isNullOrEmpty()) {
                // The prompt reuses the screen title, so a title of X shows "请填写X".
                getMContext().showToast("请填写$title")
                return@setOnClickListener
            }
            AppUtil.hideInput(this)
            requestUpdateData()
        }

        // Rebuilds the counter from the whole field on every edit, so pasted or deleted text is
        // counted correctly. For example, 12 characters shows "12/800".
        update_edit_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (update_edit_text.text.isNullOrEmpty()) {
                    num_tip_text.text = "0/800"
                } else {
                    num_tip_text.text = "${update_edit_text.text!!.length}/800"
                }
            }

            override fun beforeTextChanged(s: CharSequence?,
                                           start: Int,
                                           count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence?,
                                       start: Int,
                                       before: Int,
                                       count: Int) {
            }
        })

        // The existing text is set after the watcher is attached, so the counter reflects it
        // immediately; the cursor is then placed at its end.
        update_edit_text.setText(updateStr)
        update_edit_text.setSelection(updateStr.length)

        // The adapter is created before `initListData` runs, so the list refresh at its end
        // reaches a non-null adapter.
        mAdapter = initMainRecyclerAdapter(recycler_view, mList)
        initListData()
    }

    /**
     * Fills `mList` with fixed name/description sample pairs for the current `updateType` and sets
     * the prompt above them. Each branch clears the list first, so calling this again replaces the
     * entries instead of appending. Names and descriptions are paired by index across two parallel
     * arrays, which must stay the same length.
     */
    private fun initListData() {
        when (updateType) {
            1 -> {
                title_tip_text.text = "讲讲你的经历和性格吧"
                mList.clear()
                for (index in arrayOf("性格", "工作", "家庭").indices) {
                    val mData = KindInfoBean()
                    mData.name = arrayOf("性格", "工作", "家庭")[index]
                    mData.description = arrayOf(
                            "个人性格温和友善，比较独立，会做饭，三观正。",
                            "从事互联网运营，工作比较认真上进，平时接触的圈子比较小，经朋友推荐，希望能在可婚找到另一半。",
                            "父母身体健康、有稳定收入、独生子女，家庭和谐幸福。")[index]
                    mList.add(mData)
                }
            }
            2 -> {
                title_tip_text.text = "日常生活中，你有什么爱好？"
                mList.clear()
                for (index in arrayOf("美食", "阅读").indices) {
                    val mData = KindInfoBean()
                    mData.name = arrayOf("美食", "阅读")[index]
                    mData.description = arrayOf(
                            "喜欢美食：除喜欢吃之外也喜欢自己动手研究，比如做菜啊，甜品啊之类。一直觉得做美食是一件最划算的事情，既享受了过程，还能吃到肚子里一饱口福，做成功了那是相当滴有成就感啊。当然了，也有失败的时候，但相对较少。如果你刚好也是一枚吃货，那我们就可以一块研究美食了。",
                            "热爱阅读：阅读听书是每日习惯，是得到、樊登读书会等知识性平台的资深会员。")[index]
                    mList.add(mData)
                }
            }
            3 -> {
                title_tip_text.text = "对于爱情和婚姻，你的观点和态度是什么？"
                mList.clear()
                for (index in arrayOf("既往经验", "相处模式", "未来展望").indices) {
                    val mData = KindInfoBean()
                    mData.name = arrayOf("既往经验", "相处模式", "未来展望")[index]
                    mData.description = arrayOf(
                            "因圈子太窄接触适龄异性机会很少，感情经历简单，不知不觉就单到现在了。",
                            "单身的时间里，我一直努力提升自己，按罗振宇的话说，最好的成长方式是两个人一起“协同进化”。",
                            "在未来你愿意和我一起，协同进化成为更好的人吗？")[index]
                    mList.add(mData)
                }
            }
            4 -> {
                title_tip_text.text = "描述你的理想对象吧"
                mList.clear()
                for (index in arrayOf("期望", "性格").indices) {
                    val mData = KindInfoBean()
                    mData.name = arrayOf("期望", "性格")[index]
                    mData.description = arrayOf(
                            "希望对方是92年及以下的未婚单身妹子，身高160以上，颜值方面互相看的顺眼就可以～如果和我一样是湖北人就好了，我们会有更多共同话题。",
                            "性格好永远是第一位的，温柔大方、积极上进、乐观阳光是闪光点。")[index]
                    mList.add(mData)
                }
            }
            else -> {
                // Unknown types reuse the type 1 prompt and samples.
                title_tip_text.text = "讲讲你的经历和性格吧"
                mList.clear()
                for (index in arrayOf("性格", "工作", "家庭").indices) {
                    val mData = KindInfoBean()
                    mData.name = arrayOf("性格", "工作", "家庭")[index]
                    mData.description = arrayOf(
                            "个人性格温和友善，比较独立，会做饭，三观正。",
                            "从事互联网运营，工作比较认真上进，平时接触的圈子比较小，经朋友推荐，希望能在可婚找到另一半。",
                            "父母身体健康、有稳定收入、独生子女，家庭和谐幸福。")[index]
                    mList.add(mData)
                }
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * A single list instance shared with the adapter; it is mutated in place and never reassigned,
     * because the adapter keeps this exact reference.
     */
    private val mList: ArrayList<KindInfoBean> = ArrayList()
    /**
     * Configures the RecyclerView as a non-nested vertical list. The adapter binds each entry's
     * name and description into the item layout by position.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView,
                                        mList: ArrayList<KindInfoBean>)
            : BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        getMContext().hashCode().toString()
        val mAdapter1 = object : BaseRecyclerAdapter<KindInfoBean>
        (
                R.layout.mine_item_update_sign_list, mList
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val mChild = holder.itemView
                    // Reads from the same list instance passed in, so it sees whatever
                    // `initListData` last put there.
                    val mData = mList[position]
                    mChild.title_tip_text_item.text = mData.name
                    mChild.content_tip_text_item.text = mData.description
                }
            }
        }

        mAdapter1.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })
        val linearLayoutManager = LinearLayoutManager(getMContext())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val animator = recyclerView.itemAnimator
        // Zero change duration stops rows from cross-fading when `notifyDataSetChanged` redraws
        // them.
        animator?.changeDuration = 0L
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter1
        return mAdapter1
    }

    /**网络请求*/
    private fun requestUpdateData() {
        // Shows a loading dialog, then sends the user id and the current editor text to the
        // endpoint that matches `updateType`; unknown types use the about-me endpoint.
        getMContext().showDialogLoading(true)
        BaseRequestUtil.requestApiString(
                when (updateType) {
                    1 -> BaseRequestUtil.getHttpApi().updateInfoGuanyuwo(
                            getUserId(getMContext() as Context),
                            update_edit_text.text.toString())
                    2 -> BaseRequestUtil.getHttpApi().updateInfoXingquaihao(
                            getUserId(getMContext() as Context),
                            update_edit_text.text.toString())
                    3 -> BaseRequestUtil.getHttpApi().updateInfoGanqingguan(
                            getUserId(getMContext() as Context),
                            update_edit_text.text.toString())
                    4 -> BaseRequestUtil.getHttpApi().updateInfoXinyideta(
                            getUserId(getMContext() as Context),
                            update_edit_text.text.toString())
                    else -> BaseRequestUtil.getHttpApi().updateInfoGuanyuwo(
                            getUserId(getMContext() as Context),
                            update_edit_text.text.toString())
                },
                getMContext(), this,
                object : HttpObserver<String>(getMContext()) {
                    override fun next(t: BaseResponse<String>) {
                        // Runs the shared success handling before the screen's own follow-up
                        // steps.
                        BaseRequestUtil.nextInfoCommon(getMContext(), this@UpdateSignInfoActivity, null, 1)
                        // The event carries the type and the submitted text so listeners can tell
                        // which field changed.
                        val event = UpdateUserInfoActivity.UpdateSignInfoEvent()
                        event.updateType = updateType
                        event.updateStr = update_edit_text.text.toString()
                        // Stores the text in the matching local user field, mirroring the endpoint
                        // choice above, so local data agrees with what was sent.
                        when (updateType) {
                            1 -> getMContext().setUserSign(event.updateStr ?: "")
                            2 -> getMContext().setUserHobbiesText(event.updateStr ?: "")
                            3 -> getMContext().setUserEmotionalView(event.updateStr ?: "")
                            4 -> getMContext().setUserHeartTa(event.updateStr ?: "")
                            else -> getMContext().setUserSign(event.updateStr ?: "")
                        }
                        EventBusUtil.post(event)
                        getMContext().showToastCenterText(t.msg)
                        // Closing happens only on success; on error the screen stays open with the
                        // text intact for a retry.
                        finish()
                    }

                    // Failures go to the shared error handler, which receives this activity as its
                    // view.
                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(getMContext(),
                                this@UpdateSignInfoActivity as BaseView, errorInfo, null, 1)
                    }
                })
    }

    /**
     * 伴生对象
     */
    companion object {
        /**
         * 打开编辑界面
         * */
        fun newInstance(mContext: Context,
                        title: String?,
                        updateType: Int,//1关于我 2兴趣爱好 3感情观 4心仪的Ta
                        updateStr: String?,
                        updateHintStr: String?) {
            // Null strings become "" before being put into the Intent, and `updateType` is passed
            // through as given.
            mContext.startActivity(Intent(mContext, UpdateSignInfoActivity::class.java)
                    .putExtra("title", title ?: "")
                    .putExtra("updateType", updateType)
                    .putExtra("updateStr", updateStr ?: "")
                    .putExtra("updateHintStr", updateHintStr ?: "")
            )
        }
    }

}
