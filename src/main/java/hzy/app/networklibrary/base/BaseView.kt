package hzy.app.networklibrary.base

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.BaseParams

/**
 * Description: 网络请求回调接口
 */
interface BaseView {

    /**
     *    Description:  请求前调用
     */
    fun showLoading(requestType: Int) {

    }

    /**
     *    Description:  请求后调用
     */
    fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
    }

    /**
     *    Description:  请求失败回调
     */
    fun showFail(params: BaseParams?, error: String?) {}

    /**
     *    Description:   成功回调工作 一个实体类
     */
    fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) {}

    /**
     *    Description:   成功回调工作 一个string
     */
    fun showSuccessString(params: BaseParams?, t: BaseResponse<String>) {}

    /**
     * Description:
     *    空列表
     */
    fun showEmptyFailView(error: String?, failResource: Int = R.drawable.ic_fail_data)

    /**
     * Description:
     *    空内容列表
     */
    fun showEmptyContentView()

    /**
     * Description:
     *    当前状态是不是正在刷新的状态
     */
    fun emptyLoadingIsVisible(): Boolean

    /**
     *    Description:   成功回调工作 带有PageInfo 的一个列表
     */
    fun showSuccessPageList(params: BaseParams?, t: BaseResponse<BasePageInfoBean<BaseDataBean>> ) {}

    /**
     *    Description:   成功回调工作 list
     */
    fun showSuccessList(params: BaseParams?,t:BaseResponse<List<BaseDataBean>>) {}
}
