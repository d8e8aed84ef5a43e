/*
 * Extension functions on ImageView load images into it with Glide from URLs, local file paths,
 * resource ids or bitmaps, with optional blur, rounded corners, centre-crop or fit-centre scaling,
 * and placeholder drawables. String sources pass through getProxyUrl, which keeps local files and
 * URLs matching getOssVodWithUrl() as they are and routes the rest through an
 * HttpProxyCacheServer. URLs on the host checked by the contains calls that end in "!shuiyin" have
 * that suffix cut off before loading. Most loaders start only when contextIsActAndNoFinish accepts
 * the view's context, and the two RequestListener factories answer a failed load by posting a
 * retry that fetches the http URL directly. isGif and getIsGifWH read only a file header to report
 * MIME type and size, and the cache helpers map a URL to its expected cache files.
 */
package hzy.app.networklibrary.util.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.file.Md5FileNameGenerator

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FileUtils
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getOssVodWithUrl

import java.io.File
import java.net.URL

import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

//---------Glide加载图片 ----------

fun ImageView.setImageURL(url: String?, placeholder: Int = R.drawable.default_placeholder) {
  // Delegates with radius 0, fit-centre scaling, no size override and isFromService false. An
  // empty url therefore shows the placeholder through the resource-id overload of
  // setImageURLRound.
  setImageURLRound(url, 0, false, 0, 0, placeholder, false)
}

/**
 * 加载显示，仅GIF图使用
 * url 图片链接或本地文件路径
 */
fun ImageView.setImageURLGif(url: String?, isOriginal: Boolean = false, placeholder: Int = 0, isSecondRetry: Boolean = false, requestOptionsRetry: RequestOptions? = null) {
  // Loads as a Drawable rather than a Bitmap so animated GIFs keep playing. isSecondRetry and
  // requestOptionsRetry are set only by the GIF failure listener. On that call the suffix is
  // stripped and the options from the first attempt are reused, so the same cache and priority
  // settings apply.
  val context = this.context
  if (context != null) {
    var urlLast = url
    if (TextUtils.isEmpty(urlLast)) return
    // The suffix is removed only on the listener's third attempt, not on the first load. For
    // example, "a.gif!shuiyin" is first requested as is, then directly by URL, and only the third
    // try uses "a.gif".
    if (isSecondRetry) {
      //如果是第3次重试
      if (urlLast!!.contains("kehun.oss-cn-hangzhou.aliyuncs") && urlLast.endsWith("!shuiyin", true)) {
        LogUtil.show("之前：url:$urlLast", "shuiyin")
        urlLast = urlLast.substring(0, urlLast.length - "!shuiyin".length)
        LogUtil.show("去水印之后：url:$urlLast", "shuiyin")
      }
    }
    // There is no isFromService bypass here, so any non-Activity or finishing context stops the
    // load.
    if (!contextIsActAndNoFinish(context)) return
    // Fresh options skip the disk cache entirely and raise priority. A placeholder of 0 sets
    // neither a placeholder nor an error drawable.
    var requestOptionsLast = requestOptionsRetry
    if (requestOptionsLast == null) {
      requestOptionsLast = RequestOptions()
        //不缓存到磁盘
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        //设置默认高权重
        .priority(Priority.HIGH)
      //占位符
      if (placeholder != 0)
        requestOptionsLast = requestOptionsLast.placeholder(placeholder).error(placeholder)
      // SIZE_ORIGINAL on both axes stops Glide from downsampling to the view size, so full-size
      // frames are held in memory.
      if (isOriginal)
        //按原图尺寸加载
        requestOptionsLast = requestOptionsLast.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
    }
    // The listener is built from urlLast and the final options, so its retries use the same URL
    // and settings. The first load itself goes through getProxyUrl.
    Glide.with(context)
      .asDrawable()
      .apply(requestOptionsLast)
      .listener(getRequestListenerDrawable(this, urlLast, requestOptionsLast, isSecondRetry))
      .load(getProxyUrl(context, urlLast))
      .into(this)
  }
}


/**
 * Loads a drawable resource id as a Bitmap with the default placeholder and no crossfade. Any
 * exception from starting the request is printed and swallowed, leaving the view as it was.
 */
fun ImageView.setImageURL(resource: Int) {
  val context = this.context
  if (context != null) {
    try {
      if (contextIsActAndNoFinish(context)) {
        Glide.with(context)
          .asBitmap()
          .load(resource)
          .apply(
            RequestOptions()
              .placeholder(R.drawable.default_placeholder)
              .error(R.drawable.default_placeholder)
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .dontAnimate()
          )
          .into(this)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}


/**
 * Blurs a resource image: BlurTransformation receives radius (default 16) and a sampling of 2,
 * which shrinks the image to half size before blurring. The supplied placeholder also serves as
 * the error drawable.
 */
fun ImageView.setImageURLGs(resource: Int, default_placeholder: Int = R.drawable.default_placeholder, radius: Int = 16) {
  val context = this.context
  if (context != null) {
    try {
      if (contextIsActAndNoFinish(context)) {
        Glide.with(context)
          .asBitmap()
          .load(resource)
          .apply(
            RequestOptions()
              .placeholder(default_placeholder)
              .error(default_placeholder)
              .transforms(BlurTransformation(radius, 2))
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .dontAnimate()
          )
          .into(this)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}

/**
 * String variant of the blur loader. It always strips the suffix before the first request and
 * attaches the Bitmap failure listener with isFromService false, so a retry also needs a live
 * Activity.
 */
fun ImageView.setImageURLGs(url: String, default_placeholder: Int = R.drawable.default_placeholder, radius: Int = 16) {
  val context = this.context
  if (context != null) {
    if (TextUtils.isEmpty(url)) return
    var urlLast = url
    if (url.contains("kehun.oss-cn-hangzhou.aliyuncs") && url.endsWith("!shuiyin", true)) {
      LogUtil.show("之前：url:$url", "shuiyin")
      urlLast = url.substring(0, url.length - "!shuiyin".length)
      LogUtil.show("去水印之后：url:$urlLast", "shuiyin")
    }
    if (contextIsActAndNoFinish(context)) {
      // The options are kept in a local so that the same blur and cache settings can be handed to
      // the retry listener.
      val options = RequestOptions()
        .placeholder(default_placeholder)
        .error(default_placeholder)
        .transforms(BlurTransformation(radius, 2))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .dontAnimate()
      Glide.with(context)
        .asBitmap()
        .listener(getRequestListenerBitmap(this, urlLast, options, false))
        .apply(
          options
        )
        .load(getProxyUrl(context, urlLast))
        .into(this)
    }
  }
}

/**
 * url 图片链接或本地文件路径
 */
fun ImageView.setImageURLRound(url: String?, radius: Int = 0, isCenterCrop: Boolean = true, overrideWidth: Int = 0, overrideHeight: Int = 0, placeholder: Int = R.drawable.default_placeholder, isFromService: Boolean = false) {
  // Main String loader that setImageURL and setCircleImageUrl route through. The image is first
  // cropped or fitted and then passed through RoundedCornersTransformation2(radius, 0).
  val context = this.context
  if (context != null) {
    var urlLast = url
    // An empty url does not leave the view untouched: it calls the Int overload with placeholder
    // as the image, so setImageURL(null) shows default_placeholder. The radius is passed
    // explicitly, so that overload's 6dp default is not used.
    if (TextUtils.isEmpty(urlLast)) return setImageURLRound(placeholder, radius, isCenterCrop, overrideWidth, overrideHeight, placeholder, isFromService)
    if (urlLast!!.contains("kehun.oss-cn-hangzhou.aliyuncs") && urlLast.endsWith("!shuiyin", true)) {
      LogUtil.show("之前：url:$urlLast", "shuiyin")
      urlLast = urlLast.substring(0, urlLast.length - "!shuiyin".length)
      LogUtil.show("去水印之后：url:$urlLast", "shuiyin")
    }
    // isFromService lets a load run on a non-Activity context such as a service, where
    // contextIsActAndNoFinish always returns false.
    if (isFromService || contextIsActAndNoFinish(context)) {
      var requestOptions = RequestOptions()
        .transforms(
          if (isCenterCrop) CenterCrop() else FitCenter(),
          RoundedCornersTransformation2(radius, 0)
        )
        .placeholder(placeholder)
        .error(placeholder)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .dontAnimate()
      // Both sizes must be non-zero. Width 200 with height 0, for example, is ignored, and Glide
      // sizes to the view.
      if (overrideWidth != 0 && overrideHeight != 0)
        requestOptions = requestOptions.override(overrideWidth, overrideHeight)
      Glide.with(context)
        .asBitmap()
        .listener(getRequestListenerBitmap(this, urlLast, requestOptions, isFromService))
        .apply(requestOptions)
        .load(getProxyUrl(context, urlLast))
        .into(this)
    }

  }
}

/**
 * Resource-id version with no failure listener and no proxy. Its default radius is 6dp converted
 * by AppUtil.dp2px, while the String overload defaults to 0.
 */
fun ImageView.setImageURLRound(url: Int, radius: Int = AppUtil.dp2px(6f), isCenterCrop: Boolean = true, overrideWidth: Int = 0, overrideHeight: Int = 0, placeholder: Int = R.drawable.default_placeholder, isFromService: Boolean = false) {
  val context = this.context
  if (context != null) {
    if (isFromService || contextIsActAndNoFinish(context)) {
      var requestOptions = RequestOptions()
        .transforms(
          if (isCenterCrop) CenterCrop() else FitCenter(),
          RoundedCornersTransformation(radius, 0)
        )
        .placeholder(placeholder)
        .error(placeholder)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .dontAnimate()
      if (overrideWidth != 0 && overrideHeight != 0)
        requestOptions = requestOptions.override(overrideWidth, overrideHeight)
      Glide.with(context)
        .asBitmap()
        .load(url)
        .apply(requestOptions)
        .into(this)
    }
  }
}

/**
 * Takes an in-memory Bitmap through the same crop and rounded-corner transforms with the default
 * placeholder. It has no isFromService bypass and no retry listener.
 */
fun ImageView.setImageURLRound(resource: Bitmap, radius: Int = AppUtil.dp2px(6f), isCenterCrop: Boolean = true) {
  val context = this.context
  if (context != null) {
    if (contextIsActAndNoFinish(context)) {
      Glide.with(context)
        .asBitmap()
        .load(resource)
        .apply(
          RequestOptions()
            .placeholder(R.drawable.default_placeholder)
            .error(R.drawable.default_placeholder)
            .transforms(
              if (isCenterCrop) CenterCrop() else FitCenter(),
              RoundedCornersTransformation(radius, 0)
            )
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
        )
        .into(this)
    }
  }
}

/**
 * url 图片链接或本地文件路径
 * radius 圆角半径
 */
fun ImageView.setImageURLRoundTop(url: String?, radius: Int = AppUtil.dp2px(6f), isCenterCrop: Boolean = true) {
  // Only the top corners are rounded (CornerType.TOP). An empty url returns without touching the
  // view, so a recycled view keeps its old image.
  val context = this.context
  if (context != null) {
    if (TextUtils.isEmpty(url)) return
    var urlLast = url!!
    if (urlLast.contains("kehun.oss-cn-hangzhou.aliyuncs") && urlLast.endsWith("!shuiyin", true)) {
      LogUtil.show("之前：url:$urlLast", "shuiyin")
      // At this point url equals urlLast, so the substring is the same text without the suffix.
      urlLast = url.substring(0, urlLast.length - "!shuiyin".length)
      LogUtil.show("去水印之后：url:$urlLast", "shuiyin")
    }
    if (contextIsActAndNoFinish(context)) {
      val requestOptions = RequestOptions()
        .transforms(
          if (isCenterCrop) CenterCrop() else FitCenter(),
          RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.TOP)
        ) //圆角
        .placeholder(R.drawable.default_placeholder)
        .error(R.drawable.default_placeholder)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .dontAnimate()
      Glide.with(context)
        .asBitmap()
        .listener(getRequestListenerBitmap(this, urlLast, requestOptions, false))
        .apply(requestOptions)
        .load(getProxyUrl(context, urlLast))
        .into(this)
    }
  }
}

/**
 * url 图片链接或本地文件路径
 * radius 圆角半径
 */
fun ImageView.setImageURLRoundLeft(url: String?, radius: Int = AppUtil.dp2px(6f), isCenterCrop: Boolean = true) {
  // Same flow as setImageURLRoundTop, but the left-side corners are rounded.
  val context = this.context
  if (context != null) {
    if (TextUtils.isEmpty(url)) return
    var urlLast = url!!
    if (urlLast.contains("kehun.oss-cn-hangzhou.aliyuncs") && urlLast.endsWith("!shuiyin", true)) {
      LogUtil.show("之前：url:$urlLast", "shuiyin")
      urlLast = url.substring(0, urlLast.length - "!shuiyin".length)
      LogUtil.show("去水印之后：url:$urlLast", "shuiyin")
    }
    if (contextIsActAndNoFinish(context)) {
      val requestOptions = RequestOptions()
        .transforms(
          if (isCenterCrop) CenterCrop() else FitCenter(),
          RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.LEFT)
        ) //圆角
        .placeholder(R.drawable.default_placeholder)
        .error(R.drawable.default_placeholder)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .dontAnimate()
      Glide.with(context)
        .asBitmap()
        .listener(getRequestListenerBitmap(this, urlLast, requestOptions, false))
        .apply(requestOptions)
        .load(getProxyUrl(context, urlLast))
        .into(this)
    }
  }
}

/**
 * url 图片链接或本地文件路径
 * radius 圆角半径
 */
fun ImageView.setImageURLRoundBottom(url: String?, radius: Int = AppUtil.dp2px(6f), isCenterCrop: Boolean = true) {
  val context = this.context
  if (context != null) {
    // Same flow with the bottom corners. Everything after the context check, including the suffix
    // handling and request building, is wrapped so an exception is printed rather than thrown to
    // the caller.
    try {
      if (TextUtils.isEmpty(url)) return
      var urlLast = url!!
      if (urlLast.contains("kehun.oss-cn-hangzhou.aliyuncs") && urlLast.endsWith("!shuiyin", true)) {
        LogUtil.show("之前：url:$urlLast", "shuiyin")
        urlLast = url.substring(0, urlLast.length - "!shuiyin".length)
        LogUtil.show("去水印之后：url:$urlLast", "shuiyin")
      }
      if (contextIsActAndNoFinish(context)) {
        val requestOptions = RequestOptions()
          .transforms(
            if (isCenterCrop) CenterCrop() else FitCenter(),
            RoundedCornersTransformation(
              radius,
              0,
              RoundedCornersTransformation.CornerType.BOTTOM
            )
          ) //圆角
          .placeholder(R.drawable.default_placeholder)
          .error(R.drawable.default_placeholder)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .dontAnimate()
        Glide.with(context)
          .asBitmap()
          .listener(getRequestListenerBitmap(this, urlLast, requestOptions, false))
          .apply(requestOptions)
          .load(getProxyUrl(context, urlLast))
          .into(this)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}

/**
 * radius 圆角半径
 */
fun ImageView.setImageURLRoundTop(url: Int, radius: Int = AppUtil.dp2px(6f), isCenterCrop: Boolean = true) {
  // The resource-id variants for top, left and bottom corners load directly, without the proxy or
  // a retry listener, and swallow exceptions.
  val context = this.context
  if (context != null) {
    try {
      if (contextIsActAndNoFinish(context)) {
        Glide.with(context)
          .asBitmap()
          .load(url)
          .apply(
            RequestOptions()
              .transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(),
                RoundedCornersTransformation(
                  radius,
                  0,
                  RoundedCornersTransformation.CornerType.TOP
                )
              ) //圆角
              .placeholder(R.drawable.default_placeholder)
              .error(R.drawable.default_placeholder)
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .dontAnimate()
          )
          .into(this)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}

/**
 * radius 圆角半径
 */
fun ImageView.setImageURLRoundLeft(url: Int, radius: Int = AppUtil.dp2px(6f), isCenterCrop: Boolean = true) {
  val context = this.context
  if (context != null) {
    try {
      if (contextIsActAndNoFinish(context)) {
        Glide.with(context)
          .asBitmap()
          .load(url)
          .apply(
            RequestOptions()
              .transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(),
                RoundedCornersTransformation(
                  radius,
                  0,
                  RoundedCornersTransformation.CornerType.LEFT
                )
              ) //圆角
              .placeholder(R.drawable.default_placeholder)
              .error(R.drawable.default_placeholder)
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .dontAnimate()
          )
          .into(this)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}

/**
 * radius 圆角半径
 */
fun ImageView.setImageURLRoundBottom(url: Int, radius: Int = AppUtil.dp2px(6f), isCenterCrop: Boolean = true) {
  val context = this.context
  if (context != null) {
    try {
      if (contextIsActAndNoFinish(context)) {
        Glide.with(context)
          .asBitmap()
          .load(url)
          .apply(
            RequestOptions()
              .transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(),
                RoundedCornersTransformation(
                  radius,
                  0,
                  RoundedCornersTransformation.CornerType.BOTTOM
                )
              ) //圆角
              .placeholder(R.drawable.default_placeholder)
              .error(R.drawable.default_placeholder)
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .dontAnimate()
          )
          .into(this)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}

/**
 * 加载一个圆形的网络图片
 * url 图片链接或本地文件路径
 *
 */
fun ImageView.setCircleImageUrl(urlEmpty: String?, defaultHolder: Int = R.drawable.morentouxiang2, isFromService: Boolean = false) {
  // An empty input returns before any load, so the view keeps its previous image rather than
  // showing defaultHolder. URLs on the host checked below are first rewritten by
  // AppUtil.getWxHeaderUrl, and the result goes to setImageURLRound with radius 0, centre crop and
  // defaultHolder as the placeholder.
  val context = this.context
  if (context != null) {
    if (TextUtils.isEmpty(urlEmpty)) return
    // The context is checked here and again inside setImageURLRound. On a non-Activity context,
    // isFromService must be true for both checks to pass.
    if (isFromService || contextIsActAndNoFinish(context)) {
      val url = if (urlEmpty!!.contains("thirdwx.qlogo.cn")) AppUtil.getWxHeaderUrl(urlEmpty) else urlEmpty
      setImageURLRound(url, 0, true, 0, 0, defaultHolder, isFromService)
    }
  }
}

/**
 * 加载一个圆形的图片
 *
 */
fun ImageView.setCircleImageUrl(resource: Int, defaultHolder: Int = R.drawable.morentouxiang2) {
  // Hands the resource to the Int setImageURLRound with radius 0, centre crop and defaultHolder. A
  // non-Activity or finishing context returns early.
  val context = this.context
  if (context != null) {
    if (!contextIsActAndNoFinish(context)) return
    setImageURLRound(resource, 0, true, 0, 0, defaultHolder, false)
  }
}

/**
 * GIF图监听
 */
fun getRequestListenerDrawable(imageView: ImageView, url: String?, requestOptions: RequestOptions, isSecondRetry: Boolean = false): RequestListener<Drawable>? {
  // Returns null if the view has no context, and Glide then loads with no listener. isSecondRetry
  // selects the step: false means the failure came from the first load, true means it came from a
  // retry.
  var listener: RequestListener<Drawable>? = null
  val context = imageView.context
  if (context != null) {
    listener = object : RequestListener<Drawable> {
      // Returning true tells Glide the failure is handled, so the target does not apply the error
      // drawable for this attempt. The retry is posted to the view's queue so that it starts after
      // this callback returns.
      override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        Log.wtf("Glide", e)
        imageView.post(object : Runnable {
          override fun run() {
            if (contextIsActAndNoFinish(context)) {
              if (!isSecondRetry) {
                try {
                  // 验证url
                  var requestBuilder = if (url.isNullOrEmpty()) {
                    Glide.with(context)
                      .asDrawable()
                      .apply(requestOptions)
                  } else {
                    if (url.contains("kehun.oss-cn-hangzhou.aliyuncs") && url.endsWith("!shuiyin", true))
                      Glide.with(context)
                        .asDrawable()
                        .apply(requestOptions)
                        .listener(getRequestListenerDrawable(imageView, url, requestOptions, true))
                    else
                      Glide.with(context)
                        .asDrawable()
                        .apply(requestOptions)
                  }
                  // Local paths and non-http strings are not retried. Loading a java.net.URL
                  // fetches the address directly rather than through the proxy used by the first
                  // attempt.
                  if (!url.isNullOrEmpty() && url.startsWith("http", true))
                    requestBuilder.load(URL(url)).into(imageView)
                } catch (e: Exception) {
                  e.printStackTrace()
                }
              } else {
                //**********第三次请求处理*********
                if (!url.isNullOrEmpty()) {
                  if (url.contains("kehun.oss-cn-hangzhou.aliyuncs") && url.endsWith("!shuiyin", true)) {
                    imageView.setImageURLGif(url, false, 0, isSecondRetry = true, requestOptionsRetry = requestOptions)
                  }
                }
              }
            }
          }
        })

        return true
      }

      override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // Returning false lets Glide set the resource on the target as usual.
        return false
      }
    }
  }
  return listener
}


/**
 * 普通图片监听
 */
fun getRequestListenerBitmap(imageView: ImageView, url: String?, requestOptions: RequestOptions, isFromService: Boolean = false): RequestListener<Bitmap>? {
  // Gives one retry only. The posted request has no listener, so its failure falls to Glide's
  // normal handling with the error drawable from requestOptions.
  var listener: RequestListener<Bitmap>? = null
  val context = imageView.context
  if (context != null) {
    listener = object : RequestListener<Bitmap> {
      override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
        Log.wtf("Glide", e)
        imageView.post(object : Runnable {
          override fun run() {
            // isFromService is captured from the loader, so loads started with it can retry
            // without an Activity.
            if (isFromService || contextIsActAndNoFinish(context)) {
              try {
                // 验证url
                val requestBuilder = Glide.with(context)
                  .asBitmap()
                  .apply(requestOptions)
                if (!url.isNullOrEmpty() && url.startsWith("http", true))
                  requestBuilder.load(URL(url)).into(imageView)
              } catch (e: Exception) {
                e.printStackTrace()
              }
            }
          }
        })

        return true
      }

      override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        return false
      }
    }
  }
  return listener
}


/**
 * 是 GIF动图还是普通图片
 */
fun isGif(context: Context, url: String) : Boolean {
  // inJustDecodeBounds makes BitmapFactory read only the header and fill outMimeType and the sizes
  // without allocating pixels. A local path is tried first, then the proxy cache file of a cached
  // URL. An uncached remote URL leaves outMimeType null and yields false.
  var bitmap: Bitmap? = null
  try {
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    var isGif: Boolean
    bitmap =
      if (FileUtils.isFileExists(url)) {
        BitmapFactory.decodeFile(File(url).absolutePath, options) // 这里一点要是本地图片的绝对位置
      } else if (getUrlCached(context, url)) {
        val cacheFile = getCacheFile(context, url)
        if (cacheFile != null && cacheFile.exists())
          BitmapFactory.decodeFile(cacheFile.absolutePath, options) // 这里一点要是本地图片的绝对位置
        else null
      } else null
    // The match is case-insensitive: "image/gif" and "image/GIF" give true, and "image/png" gives
    // false.
    isGif = options.outMimeType != null && options.outMimeType.contains("gif", true)
    return isGif
  } catch (e: Exception) {
    e.printStackTrace()
    return false
  } finally {
    if (bitmap != null && !bitmap.isRecycled) bitmap.recycle()
  }
}

/**
 * 是 GIF动图还是普通图片，并回调宽高
 */
fun getIsGifWH(context: Context, url: String, callBack: GifCallBack) {
  // Each branch reports through callBack, with (false, 0, 0) where the type or size is unknown.
  // One options object is shared by every branch, including the Glide target below. On the
  // download path the callback fires later on the main thread, after this function has returned.
  var bitmap: Bitmap? = null
  val options = BitmapFactory.Options()
  options.inJustDecodeBounds = true
  try {
    if (FileUtils.isFileExists(url)) {
      bitmap = BitmapFactory.decodeFile(File(url).absolutePath, options)
      val isGif = options.outMimeType != null && options.outMimeType.contains("gif", true)
      // A failed header decode leaves outWidth and outHeight at -1. A file BitmapFactory cannot
      // read therefore falls through to the thumbnail from AppUtilJava.getVideoInfo, whose size is
      // reported with isGif false. With no thumbnail, the decoded isGif is reported with 0 by 0.
      if (options.outWidth >= 0 && options.outHeight >= 0) {
        callBack.gifCallback(isGif, options.outWidth, options.outHeight)
      } else {
        val videoInfo = AppUtilJava.getVideoInfo(context, url)
        if (!videoInfo.thumbPath.isNullOrEmpty()) {
          // The same options object is reused, so the thumbnail's bounds overwrite the earlier -1
          // values.
          bitmap = BitmapFactory.decodeFile(videoInfo.thumbPath, options)
          callBack.gifCallback(false, options.outWidth, options.outHeight)
        }
        else callBack.gifCallback(isGif, 0, 0)
      }
    } else if (getUrlCached(context, url)) {
      val cacheFile = getCacheFile(context, url)
      if (cacheFile != null && cacheFile.exists()) {
        bitmap = BitmapFactory.decodeFile(cacheFile.absolutePath, options) // 这里一点要是本地图片的绝对位置
        val isGif = options.outMimeType != null && options.outMimeType.contains("gif", true)
        callBack.gifCallback(isGif, options.outWidth, options.outHeight)
      } else {
        callBack.gifCallback(false, 0, 0)
      }
    } else if (context is Activity) {
      context.runOnUiThread(object : Runnable {
        override fun run() {
          if (contextIsActAndNoFinish(context)) {
            Glide.with(context)
              .asFile()
              .load(getProxyUrl(context, url))
              .into(object : SimpleTarget<File>() {
                // This runs after the outer finally has finished, so it recycles its own bitmap
                // variable.
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                  var bitmap: Bitmap? = null
                  try {
                    bitmap = BitmapFactory.decodeFile(resource.absolutePath, options)
                    val isGif = options.outMimeType != null && options.outMimeType.contains("gif", true)
                    callBack.gifCallback(isGif, options.outWidth, options.outHeight)
                  } catch (e: Exception) {
                    e.printStackTrace()
                    callBack.gifCallback(false, 0, 0)
                  } finally {
                    bitmap?.let { if (!it.isRecycled) it.recycle() }
                  }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                  callBack.gifCallback(false, 0, 0)
                }
              })
          } else {
            callBack.gifCallback(false, 0, 0)
          }
        }
      })
    } else {
      callBack.gifCallback(false, 0, 0)
    }
  } catch (e: Exception) {
    e.printStackTrace()
    callBack.gifCallback(false, 0, 0)
  } finally {
    bitmap?.let { if (!it.isRecycled) it.recycle() }
  }
}

/**
 * Only an Activity that is neither finishing nor destroyed passes. Application and service
 * contexts always return false, so loaders without the isFromService bypass never start for them.
 */
fun contextIsActAndNoFinish(context: Context) :Boolean {
  if (context is Activity && !context.isFinishing && !context.isDestroyed) return true
  return false
}

/**
 * Local files count as cached. For a remote URL the proxy's isCached decides. When it returns
 * false, a file in the StorageUtils2 cache directory named with the URL's MD5 plus ".download" is
 * deleted if present. Deletion errors are printed and do not change the result.
 */
fun getUrlCached(context: Context, url: String?) : Boolean{
  if (url.isNullOrEmpty()) return false
  if (FileUtils.isFileExists(url)) return true
  val isCache = getProxy(context).isCached(url)
  LogUtil.show("#######url:$url#######isCache:$isCache", "proxy")
  if (!isCache) {
    try {
      val cacheFileDownLoad = getCacheFileDownLoad(context, url)
      LogUtil.show("#######file:${cacheFileDownLoad?.name}", "proxy")
      if (cacheFileDownLoad != null && cacheFileDownLoad.exists()) {
        val deleteCacheFile = cacheFileDownLoad.delete()
        LogUtil.show("#######deleteCacheFile:$deleteCacheFile", "proxy")
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
  return isCache
}
fun getProxy(context: Context) : HttpProxyCacheServer {
  // Calls ExecutorObj.newProxy with the application context, so an Activity passed in is not
  // handed to the proxy.
  return ExecutorObj.newProxy(context.applicationContext)
}

/**
 * Returns "" for empty input and returns a local path unchanged. A URL containing
 * getOssVodWithUrl() (case-insensitive) is also returned unchanged, and any other URL gets the
 * proxy's URL for it.
 */
fun getProxyUrl(context: Context, url: String?) : String {
  if (url.isNullOrEmpty()) return ""
  if (FileUtils.isFileExists(url)) {
    LogUtil.show("本地已存在#######url:$url", "proxy")
    return url?:""
  }
  if (url.contains(getOssVodWithUrl(), true)) {
    LogUtil.show("#######getProxyUrl: contains(getOssVodWithUrl())    url:$url", "proxy")
    return url
  } else {
    return getProxy(context).getProxyUrl(url).also {
      LogUtil.show("#######getProxyUrl:$it   url:$url", "proxy")
    }
  }
}

/**
 * A local path maps to itself. Otherwise the expected cache file is the Md5FileNameGenerator name
 * inside StorageUtils2's cache directory, and it may not exist, so callers check exists().
 */
fun getCacheFile(context: Context, url: String?) : File? {
  if (url.isNullOrEmpty()) return null
  return if (FileUtils.isFileExists(url)) File(url)
  else File(
    StorageUtils2.getIndividualCacheDirectory(context),
    Md5FileNameGenerator().generate(url)
  )
}

/**
 * Same name with ".download" appended. getUrlCached uses it to find and delete the leftover file
 * for an uncached URL.
 */
fun getCacheFileDownLoad(context: Context, url: String?) : File? {
  if (url.isNullOrEmpty()) return null
  return File(
    StorageUtils2.getIndividualCacheDirectory(context),
    Md5FileNameGenerator().generate(url) + ".download"
  )
}
