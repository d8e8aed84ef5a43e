/*
 * Fragment on BaseFragment that inflates the shared recycler/refresh layout and uses its srl view
 * as the empty-state view; newInstance stores the category, search and fee flags in its arguments.
 */
package cyvevel.hzy.app.publish

import android.os.Bundle
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseFragment
import cyvevel.hzy.app.R

//热门歌曲
class MusicRemenFragment : BaseFragment() {

    override fun getEmptyLayout(): View {
        // Needs mView already set by the base class; the !! throws NullPointerException if it is
        // null.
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
        /**
         * With no arguments this stores categoryId 0, isSearch false and isFufei false.
         */
        fun newInstance(categoryId: Int = 0,isSearch: Boolean=false,isFufei: Boolean=false): MusicRemenFragment {
            val fragment = MusicRemenFragment()
            val args = Bundle()
            args.putInt("categoryId", categoryId)
            args.putBoolean("isSearch", isSearch)
            args.putBoolean("isFufei", isFufei)
            fragment.arguments = args
            return fragment
        }
    }
}
