/*
 * Loads a GIF into an ImageView from either a URL or a drawable resource id given as a string. A
 * string that parses to a non-zero integer is loaded through Glide as an animated GIF resource;
 * anything else goes to the setImageURLGif extension.
 */
package hzy.app.networklibrary.util.image

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

object ImageUtil {

    /**
     * 加载GIF类型图片
     */
    fun setImageUrlGif (imageView: ImageView, url: String?, isOriginal: Boolean = false, placeHolder:Int = 0){
        // A null or empty url leaves the view untouched.
        if(TextUtils.isEmpty(url)) return
        // 获取本地资源
        var resource = 0
        try {
            // A parse failure keeps resource at 0, which selects the URL path; a literal "0" takes
            // that path too.
            resource = Integer.parseInt(url!!)
        } catch (e: Exception) {
        }

        if (resource == 0) {
            imageView.setImageURLGif(url, isOriginal, placeHolder)
        } else {
            val context = imageView.context
            // Nothing is loaded when contextIsActAndNoFinish rejects the view's context.
            if (context != null && contextIsActAndNoFinish(context)) {
                var options = RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)  //缓存全尺寸
                // With isOriginal, the resource is decoded at its full size rather than scaled to
                // the view.
                if(isOriginal) {
                    options = options
                            .override(
                                    com.bumptech.glide.request.target.Target.SIZE_ORIGINAL,
                                    com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
                            )
                }
                // asGif decodes all frames, so a resource GIF animates.
                Glide.with(context!!)
                        .asGif()
                        .load(resource)
                        .apply(
                                options
                        )
                        .into(imageView)
            }
        }
    }

}
