/*
 * Supplies images for Html.fromHtml. Each <img> gets a UrlDrawable, which draws whatever inner
 * drawable it holds, so setting that field later changes the picture without rebuilding the text
 * spans. getDrawable returns the placeholder at once and Glide fills it in asynchronously.
 */
package cyvevel.hzy.app.html

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import hzy.app.networklibrary.base.BaseActivity

/**
 * 富文本里的 <img>：先放一个空的占位图，Glide 取到图片后按 TextView 的可用宽度等比缩放，
 * 换进占位图并重新设置一次文字，让 TextView 重新排版
 */
open class MyImageGetter(private val context: BaseActivity, private val textView: TextView) : Html.ImageGetter {

    /**
     * Same as the primary constructor, with the two arguments in the opposite order.
     */
    constructor(textView: TextView, context: BaseActivity) : this(context, textView)

    /**
     * 占位图，图片下载完成后把 drawable 换成真正的图片
     */
    class UrlDrawable : BitmapDrawable() {
        var drawable: Drawable? = null

        override fun draw(canvas: Canvas) {
            drawable?.draw(canvas)
        }
    }

    override fun getDrawable(source: String?): Drawable {
        val urlDrawable = UrlDrawable()
        // Zero bounds make the placeholder take no room until the real size is known.
        urlDrawable.setBounds(0, 0, 0, 0)
        if (source.isNullOrEmpty() || context.isFinishing) {
            return urlDrawable
        }
        Glide.with(context)
            .asBitmap()
            .load(source)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The activity may have finished while the image was downloading; in that case
                    // the bitmap is dropped.
                    if (context.isFinishing) return
                    val drawable = BitmapDrawable(context.resources, resource)
                    // 宽度超过 TextView 可用宽度时等比缩小，否则按原尺寸显示
                    val maxWidth = textView.width - textView.paddingLeft - textView.paddingRight
                    var width = resource.width
                    var height = resource.height
                    // Example: 600 px of available width and a 1200x800 bitmap give 600x400. A
                    // width of 0 (not yet measured), or an image 600 px wide or narrower, keeps
                    // the bitmap's own size.
                    if (maxWidth in 1 until width) {
                        height = (height.toFloat() * maxWidth / width).toInt()
                        width = maxWidth
                    }
                    drawable.setBounds(0, 0, width, height)
                    urlDrawable.drawable = drawable
                    // The outer bounds set the space the text reserves; the inner bounds set how
                    // the bitmap is drawn inside it.
                    urlDrawable.setBounds(0, 0, width, height)
                    // 重新设置文字，TextView 按新的图片尺寸重新排版
                    textView.text = textView.text
                    textView.invalidate()
                }
            })
        return urlDrawable
    }
}
