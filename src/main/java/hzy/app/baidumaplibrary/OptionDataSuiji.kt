/*
 * Instance-scoped version of the area data in OptionData that shuffles the order of the first
 * level. getAreaList parses addr.json, shuffles the top-level list, and then derives the second
 * and third levels from the shuffled order, so the parallel indices still match. The two
 * HasCurrent builders depend on getAreaList in the same way and prepend a "不限" or "不选" placeholder
 * at index 0 of every level. Because the state lives in the instance, each new object reads and
 * parses the asset again and gets its own random order.
 */
package hzy.app.baidumaplibrary

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.base.BaseActivity
import java.util.Collections

/**
 * 随机乱序的
 */
class OptionDataSuiji {

    /**
     * Cached per instance. Because the lists are filled only while empty, an instance keeps the
     * same shuffled order for its whole lifetime.
     */
    val areaList1 = ArrayList<Area>()
    val areaList2 = ArrayList<ArrayList<Area>>()
    val areaList3 = ArrayList<ArrayList<ArrayList<Area>>>()

    val areaList1HasCurrent = ArrayList<Area>()
    val areaList2HasCurrent = ArrayList<ArrayList<Area>>()
    val areaList3HasCurrent = ArrayList<ArrayList<ArrayList<Area>>>()

    val areaList1HasCurrentBuxuan = ArrayList<Area>()
    val areaList2HasCurrentBuxuan = ArrayList<ArrayList<Area>>()
    val areaList3HasCurrentBuxuan = ArrayList<ArrayList<ArrayList<Area>>>()

    /************************获取地址数据***************************/
    /**
     * 从assets的json里面获取数据，并添加到3个list中去
     */
    fun getAreaList(mContext: BaseActivity) {
        if (areaList1.isEmpty() && areaList2.isEmpty() && areaList3.isEmpty()) {
            val jsonStr = StringBuilder()
            val inStream = mContext.assets.open("addr.json")
            inStream.bufferedReader().use {
                it.lineSequence().forEach { line ->
                    jsonStr.append(line)
                }
            }
            areaList1.addAll(Gson().fromJson<ArrayList<Area>>(jsonStr.toString(), object : TypeToken<ArrayList<Area>>() {}.type))
            //乱序
            Collections.shuffle(areaList1)
            for (bean1 in areaList1) {
                areaList2.add(bean1.child)
                val list3 = ArrayList<ArrayList<Area>>()
                for (bean2 in bean1.child) {
                    list3.add(bean2.child)
                }
                areaList3.add(list3)
            }
        }
    }

    fun getAreaListHasCurrent(mContext: BaseActivity) {
        if (areaList1HasCurrent.isEmpty() && areaList2HasCurrent.isEmpty() && areaList3HasCurrent.isEmpty()) {
            // Must run first, because the placeholder lists are built from the shuffled base lists
            // and so share this instance's order.
            getAreaList(mContext)
            areaList1HasCurrent.clear()
            areaList2HasCurrent.clear()
            areaList3HasCurrent.clear()
            areaList1HasCurrent.addAll(areaList1)
            areaList2HasCurrent.addAll(areaList2)
            areaList3HasCurrent.addAll(areaList3)
            if (areaList1HasCurrent.isNotEmpty()) {
                //添加第一级
                val bean1 = Area()
                bean1.id = "10000"
                bean1.name = "不限"
                areaList1HasCurrent.add(0, bean1)
                val list2 = ArrayList<Area>()
                //第二级
                val bean2 = Area()
                bean2.id = "10001"
                bean2.name = "不限"
                list2.add(bean2)
                areaList2HasCurrent.add(0, list2)

                //第三级
                val list3 = ArrayList<ArrayList<Area>>()
                // The third level reuses list2, so index 0 in every column resolves to the single
                // "不限" entry with id 10001.
                list3.add(list2)
                areaList3HasCurrent.add(0, list3)
            }
        }
    }

    /**
     * 从assets的json里面获取数据，并添加到3个list中去，最前面填充“不选”选项
     */
    fun getAreaListHasCurrentBuxuan(mContext: BaseActivity) {
        if (areaList1HasCurrentBuxuan.isEmpty() && areaList2HasCurrentBuxuan.isEmpty() && areaList3HasCurrentBuxuan.isEmpty()) {
            getAreaList(mContext)
            areaList1HasCurrentBuxuan.clear()
            areaList2HasCurrentBuxuan.clear()
            areaList3HasCurrentBuxuan.clear()
            areaList1HasCurrentBuxuan.addAll(areaList1)
            areaList2HasCurrentBuxuan.addAll(areaList2)
            areaList3HasCurrentBuxuan.addAll(areaList3)
            // If addr.json yields no areas, nothing is prepended, the lists stay empty, and later
            // calls retry the whole build.
            if (areaList1HasCurrentBuxuan.isNotEmpty()) {
                //添加第一级
                val bean1 = Area()
                bean1.id = "10000"
                bean1.name = "不选"
                areaList1HasCurrentBuxuan.add(0, bean1)
                val list2 = ArrayList<Area>()
                //第二级
                val bean2 = Area()
                bean2.id = "10001"
                bean2.name = "不选"
                list2.add(bean2)
                areaList2HasCurrentBuxuan.add(0, list2)

                //第三级
                val list3 = ArrayList<ArrayList<Area>>()
                list3.add(list2)
                areaList3HasCurrentBuxuan.add(0, list3)
            }
        }
    }
}
