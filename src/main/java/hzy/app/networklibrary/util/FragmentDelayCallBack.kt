/*
 * Runs a fragment's delayCallBack(delayType) on its activity's UI thread when ExecutorObj fires.
 * It holds the fragment weakly, so a collected fragment is skipped.
 */
package hzy.app.networklibrary.util

import hzy.app.networklibrary.base.BaseFragment

import java.lang.ref.WeakReference

class FragmentDelayCallBack(fragment: BaseFragment, private val delayType: Int) : ExecutorObj.DelayCallBack {
    private val weakReference = WeakReference(fragment)
    override fun callBack() {
        val fragment = weakReference.get()
        if (fragment != null) {
            fragment.mContext.runOnUiThread { fragment.delayCallBack(delayType) }
        }
    }
}
