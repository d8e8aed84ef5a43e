/*
 * Fills one grid cell per image URL of a single entry: it sizes the cell, loads a rounded image
 * and shows or hides the video marker based on the owning entry's type. Width and height arrive as
 * shared Ref.IntRef holders, so each bind reads whatever values they hold at that moment.
 */
package cyvevel.hzy.app.main.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import kotlin.jvm.internal.Ref
import cyvevel.hzy.app.R

class MainPhotoRecyclerAdapter(
        val outer: MainPyqListRecyclerData,
        list: ArrayList<*>,
        val itemWidth: Ref.IntRef,
        val itemHeight: Ref.IntRef,
        val radius: Int,
        val outInfo: DataInfoBean,
        val mContext: BaseActivity,
        val eventType: String,
        layoutId: Int,
        items: List<String>) : BaseRecyclerAdapter<String>(layoutId, items) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

        // getViewHolder always creates a MainViewHolder, so this check only guards against holders
        // supplied some other way.
        if (holder is MainViewHolder) {
            val itemView = holder.itemView

            // An element that is not a String throws ClassCastException here.
            val url = list[position] as String
            val layout = itemView.findViewById<FrameLayout>(R.id.image_root_layout)
            // Reading element on every bind means size changes made after construction reach cells
            // bound later.
            layout.viewSetLayoutParamsWh(itemWidth.element, itemHeight.element)

            val imageView = itemView.findViewById<ImageView>(R.id.image)
            imageView.setImageURLRound(url, radius, true, 0, 0, 0, false)
            // the video marker is shown for every entry type except 0
            if (outInfo.type == 0) {
                itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.VISIBLE
            }
            // The listener receives this adapter, the URL, the cell view and the position.
            itemView.findViewById<ImageView>(R.id.image).setOnClickListener(MainPhotoClickListener(this,url,itemView,position))
        }
    }
}
