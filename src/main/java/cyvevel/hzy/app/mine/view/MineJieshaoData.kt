/*
 * Fills an AutoLineLayout with one JieshaoLayout view per list entry, each given the entry and the
 * text size, which is 14 by default.
 */
package cyvevel.hzy.app.mine.view

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.AutoLineLayout

class MineJieshaoData {
    fun initData(mContext: BaseActivity, autoLineLayout: AutoLineLayout,
                 list: ArrayList<KindInfoBean>, textSize : Float = 14f) {
        // Clearing first makes each call replace the views rather than add to them.
        autoLineLayout.removeAllViews()
        list.forEach {
            val layout = JieshaoLayout(mContext);
            layout.setData(it, textSize);

            // An empty listener still makes each view clickable, but a tap does nothing.
            layout.setOnClickListener {

            }

            autoLineLayout.addView(layout)
        }
    }
}
