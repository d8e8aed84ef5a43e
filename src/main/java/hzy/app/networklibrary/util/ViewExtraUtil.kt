package hzy.app.networklibrary.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.view.imagepick.ImageInfo

/**
 * 视图、图片预览和 OSS 地址相关的顶层方法
 */

//---------布局参数----------

/**
 * 设置宽高（像素，也可用 MATCH_PARENT / WRAP_CONTENT）
 */
fun View.viewSetLayoutParamsWh(width: Int, height: Int) {
    val params = layoutParams ?: ViewGroup.LayoutParams(width, height)
    params.width = width
    params.height = height
    layoutParams = params
}

@JvmName("viewSetLayoutParamsWhOf")
fun viewSetLayoutParamsWh(view: View, width: Int, height: Int) = view.viewSetLayoutParamsWh(width, height)

private fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int, create: (ViewGroup.LayoutParams?) -> ViewGroup.MarginLayoutParams) {
    val current = layoutParams
    val params = current as? ViewGroup.MarginLayoutParams ?: create(current)
    params.setMargins(left, top, right, bottom)
    layoutParams = params
}

/**
 * 父布局为 LinearLayout 时设置外边距
 */
fun View.viewSetLayoutParamsMarginLinear(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    setMargins(left, top, right, bottom) {
        if (it == null) LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        else LinearLayout.LayoutParams(it)
    }
}

@JvmName("viewSetLayoutParamsMarginLinearOf")
fun viewSetLayoutParamsMarginLinear(view: View, left: Int, top: Int, right: Int, bot: Int) =
    view.viewSetLayoutParamsMarginLinear(left, top, right, bot)

/**
 * 父布局为 FrameLayout 时设置外边距
 */
fun View.viewSetLayoutParamsMarginFrame(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    setMargins(left, top, right, bottom) {
        if (it == null) FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        else FrameLayout.LayoutParams(it)
    }
}

/**
 * RecyclerView 的条目设置外边距
 */
fun View.viewSetLayoutParamsMarginRecycler(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    setMargins(left, top, right, bottom) {
        if (it == null) RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        else RecyclerView.LayoutParams(it)
    }
}

//---------列表和动画----------

/**
 * 瀑布流：不自动交换条目所在的列，回到顶部时重新计算列，避免条目跳动和顶部留白
 */
fun initRecyclerStaggerGridLayoutManager(layoutManager: StaggeredGridLayoutManager, recyclerView: RecyclerView) {
    layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
    recyclerView.layoutManager = layoutManager
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
                layoutManager.invalidateSpanAssignments()
            }
        }
    })
}

/**
 * 点击时的缩放弹跳动画（底部标签等）
 */
fun initAnimator(view: View?) {
    if (view == null) return
    val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1.1f, 1f)
    val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1.1f, 1f)
    val set = AnimatorSet()
    set.playTogether(scaleX, scaleY)
    set.duration = 300
    set.start()
}

//---------图片预览----------

/**
 * 由网络地址和显示它的控件生成预览信息（控件在屏幕上的位置和大小）
 */
fun getImageInfo(context: Context, url: String?, view: View?): ImageInfo {
    val info = ImageInfo()
    info.thumbnailUrl = url ?: ""
    info.bigImageUrl = url ?: ""
    if (view != null) {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        info.imageViewWidth = view.width
        info.imageViewHeight = view.height
        info.imageViewX = location[0]
        info.imageViewY = location[1] - AppUtil.getStatusHeight(context)
    }
    return info
}

/**
 * 打开大图预览，从 position 开始；isShowDownload 为 true 时可保存到相册
 */
fun startPreviewImageActivity(context: Context, list: List<ImageInfo>, position: Int, isShowDownload: Boolean = true) {
    if (list.isEmpty()) return
    val urls = ArrayList<String>()
    list.forEach { urls.add(if (it.bigImageUrl.isNullOrEmpty()) it.thumbnailUrl ?: "" else it.bigImageUrl) }
    val intent = Intent(context, PreviewImageActivity::class.java)
    intent.putStringArrayListExtra(PreviewImageActivity.EXTRA_URLS, urls)
    intent.putExtra(PreviewImageActivity.EXTRA_POSITION, position.coerceIn(0, urls.size - 1))
    intent.putExtra(PreviewImageActivity.EXTRA_SHOW_DOWNLOAD, isShowDownload)
    if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

/**
 * 查看单张大图。url 也可以是本地资源 id 的数字字符串（如 R.drawable.x.toString()）
 */
fun Context.clickSinglePhoto(imageView: ImageView?, url: String?, isShowDownload: Boolean = true) {
    if (url.isNullOrEmpty()) return
    val list = arrayListOf(getImageInfo(this, url, imageView))
    startPreviewImageActivity(this, list, 0, isShowDownload)
}

@JvmName("clickSinglePhotoOf")
fun clickSinglePhoto(context: Context, imageView: ImageView?, url: String?, isShowDownload: Boolean = true) =
    context.clickSinglePhoto(imageView, url, isShowDownload)

//---------OSS 地址----------

/**
 * OSS 视频截帧参数：视频地址 + 它 = 第 1 秒的封面图
 */
fun getOssVodThumb(): String = "?x-oss-process=video/snapshot,t_1000,f_jpg,w_0,h_0,m_fast"

/**
 * 视频截帧地址带有的标记。带这个标记的地址不经过缓存代理
 */
fun getOssVodWithUrl(): String = "x-oss-process=video/snapshot"

/**
 * OSS 文字水印：图片地址加上水印处理参数（文字按 URL 安全的 Base64 编码）
 */
fun getOssPhotoWaterMark(photo: String, waterText: String): String {
    if (photo.isEmpty() || waterText.isEmpty() || photo.contains("x-oss-process")) return photo
    val text = Base64.encodeToString(waterText.toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    return "$photo?x-oss-process=image/watermark,text_$text,color_FFFFFF,size_30,g_se,x_10,y_10"
}

/**
 * OSS 图片水印样式：本项目 OSS 上的图片加 "!shuiyin" 样式后缀，其它地址不变
 */
fun getOssPhotoWaterMarkImage(photo: String): String {
    if (photo.contains("kehun.oss-cn-hangzhou.aliyuncs") && !photo.endsWith("!shuiyin")) {
        return "$photo!shuiyin"
    }
    return photo
}
