/*
 * Shows a chat location message and can hand it to an external map app. newInstance packs the
 * coordinates and a SearchAddressEvent into the intent, substituting an empty event for null.
 * initView reads them back, fills the name, address and coordinate texts, and wires the open-map
 * button. openMap builds one of two geo: URIs, depending on whether initView found non-zero
 * coordinates.
 */
package cyvevel.hzy.app.chat

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

/**
 * 查看位置消息：显示地点名称、详细地址和坐标；"在地图中打开" 把坐标交给设备上的地图应用（geo: 链接）。
 */
class ShowMapAddressActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity, latitude: Double, longitude: Double, addressInfo: SearchAddressEvent?) {
            mContext.startActivity(Intent(mContext, ShowMapAddressActivity::class.java)
                    .putExtra("latitude", latitude)
                    .putExtra("longitude", longitude)
                    .putExtra("addressInfo", addressInfo ?: SearchAddressEvent()))
        }
    }

    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * Stays as the empty default when the intent has no addressInfo extra or the extra is of
     * another type.
     */
    private var addressInfo = SearchAddressEvent()

    override fun getLayoutId(): Int = R.layout.chat_activity_show_map_address

    override fun getEmptyLayout(): View? = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        latitude = intent.getDoubleExtra("latitude", 0.0)
        longitude = intent.getDoubleExtra("longitude", 0.0)
        (intent.getSerializableExtra("addressInfo") as? SearchAddressEvent)?.let { addressInfo = it }

        findViewById<LayoutHeader>(R.id.layout_header).setTitle("位置信息")
        // The place name falls back to the area, then the city, when the message carries none.
        findViewById<TextViewApp>(R.id.address_name_text).text = when {
            // Example: an empty name with the area set shows the area. When the name and area are
            // both null or empty, the city value is used even if it is also empty.
            !addressInfo.addressName.isNullOrEmpty() -> addressInfo.addressName
            !addressInfo.addressArea.isNullOrEmpty() -> addressInfo.addressArea
            else -> addressInfo.addressCity
        }
        findViewById<TextViewApp>(R.id.address_detail_text).text = addressInfo.address
        // 0,0 means the picked place had no coordinates (only the located district has them).
        val hasLocation = latitude != 0.0 || longitude != 0.0
        findViewById<TextViewApp>(R.id.address_location_text).text = if (hasLocation) "纬度 $latitude  经度 $longitude" else "暂无坐标"
        findViewById<TextViewApp>(R.id.open_map_text).setOnClickListener {
            // Ignores rapid repeat taps so the map app is not launched twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            openMap(hasLocation)
        }
    }

    /**
     * With coordinates the geo link points at them and labels them with the name; without, it
     * searches for the address text.
     */
    private fun openMap(hasLocation: Boolean) {
        // The search text prefers the detailed address and falls back to the place name. With both
        // null, the query is empty.
        val query = if (!addressInfo.address.isNullOrEmpty()) addressInfo.address else addressInfo.addressName
        // Example: latitude 31.2 and longitude 121.5 give geo:31.2,121.5?q=31.2,121.5(name).
        // Uri.encode escapes the name, so spaces, parentheses or Chinese text do not break the
        // query. The geo:0,0?q= form asks the map app to search by text instead.
        val uri = if (hasLocation) "geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode(addressInfo.addressName ?: "")})"
        else "geo:0,0?q=${Uri.encode(query ?: "")}"
        val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // resolveActivity returns null when no installed app handles the link. Checking first
        // avoids the ActivityNotFoundException that startActivity would throw.
        if (mapIntent.resolveActivity(packageManager) != null) {
            startActivity(mapIntent)
        } else {
            showToast(mContext, "未找到可用的地图应用")
        }
    }
}
