/*
 * Builds a banner: a ViewPager of image pages plus a row of indicator dots and optional tip texts,
 * all inflated from view_banner. initViewTop pads the item list for looping, then hands it to a
 * ViewPageSlideUtil with a listener that creates each page and each dot. It installs that helper's
 * adapter on the pager and stores the helper. The helper is kept in a field so that cancelRunnable
 * and postRunnable can reach it later. The other methods look up child views by id and restyle
 * them or return them.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.support.v4.view.ViewPager

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.pagetrans.ViewPageSlideUtil

import java.util.ArrayList

class LayoutBanner @JvmOverloads constructor(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {
    private lateinit var view: View

    /**
     * Null until initViewTop has run. Until then, cancelRunnable and postRunnable do nothing.
     */
    private var viewPageSlideUtil: ViewPageSlideUtil? = null

    init {
        init(mContext)
    }

    private fun init(mContext: Context) {
        // inflate with a root attaches the layout and returns that root, so view is this banner
        // itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.view_banner, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun cancelRunnable() {
        viewPageSlideUtil?.cancelRunnable()
    }

    fun postRunnable() {
        viewPageSlideUtil?.postRunnable()
    }

    fun setPointGravity(gravity: Int) {
        val linearLayout = findViewById<LinearLayout>(R.id.point_parent_layout)
        linearLayout.gravity = gravity
    }

    fun getPointParentLayout(): View {
        val linearLayout = findViewById<LinearLayout>(R.id.point_parent_layout)
        return linearLayout
    }

    fun setPointLayoutMargin(left: Int, top: Int, right: Int, bottom: Int) {
        val linearLayout = findViewById<LinearLayout>(R.id.point_parent_layout)
        linearLayout.viewSetLayoutParamsMarginFrame(left = left, top = top, right = right, bottom = bottom)
    }

    fun getNumTipText(): TextViewApp {
        val viewApp = findViewById<TextViewApp>(R.id.num_tip_text_banner)
        return viewApp
    }

    val pointParentLayout: View @JvmName("pointParentLayoutProperty") get() = getPointParentLayout()
    val numTipText: TextViewApp @JvmName("numTipTextProperty") get() = getNumTipText()

    fun setNumTipTextMargin(left: Int, top: Int, right: Int, bottom: Int) {
        val viewApp = findViewById<TextViewApp>(R.id.num_tip_text_banner)
        viewApp.viewSetLayoutParamsMarginFrame(left = left, top = top, right = right, bottom = bottom)
    }

    /**
     * Shows tipText on the beijingqiang_tip_text view. It also gives point_bg_layout a rounded
     * background with 8dp horizontal and 2dp vertical padding.
     */
    fun setShowBjqTip(tipText: String) {
        findViewById<TextViewApp>(R.id.beijingqiang_tip_text).text = tipText
        findViewById<TextViewApp>(R.id.beijingqiang_tip_text).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.point_bg_layout).setBackgroundResource(R.drawable.stroke_gray_bg_black_alpha_corner_big)
        val leftRightPadding = StringUtil.dp2px(8f)
        val topBottomPadding = StringUtil.dp2px(2f)
        findViewById<LinearLayout>(R.id.point_bg_layout).setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding)
    }

    interface BannerClickListener {
        fun bannerClick(info: KindInfoBean, position: Int, view: View)
    }

    /**
     * Mutates mListBanner in place, so the caller's list grows by two when it has more than one
     * item. width and height go to the image loader as override sizes. radius, isCenterCrop and
     * showViewMask apply to every page, and margin is the left margin of each dot.
     */
    fun initViewTop(mContext: BaseActivity, mListBanner: ArrayList<KindInfoBean>, width: Int, height: Int, listener: BannerClickListener, isCenterCrop: Boolean = true, radius: Int = AppUtil.dp2px(4f), showViewMask: Boolean = false, isLoop: Boolean = true, isSetPageTrans: Boolean = false, size: Int = AppUtil.dp2px(6f), margin: Int = AppUtil.dp2px(6f)) {
        // Stops any auto-slide of a helper from an earlier call before that helper is replaced
        // below.
        cancelRunnable()
        // Pad both ends with the opposite edge item so the pager can loop
        if (mListBanner.size > 1) {
            // For [A, B, C], this gives [C, A, B, C]. Index 1 is now A, so the next line gives [C,
            // A, B, C, A]. A list of zero or one item is left unpadded.
            mListBanner.add(0, mListBanner[mListBanner.size - 1])
            mListBanner.add(mListBanner.size, mListBanner[1])
        }
        val viewPageSlideUtil = ViewPageSlideUtil(mContext, findViewById(R.id.viewpager_main_top), mListBanner, object : ViewPageSlideUtil.AddViewListener {
            // The dot at index equal to lastPosition is 8dp and selected, and every other dot is
            // 6dp. This matches the sizes selectPointParams sets when the selection moves.
            override fun initPointParams(index: Int, lastPosition: Int): ImageView {
                val imageView = ImageView(mContext)
                imageView.setBackgroundResource(R.drawable.viewpager_point_selector)
                val layoutParams = if (index == lastPosition) {
                    LinearLayout.LayoutParams(AppUtil.dp2px(8f), AppUtil.dp2px(8f))
                } else {
                    LinearLayout.LayoutParams(AppUtil.dp2px(6f), AppUtil.dp2px(6f))
                }
                imageView.isSelected = (index == lastPosition)
                layoutParams.leftMargin = margin
                imageView.layoutParams = layoutParams
                return imageView
            }

            // Edits the given params in place and returns the same object.
            override fun selectPointParams(params: ViewGroup.LayoutParams, isSelect: Boolean): ViewGroup.LayoutParams {
                if (isSelect) {
                    params.width = AppUtil.dp2px(8f)
                    params.height = AppUtil.dp2px(8f)
                } else {
                    params.width = AppUtil.dp2px(6f)
                    params.height = AppUtil.dp2px(6f)
                }
                return params
            }

            override fun addView(position: Int): View {
                // position indexes the padded list, so the copies at both ends build their own
                // views from the same bean.
                val cloneInfo = mListBanner[position]
                val view = LayoutInflater.from(mContext).inflate(R.layout.view_item_banner, null)
                // Any non-zero isAdvert shows the ad tip.
                view.findViewById<TextViewApp>(R.id.text_ad_tip).visibility = if (cloneInfo.isAdvert != 0)
                    View.VISIBLE
                else
                    View.GONE
                // With no url, the image is loaded from imgResources without a placeholder.
                // Otherwise url is loaded with default_placeholder.
                if (cloneInfo.url.isNullOrEmpty()) {
                    view.findViewById<ImageView>(R.id.image_banner).setImageURLRound(cloneInfo.imgResources, radius = radius, isCenterCrop = isCenterCrop, overrideWidth = width, overrideHeight = height)
                } else {
                    view.findViewById<ImageView>(R.id.image_banner).setImageURLRound(cloneInfo.url, radius, isCenterCrop, width, height, R.drawable.default_placeholder)
                }

                view.findViewById<View>(R.id.view_banner_top).visibility = if (showViewMask) View.VISIBLE else View.GONE
                view.findViewById<TextViewApp>(R.id.text_banner).text = cloneInfo.name
                view.findViewById<ImageView>(R.id.image_banner).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Clicks that isFastClick reports as too quick are dropped. The listener
                        // receives the padded-list position, not the caller's original index.
                        if (AppUtil.isFastClick()) return
                        listener.bannerClick(cloneInfo, position, view.findViewById(R.id.image_banner))
                    }
                })
                return view
            }
        }, findViewById(R.id.point_layout_main_top))
        // The adapter must be on the pager before setPoint runs. The helper is stored last, so the
        // runnable methods reach only a fully set up helper.
        val myPagerAdapter = viewPageSlideUtil.SlideViewPagerAdapter()
        findViewById<ViewPager>(R.id.viewpager_main_top).adapter = myPagerAdapter
        viewPageSlideUtil.setPoint(isLoop, isSetPageTrans)
        this.viewPageSlideUtil = viewPageSlideUtil
    }

}
