package hzy.app.networklibrary.base

/**
 * 服务器返回的统一结构 {status, msg, data}。
 * status 为 0 或 200 表示成功，401 表示 token 失效（见 HttpObserver）。
 * 由 Gson 按字段名填充；msg 的 null 经 NullStringToEmptyAdapterFactory 变成 ""。
 * T 只出不进（out），BaseResponse<DataInfoBean> 可以交给接收 BaseResponse<BaseDataBean> 的回调。
 */
class BaseResponse<out T> {
    var status: Int = 0
    var msg: String = ""

    /**
     * 失败的返回（见 GsonResponseBodyConverter）或服务器没有给 data 时为 null
     */
    @Suppress("UNCHECKED_CAST")
    val data: T = null as T

    override fun toString(): String {
        return "BaseResponse{status=$status, msg='$msg', data=$data}"
    }
}
