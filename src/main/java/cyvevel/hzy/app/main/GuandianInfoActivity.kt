/*
 * Shows a detail screen holding a single GuandianListFragment inside a ViewPager. newInstance
 * posts any supplied DataInfoBean as a sticky GuandianInfoEvent, then starts the activity with
 * title, eventType and objectId extras. The header's extra button opens the comment dialog of the
 * first page.
 */
package cyvevel.hzy.app.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.EventBusUtil

import kotlinx.android.synthetic.main.common_activity_viewpager.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

class GuandianInfoActivity : AppBaseActivity() {

    /**
     * The event is posted sticky, so a receiver that registers after the activity starts still
     * gets the info.
     */
    class GuandianInfoEvent{
        var info:DataInfoBean?=null
    }

    private val mList=ArrayList<GuandianListFragment>()

    private lateinit var mFragment:GuandianListFragment


    private var title=""
    private var eventType=""
    private var objectId=0


    private lateinit var mAdapter: FragmentAdapter

    companion object {

        fun newInstance(mContext: BaseActivity,objectId:Int, eventType: String,info:DataInfoBean?, title: String = "详情"){
            if (info!=null){
                val event=GuandianInfoEvent()
                event.info=info
                EventBusUtil.postSticky(event)
            }
            mContext.startActivity(Intent(mContext, GuandianInfoActivity::class.java)
                    .putExtra("title", title).putExtra("eventType",eventType)
                    .putExtra("objectId",objectId)
            )
        }


    }

    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun onCreate(bundle: Bundle?) {
        // The extras are read before super.onCreate, so they are already set when the base class
        // builds the view. title and eventType must be supplied, because a missing extra comes
        // back as null into a non-null String.
        title = intent.getStringExtra("title")
        eventType=intent.getStringExtra("eventType")
        objectId=intent.getIntExtra("objectId",objectId)
        super.onCreate(bundle)
    }

    override fun onResume() {
        super.onResume()
    }


    override fun initView() {
        layout_header.setTitle(title)
        layout_header.fabiaoText.visibility=View.VISIBLE
        layout_header.fabiaoText.setTextColor(resources.getColor(R.color.red_f33e56))
        layout_header.fabiaoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wld,0,0,0)
        layout_header.fabiaoText.text="我来答"
        layout_header.fabiaoText.setOnClickListener {
            // mList is filled only in initViewpager, so the check avoids indexing an empty list.
            if (!mList.isEmpty()){
                mList[0].initPinglunDialog()
            }
        }
        initData()
        initViewpager()
    }

    private fun initViewpager() {
        mList.clear()
        mFragment=GuandianListFragment.newInstance(eventType,objectId)
        mList.add(mFragment)
        // The limit equals the page count, here 1, so every page stays alive when it is off
        // screen.
        viewpager.offscreenPageLimit=mList.size
        mAdapter=FragmentAdapter(supportFragmentManager,mList)
        viewpager.adapter = mAdapter
    }


    private fun initData() {

    }

    override fun initPresenter() {
    }


}
