/*
 * Builds the bottom picker dialogs: each function creates a dialog, fills it, applies the initial
 * selection and attaches the listener, then returns it unshown. Area lists are turned into their
 * names at every level, so the wheels only ever see strings.
 */
package hzy.app.pickerview

import android.content.Context
import hzy.app.networklibrary.basbean.Area
import hzy.app.pickerview.wheelview.OptionsPickerView
import hzy.app.pickerview.wheelview.TimePickerView
import java.util.Calendar

/**
 * 创建选择对话框：单列文字、多级联动（地区、年龄段、身高段）和日期。
 * 返回的对话框由调用者 show()。
 */
object PickerDialogUtil {

    /**
     * 单列文字选择
     * @param option 默认选中的位置
     * @param titleColor 标题颜色的资源 id
     */
    fun initStringPickerView(mContext: Context, option: Int, list: List<String>,
                             listener: OptionsPickerView.OnOptionsSelectListener,
                             title: String, titleColor: Int): OptionsPickerView {
        // setPicker resets every wheel to position 0, so it has to run before setSelectOptions or
        // the requested default would be lost.
        val pickerView = OptionsPickerView(mContext)
        pickerView.setTitle(title, titleColor)
        pickerView.setPicker(list, null, null)
        pickerView.setSelectOptions(option, 0, 0)
        pickerView.setOnOptionsSelectListener(listener)
        return pickerView
    }

    /**
     * 多级联动选择，显示 Area 的 name；list2 / list3 为 null 时只显示前面的列
     * @param option1 option2 option3 默认选中的位置
     */
    fun initCityPickView(mContext: Context, option1: Int, option2: Int, option3: Int,
                         list1: List<Area>, list2: List<List<Area>>?, list3: List<List<List<Area>>>?,
                         listener: OptionsPickerView.OnOptionsSelectListener,
                         title: String, titleColor: Int): OptionsPickerView {
        val pickerView = OptionsPickerView(mContext)
        pickerView.setTitle(title, titleColor)
        // A null name becomes an empty label. This keeps the nested lists the same shape as the
        // Area lists, so the positions passed to the listener still index them.
        pickerView.setPicker(list1.map { it.name ?: "" },
                list2?.map { level2 -> level2.map { it.name ?: "" } },
                list3?.map { level2 -> level2.map { level3 -> level3.map { it.name ?: "" } } })
        pickerView.setSelectOptions(option1, option2, option3)
        pickerView.setOnOptionsSelectListener(listener)
        return pickerView
    }

    /**
     * 日期选择
     * @param selectedDate 默认选中的日期
     * @param startDate endDate 可选的范围
     */
    fun initTimePickView(mContext: Context, listener: TimePickerView.OnTimeSelectListener,
                         selectedDate: Calendar, startDate: Calendar, endDate: Calendar,
                         title: String): TimePickerView {
        val pickerView = TimePickerView(mContext)
        pickerView.setTitle(title)
        // The range goes in first because setDate clamps the date against it. In the other order
        // the date would be clamped to the constructor's default range, the hundred years up to
        // now.
        pickerView.setRange(startDate, endDate)
        pickerView.setDate(selectedDate)
        pickerView.setOnTimeSelectListener(listener)
        return pickerView
    }
}
