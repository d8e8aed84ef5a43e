/*
 * Fragment on BaseFragment with the same recycler/refresh layout and srl empty-state view as
 * MusicRemenFragment; its remaining hooks have no bodies, and newInstance builds it with its
 * arguments.
 */
package cyvevel.hzy.app.publish

import android.os.Bundle
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseFragment
import cyvevel.hzy.app.R

//我的收藏
class MusicShoucangFragment : BaseFragment() {

    override fun getEmptyLayout(): View {
        // As in MusicRemenFragment, mView must be non-null here or the !! throws.
        return mView!!.findViewById(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun initPresenter() {
    }

    override fun initView(mView: View) {
    }

    override fun initData() {
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
    }

    override fun showLoading(requestType: Int) {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }

    companion object {
        fun newInstance(): MusicShoucangFragment {
            val fragment = MusicShoucangFragment()
            val args = Bundle()
            // Only one argument is stored: type, fixed at 0.
            args.putInt("type", 0)
            fragment.arguments = args
            return fragment
        }
    }
}
