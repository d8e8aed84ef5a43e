/*
 * Frame layout that inflates an avatar layout into itself and exposes its circular image and a
 * small tip image. Inflation runs once from the init block, whichever constructor overload is
 * used. After that, every setter and getter looks its child up by id on each call.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.image.setCircleImageUrl

/**
 * 头像底部小红点 带图片，或者不带图片
 */
class HeaderWithViewLayout @JvmOverloads constructor(
        mContext: Context, attributeSet: AttributeSet? = null
) : FrameLayout(mContext, attributeSet) {

    private lateinit var view: View

    init {
        init(mContext)
    }

    private fun init(mContext: Context) {
        view = LayoutInflater.from(mContext)
                .inflate(
                        R.layout.view_header_with_view_layout, this
                )
        // Since inflate attaches to this as root, it returns this layout itself, so these params
        // are set on HeaderWithViewLayout rather than on the inflated child.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Both overloads look up the same child by id and differ only in taking a url string or a
     * resource id, each with defaultHolder passed along.
     */
    fun setHeadIcon(url: String?, defaultHolder: Int = R.drawable.morentouxiang2) {
        findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(url, defaultHolder)
    }

    fun setHeadIcon(resource: Int, defaultHolder: Int = R.drawable.morentouxiang2) {
        findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(resource, defaultHolder)
    }

    fun getCircleImage(): CircleImageView = findViewById(R.id.header_icon_img)
    /**
     * Property form of getCircleImage; the JvmName keeps its Java getter from clashing with the
     * getCircleImage function of the same signature.
     */
    val circleImage: CircleImageView @JvmName("circleImageProperty") get() = getCircleImage()
    fun getCircleTipImg(): ImageView = findViewById(R.id.header_icon_tip_img)
}
