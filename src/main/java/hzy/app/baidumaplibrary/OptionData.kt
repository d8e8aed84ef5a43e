/*
 * Builds and caches the option lists for cascading pickers: two-level age and height ranges
 * generated in code, and a three-level area tree parsed from the bundled addr.json asset. Each
 * level is kept as a parallel list, so areaList2[i] holds the children of areaList1[i] and
 * areaList3[i][j] holds the children of areaList2[i][j]. Every builder fills its lists only while
 * they are empty, so once built the results persist for the life of the process. The HasCurrent
 * variants call getAreaList first, then prepend a placeholder entry at index 0 of each level.
 */
package hzy.app.baidumaplibrary

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.base.BaseActivity

object OptionData {

    /**
     * Level-one areas in file order. areaList2 and areaList3 hold the same child lists by
     * reference, not copies.
     */
    val areaList1 = ArrayList<Area>()
    val areaList2 = ArrayList<ArrayList<Area>>()
    val areaList3 = ArrayList<ArrayList<ArrayList<Area>>>()

    /**
     * Copies of the three area levels with a "不限" placeholder at index 0. Their inner lists are
     * shared with areaList1 to areaList3.
     */
    val areaList1HasCurrent = ArrayList<Area>()
    val areaList2HasCurrent = ArrayList<ArrayList<Area>>()
    val areaList3HasCurrent = ArrayList<ArrayList<ArrayList<Area>>>()

    val areaList1HasCurrentBuxuan = ArrayList<Area>()
    val areaList2HasCurrentBuxuan = ArrayList<ArrayList<Area>>()
    val areaList3HasCurrentBuxuan = ArrayList<ArrayList<ArrayList<Area>>>()

    /**
     * The age and height pickers have two levels. The second-level entry at position i is the very
     * child list of first-level entry i.
     */
    val areaList1Age = ArrayList<Area>()
    val areaList2Age = ArrayList<ArrayList<Area>>()
    val areaList1Height = ArrayList<Area>()
    val areaList2Height = ArrayList<ArrayList<Area>>()

    /************获取年龄列表数据*********/
    fun getAgeList() {
        if (areaList1Age.isEmpty() && areaList2Age.isEmpty()) {

            // Creates 102 first-level entries with ids 17 to 118. Entry 0 is the "不选" placeholder,
            // and it still carries id 17.
            for (i0 in 0..101) {
                val bean1 = Area()
                if (i0 == 0) {
                    val valeu = 17 + i0
                    bean1.id = valeu.toString()
                    bean1.name = "不选"
                    bean1.letter = "不选"
                    // The placeholder gets 102 "不选" children with ids 17 to 118, so its second
                    // column is as long as every other column.
                    for (i1 in 0..101) {
                        val bean2 = Area()
                        bean2.name = "不选"
                        bean2.letter = "不选"
                        bean2.id = (valeu + i1).toString()
                        bean1.child.add(bean2)
                    }
                } else {
                    val valeu = 17 + i0
                    bean1.id = valeu.toString()
                    bean1.name = valeu.toString() + "岁"
                    // The first-level letter is the bare number, while the name and the child
                    // letters carry the 岁 suffix.
                    bean1.letter = valeu.toString()
                    // Children run upward from the chosen age over 102 values. For example, i0 = 1
                    // gives 18岁 with children 18岁 to 119岁, and i0 = 101 gives 118岁 with children
                    // up to 219岁.
                    for (i1 in 0..101) {
                        val bean2 = Area()
                        val va = valeu + i1
                        bean2.name = va.toString() + "岁"
                        bean2.letter = va.toString() + "岁"
                        bean2.id = va.toString()
                        bean1.child.add(bean2)
                    }
                }
                areaList1Age.add(bean1)
                areaList2Age.add(bean1.child)
            }
        }
    }

    /************获取身高列表数据*********/
    fun getHeightList() {
        if (areaList1Height.isEmpty() && areaList2Height.isEmpty()) {
            // Uses the same layout as the age list with base 119: ids run from 119 to 220, entry 0
            // is "不选", and for example 120cm has children 120cm to 221cm.
            for (i0 in 0..101) {
                val bean1 = Area()
                if (i0 == 0) {
                    val valeu = 119 + i0
                    bean1.id = valeu.toString()
                    bean1.name = "不选"
                    bean1.letter = "不选"
                    for (i1 in 0..101) {
                        val bean2 = Area()
                        bean2.name = "不选"
                        bean2.letter = "不选"
                        bean2.id = (valeu + i1).toString()
                        bean1.child.add(bean2)
                    }
                } else {
                    val valeu = 119 + i0
                    bean1.id = valeu.toString()
                    bean1.name = valeu.toString() + "cm"
                    bean1.letter = valeu.toString()
                    for (i1 in 0..101) {
                        val bean2 = Area()
                        val va = valeu + i1
                        bean2.name = va.toString() + "cm"
                        bean2.letter = va.toString() + "cm"
                        bean2.id = va.toString()
                        bean1.child.add(bean2)
                    }
                }
                areaList1Height.add(bean1)
                areaList2Height.add(bean1.child)
            }
        }
    }

    /************************获取地址数据***************************/
    /**
     * 从assets的json里面获取数据，并添加到3个list中去
     */
    fun getAreaList(mContext: BaseActivity) {
        if (areaList1.isEmpty() && areaList2.isEmpty() && areaList3.isEmpty()) {
            val jsonStr = StringBuilder()
            // If the asset cannot be opened, the exception reaches the caller. Lines are
            // concatenated without separators before parsing.
            val inStream = mContext.assets.open("addr.json")
            inStream.bufferedReader().use {
                it.lineSequence().forEach { line ->
                    jsonStr.append(line)
                }
            }

            // Gson maps the JSON array into Area objects, and their child lists form the lower
            // levels.
            areaList1.addAll(Gson().fromJson<ArrayList<Area>>(jsonStr.toString(), object : TypeToken<ArrayList<Area>>() {
            }.type))
            // For each top-level index i, areaList2[i] is that entry's child list and
            // areaList3[i][j] is the child list of its j-th child. A picker can therefore index
            // all three columns by the same positions.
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

    /**
     * 从assets的json里面获取数据，并添加到3个list中去，最前面填充“不限”选项
     */
    fun getAreaListHasCurrent(mContext: BaseActivity) {
        if (areaList1HasCurrent.isEmpty() && areaList2HasCurrent.isEmpty() && areaList3HasCurrent.isEmpty()) {
            // Fills the base lists first. The copies below take the outer lists' entries by
            // reference.
            getAreaList(mContext)
            areaList1HasCurrent.clear()
            areaList2HasCurrent.clear()
            areaList3HasCurrent.clear()
            areaList1HasCurrent.addAll(areaList1)
            areaList2HasCurrent.addAll(areaList2)
            areaList3HasCurrent.addAll(areaList3)
            // If the area source is empty, no placeholder is added. The lists then stay empty, and
            // the next call tries again.
            if (areaList1HasCurrent.isNotEmpty()) {
                //添加第一级
                val bean1 = Area()
                bean1.id = "10000"
                bean1.name = "不限"
                // Inserting at index 0 of each level keeps the parallel indices aligned: position
                // 0 in every column is the placeholder, and every real area shifts by one.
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
                // The third level reuses list2 itself, so the third column under the placeholder
                // also shows a single "不限" entry with id 10001.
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
            // Works like getAreaListHasCurrent but labels the placeholders "不选". It builds its own
            // copies, so both variants can coexist without changing areaList1 to areaList3.
            getAreaList(mContext)
            areaList1HasCurrentBuxuan.clear()
            areaList2HasCurrentBuxuan.clear()
            areaList3HasCurrentBuxuan.clear()
            areaList1HasCurrentBuxuan.addAll(areaList1)
            areaList2HasCurrentBuxuan.addAll(areaList2)
            areaList3HasCurrentBuxuan.addAll(areaList3)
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
