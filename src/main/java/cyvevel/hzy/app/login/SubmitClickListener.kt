/*
 * Submit click handler that checks the profile form and then hands off to the fragment's
 * requestUpdateData. It checks eight rows in a fixed order: xingbie, shengri, shengao, hujisuozai,
 * xueli, zhiye, nianshouru and jiaoyouzhuangtai. It stops at the first visible row whose
 * contentTextStr is empty and shows that row's prompt toast. Rows that are not VISIBLE are never
 * required, so the same handler works for layouts that hide some of them.
 */
package cyvevel.hzy.app.login

import android.text.TextUtils
import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutTextWithContent
import cyvevel.hzy.app.R

internal class SubmitClickListener(private val rootView: View, private val fragment: BaseInfoFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // Clicks for which AppUtil.isFastClick is true return before any check runs.
        if (AppUtil.isFastClick()) {
            return
        }
        // A row counts as missing only when it is VISIBLE and its text is empty, and
        // TextUtils.isEmpty treats null as empty too.
        if (rootView.findViewById<LayoutTextWithContent>(R.id.xingbie).visibility == View.VISIBLE
            && TextUtils.isEmpty(rootView.findViewById<LayoutTextWithContent>(R.id.xingbie).contentTextStr)
        ) {
            fragment.mContext.showToast("请选择性别")
            return
        }
        if (rootView.findViewById<LayoutTextWithContent>(R.id.shengri).visibility == View.VISIBLE
            && TextUtils.isEmpty(rootView.findViewById<LayoutTextWithContent>(R.id.shengri).contentTextStr)
        ) {
            fragment.mContext.showToast("请选择生日")
            return
        }
        if (rootView.findViewById<LayoutTextWithContent>(R.id.shengao).visibility == View.VISIBLE
            && TextUtils.isEmpty(rootView.findViewById<LayoutTextWithContent>(R.id.shengao).contentTextStr)
        ) {
            fragment.mContext.showToast("请选择身高")
            return
        }
        if (rootView.findViewById<LayoutTextWithContent>(R.id.hujisuozai).visibility == View.VISIBLE
            && TextUtils.isEmpty(rootView.findViewById<LayoutTextWithContent>(R.id.hujisuozai).contentTextStr)
        ) {
            fragment.mContext.showToast("请选择户籍")
            return
        }
        if (rootView.findViewById<LayoutTextWithContent>(R.id.xueli).visibility == View.VISIBLE
            && TextUtils.isEmpty(rootView.findViewById<LayoutTextWithContent>(R.id.xueli).contentTextStr)
        ) {
            fragment.mContext.showToast("请选择学历")
            return
        }
        if (rootView.findViewById<LayoutTextWithContent>(R.id.zhiye).visibility == View.VISIBLE
            && TextUtils.isEmpty(rootView.findViewById<LayoutTextWithContent>(R.id.zhiye).contentTextStr)
        ) {
            fragment.mContext.showToast("请选择职业")
            return
        }
        if (rootView.findViewById<LayoutTextWithContent>(R.id.nianshouru).visibility == View.VISIBLE
            && TextUtils.isEmpty(rootView.findViewById<LayoutTextWithContent>(R.id.nianshouru).contentTextStr)
        ) {
            fragment.mContext.showToast("请选择年收入")
            return
        }
        // The order of the checks decides which toast appears: if shengri and zhiye are both
        // empty, only the shengri prompt shows.
        if (rootView.findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai).visibility == View.VISIBLE
            && TextUtils.isEmpty(rootView.findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai).contentTextStr)
        ) {
            fragment.mContext.showToast("请选择婚姻状况")
            return
        }
        // This is reached only when every visible row has text.
        fragment.requestUpdateData()
    }

}
