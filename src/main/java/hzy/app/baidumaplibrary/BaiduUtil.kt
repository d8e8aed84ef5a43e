/*
 * Gets the device position from the Baidu location SDK and turns each result into a
 * RefreshLocation event on the default EventBus. initLocation configures and starts a
 * LocationClient with whatever listener it is given, and LocationListener is such a listener,
 * built from an Activity and up to two TextViews. On a GPS or network fix it stores coordinates
 * and region names through the networklibrary setters, reads some of them back and posts them. Any
 * other result type posts a failure event with zero coordinates, and subscribers get the TextViews
 * inside the event.
 */
package hzy.app.baidumaplibrary

import android.app.Activity
import android.widget.TextView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getCity
import hzy.app.networklibrary.util.getDistrict
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getProvince
import hzy.app.networklibrary.util.setCity
import hzy.app.networklibrary.util.setCityLocation
import hzy.app.networklibrary.util.setDistrict
import hzy.app.networklibrary.util.setDistrictLocation
import hzy.app.networklibrary.util.setLatitude
import hzy.app.networklibrary.util.setLocationDesc
import hzy.app.networklibrary.util.setLongitude
import hzy.app.networklibrary.util.setProvince
import hzy.app.networklibrary.util.setProvinceLocation
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

class BaiduUtil {
    /**
     * @param listener 注册监听函数
     */
    fun initLocation(listener: BDAbstractLocationListener?): LocationClient {
        //        定位初始化
        val mLocationClient = LocationClient(App.instance())
        //        注册监听函数
        mLocationClient.registerLocationListener(listener)
        //        通过LocationClientOption设置LocationClient相关参数
        val option = LocationClientOption()
//        设置 是否需要周边地点数据
        option.setIsNeedLocationPoiList(true)
//        设置 是否需要地址描述
        option.setIsNeedLocationDescribe(true)
//        设置 是否需要地址信息
        option.setIsNeedAddress(true)

//        设置返回经纬度坐标类型
//        gcj02：国测局坐标；
//        bd09ll：百度经纬度坐标；
//        bd09：百度墨卡托坐标；
        option.setCoorType("bd09ll")

//        设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(1800 * 1000)

//        设置是否使用gps
        option.setOpenGps(true)

//        设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(false)
        //        设置定位模式：高精度
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy

        //        配置定位相关参数
        mLocationClient.setLocOption(option)

        //        开始定位
        mLocationClient.start()
        return mLocationClient
    }

    /**
     * The Activity and views are held through WeakReference so a pending callback does not keep
     * them reachable; once the Activity is collected, results are dropped and no event is posted.
     */
    class LocationListener(activity: Activity, addressTipText: TextView?, addressTipTextCity: TextView?) : BDAbstractLocationListener() {

        private val weakReference: WeakReference<Activity>
        private val weakReferenceAddressTip: WeakReference<TextView?>
        private val weakReferenceAddressTipCity: WeakReference<TextView?>

        override fun onReceiveLocation(location: BDLocation?) {
            val activity: Activity? = weakReference.get()
            if (activity == null || location == null) return
            LogUtil.show(activity.getString(R.string.app_name) + "===返回码===========" + location.locType, "address")
            // Only GPS and network fix types count as success; every other locType goes to the
            // failure branch below.
            if (location.locType == BDLocation.TypeGpsLocation ||
                    location.locType == BDLocation.TypeNetWorkLocation) {
                val latitude: Double = location.latitude //获取纬度信息
                val longitude: Double = location.longitude //获取经度信息
                val address: com.baidu.location.Address? = location.address
                LogUtil.show(activity.getString(R.string.app_name) + "======纬度====" + latitude
                        + "==============经度====" + longitude + "========返回码===========" + location.locType
                        + "====" + location.addrStr
                        + "===" + address?.province + "---"
                        + address?.city + "--"
                        + address?.district + '-'
                        + address?.street + '-'
                        + location.locationDescribe + "----"
                        + location.locTypeDescription, "address")
                setLatitude(activity, latitude)
                setLongitude(activity, longitude)
                setLocationDesc(activity, if (location.locationDescribe == null) "" else location.locationDescribe)
                // With no Address object nothing is posted for a successful fix, although
                // coordinates and description were already stored above.
                if (address != null) {
                    var addressDetailed = ""
                    // The *Location setters run on every fix that has both province and city, but
                    // the plain province, city and district are written only when one of the
                    // stored values is empty. Example: with X, Y and W all stored, a fix in city Z
                    // leaves the stored city as Y while the city location becomes Z.
                    if (!address.province.isNullOrEmpty() && !address.city.isNullOrEmpty()) {
                        setProvinceLocation(activity, address.province?:"")
                        setCityLocation(activity, address.city?:"")
                        setDistrictLocation(activity, address.district?:"")
                        if (getProvince(activity)!!.isEmpty()
                                || getCity(activity)!!.isEmpty()
                                || getDistrict(activity)!!.isEmpty()
                        ) {
                            setProvince(activity, address.province?:"")
                            setCity(activity, address.city?:"")
                            setDistrict(activity, address.district?:"")
                        }
                        // Example: province A, city B, null district and street C give ABC;
                        // without both province and city the address stays empty.
                        addressDetailed = address.province + address.city + (address.district ?: "") + (address.street ?: "")
                    }
                    val refreshLocation = RefreshLocation()
                    // Coordinates are read back through the getters instead of taken from the fix,
                    // and both city fields come from the stored city, not from address.city.
                    refreshLocation.latitude = getLatitude(activity)
                    refreshLocation.longitude = getLongitude(activity)
                    refreshLocation.address = addressDetailed
                    refreshLocation.addressCity = getCity(activity)
                    refreshLocation.city = getCity(activity)
                    refreshLocation.area = getDistrict(activity)
                    refreshLocation.addressTipText = weakReferenceAddressTip.get()
                    refreshLocation.addressTipTextCity = weakReferenceAddressTipCity.get()
                    refreshLocation.addressDesc = location.locationDescribe ?: ""
                    EventBus.getDefault().post(refreshLocation)
                }
            } else {
                LogUtil.show("定位失败")
                // The failure event carries 0.0 coordinates, an empty address and the failure text
                // in addressDesc and addressCity, while city and area still come from the stored
                // values.
                val refreshLocation = RefreshLocation()
                refreshLocation.latitude = 0.toDouble()
                refreshLocation.longitude = 0.toDouble()
                refreshLocation.address = ""
                refreshLocation.addressTipText = weakReferenceAddressTip.get()
                refreshLocation.addressDesc = "定位失败"
                refreshLocation.addressCity = "定位失败"
                refreshLocation.city = getCity(activity)
                refreshLocation.area = getDistrict(activity)
                refreshLocation.addressTipTextCity = weakReferenceAddressTipCity.get()
                EventBus.getDefault().post(refreshLocation)
            }
        }

        init {
            weakReference = WeakReference<Activity>(activity)
            weakReferenceAddressTip = WeakReference<TextView?>(addressTipText)
            weakReferenceAddressTipCity = WeakReference<TextView?>(addressTipTextCity)
        }
    }

    /**
     * Event posted on the default EventBus by LocationListener; the two TextViews are null when
     * none were given or they were already collected.
     */
    class RefreshLocation {
        var latitude: Double = 0.0
        var longitude: Double = 0.0
        var address: String = "" //详细地址
        var addressDesc: String = "" //地址描述
        var addressCity: String = "" //地址城市
        var city: String = ""
        var area: String = ""
        var addressTipText: TextView? = null
        var addressTipTextCity: TextView? = null
    }

    class RefreshLocation2
}
