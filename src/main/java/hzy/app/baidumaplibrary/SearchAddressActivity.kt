/*
 * Builds a list of addresses to pick from, using the stored last location and the province → city
 * → district table that OptionData loads. The tapped entry is posted on the default EventBus, then
 * the page closes. Every text change clears and refills mList, and the adapter reads mList
 * directly, so a row's position is also its index in mList. The city to list comes from the launch
 * extra, or from the stored location when that is empty.
 */
package hzy.app.baidumaplibrary

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLocationDesc
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getProvinceLocation
import hzy.app.networklibrary.view.LayoutHeader
import org.greenrobot.eventbus.EventBus

/**
 * 选择位置（发位置消息、发布动态时用）。
 * 列表：最近一次定位的位置，加上该城市的区县（assets 的 addr.json）；输入关键字时在全部省市区里查找。
 * 点选后发出 SearchAddressEvent 并关闭页面。只有定位所在的区县带坐标，其余坐标为 0。
 */
class SearchAddressActivity : BaseActivity() {

    companion object {
        /**
         * @param city 列出这个城市的区县；为空时用定位的城市
         */
        fun newInstance(mContext: Activity, city: String) {
            val intent = Intent(mContext, SearchAddressActivity::class.java)
            intent.putExtra("city", city)
            mContext.startActivity(intent)
        }
    }

    private var city = ""
    private var currentAddress: SearchAddressEvent? = null
    private val mList = ArrayList<SearchAddressEvent>()
    private lateinit var mAdapter: AddressAdapter

    override fun getLayoutId(): Int {
        return R.layout.map_activity_search_address
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun initView() {
        // The located city may itself be empty. In that case an empty keyword lists no district
        // rows, because isSameCity never matches an empty name.
        city = intent.getStringExtra("city") ?: ""
        if (city.isEmpty()) {
            city = getCityLocation(mContext)
        }
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(getString(R.string.map_search_address_title))
        mAdapter = AddressAdapter()
        val listView = findViewById<ListView>(R.id.address_list)
        listView.adapter = mAdapter
        listView.setOnItemClickListener { _, _, position, _ ->
            if (AppUtil.isFastClick()) {
                return@setOnItemClickListener
            }
            AppUtil.hideInput(mContext)
            // Posts the very SearchAddressEvent held in mList.
            EventBus.getDefault().post(mList[position])
            finish()
        }
        findViewById<EditText>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                searchAddress(s?.toString()?.trim() ?: "")
            }
        })
        // Computed once, so location updates made while the page is open do not change the current
        // row.
        currentAddress = initCurrentAddress()
        searchAddress("")
    }

    /**
     * 关键字为空：定位位置 + 城市的区县；否则在全部省市区里按名字查找
     */
    private fun searchAddress(keyword: String) {
        mList.clear()
        // Called on every search, before OptionData.areaList1 is read.
        OptionData.getAreaList(mContext)
        val current = currentAddress
        // The current row matches on name plus joined address; for example, the keyword 天河 matches
        // 广东省广州市天河区.
        if (current != null && (keyword.isEmpty() || "${current.addressName}${current.address}".contains(keyword))) {
            mList.add(current)
        }
        for (provinceArea in OptionData.areaList1) {
            for (cityArea in provinceArea.child) {
                // Only the empty-keyword case restricts rows to one city. With a keyword every
                // city is scanned, so results can come from several provinces.
                if (keyword.isEmpty() && !isSameCity(cityArea.name ?: "", city)) {
                    continue
                }
                for (districtArea in cityArea.child) {
                    val address = createAddress(provinceArea.name ?: "", cityArea.name ?: "", districtArea.name ?: "")
                    // Matches on the joined text, so a keyword naming a province or city lists all
                    // of its districts. The located district can show twice: once as the current
                    // row and once from the table.
                    if (keyword.isEmpty() || "${address.address}".contains(keyword)) {
                        mList.add(address)
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 最近一次定位的结果，没有定位过时为 null
     */
    private fun initCurrentAddress(): SearchAddressEvent? {
        val latitude = getLatitude(mContext)
        val longitude = getLongitude(mContext)
        val cityLocation = getCityLocation(mContext)
        // Treated as never located only when the city is empty and both coordinates are exactly
        // 0.0.
        if (cityLocation.isEmpty() && latitude == 0.0 && longitude == 0.0) {
            return null
        }
        val province = getProvinceLocation(mContext)
        val district = getDistrictLocation(mContext)
        val desc = getLocationDesc(mContext)
        val event = SearchAddressEvent()
        event.addressProvince = province
        event.addressCity = cityLocation
        event.addressArea = district
        event.address = joinAddress(province, cityLocation, district)
        // The name falls back from the location description (skipped when empty or when it is the
        // 定位中... placeholder) to the district, and then to the city.
        event.addressName = if (desc.isNotEmpty() && desc != "定位中...") desc else if (district.isNotEmpty()) district else cityLocation
        event.latitude = latitude
        event.longitude = longitude
        return event
    }

    private fun createAddress(province: String, cityName: String, district: String): SearchAddressEvent {
        val event = SearchAddressEvent()
        event.addressProvince = province
        event.addressCity = cityName
        event.addressArea = district
        event.address = joinAddress(province, cityName, district)
        event.addressName = district
        // 只有定位所在的区县知道坐标
        if (isSameCity(cityName, getCityLocation(mContext)) && district == getDistrictLocation(mContext)) {
            event.latitude = getLatitude(mContext)
            event.longitude = getLongitude(mContext)
        }
        return event
    }

    /**
     * 直辖市的省、市同名，只写一次
     */
    private fun joinAddress(province: String, cityName: String, district: String): String {
        // Example: 北京市, 北京市, 朝阳区 gives 北京市朝阳区, while 广东省, 广州市, 天河区 keeps all three parts.
        return (if (province == cityName) "" else province) + cityName + district
    }

    /**
     * "北京" 与 "北京市" 视为同一城市
     */
    private fun isSameCity(name1: String, name2: String): Boolean {
        if (name1.isEmpty() || name2.isEmpty()) {
            return false
        }
        // Only one trailing 市 is stripped from each side. Empty names never match, not even each
        // other.
        return name1.removeSuffix("市") == name2.removeSuffix("市")
    }

    private inner class AddressAdapter : BaseAdapter() {
        override fun getCount(): Int = mList.size

        override fun getItem(position: Int): Any = mList[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView
                    ?: LayoutInflater.from(parent.context).inflate(R.layout.map_item_search_address, parent, false)
            val info = mList[position]
            view.findViewById<TextView>(R.id.address_name_text).text = info.addressName
            // The identity check marks only the current-location object with the prefix, not a
            // table entry whose fields are equal.
            view.findViewById<TextView>(R.id.address_detail_text).text =
                    if (info === currentAddress) getString(R.string.map_current_location) + " " + info.address else info.address
            return view
        }
    }
}
