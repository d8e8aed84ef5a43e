package hzy.app.networklibrary.util.image

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * 四角圆角变换。radius 为 0 时原样返回，不再另建位图
 */
class RoundedCornersTransformation2(private val radius: Int, private val margin: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        if (radius <= 0 && margin <= 0) return toTransform
        val width = toTransform.width
        val height = toTransform.height
        val config = toTransform.config ?: Bitmap.Config.ARGB_8888
        val bitmap = pool.get(width, height, config)
        bitmap.setHasAlpha(true)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val right = (width - margin).toFloat()
        val bottom = (height - margin).toFloat()
        canvas.drawRoundRect(RectF(margin.toFloat(), margin.toFloat(), right, bottom), radius.toFloat(), radius.toFloat(), paint)
        canvas.setBitmap(null)
        return bitmap
    }

    override fun equals(other: Any?): Boolean {
        return other is RoundedCornersTransformation2 && other.radius == radius && other.margin == margin
    }

    override fun hashCode(): Int {
        return ID.hashCode() + radius * 10000 + margin * 100
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((ID + radius + margin).toByteArray(CHARSET))
    }

    override fun toString(): String {
        return "RoundedCornersTransformation2(radius=$radius, margin=$margin)"
    }

    companion object {
        private const val ID = "hzy.app.networklibrary.util.image.RoundedCornersTransformation2"
    }
}
