/*
 * Writes a picked time into a TextView. The caller's SimpleDateFormat pattern alone decides how
 * the selected date appears in that field.
 */
package cyvevel.hzy.app.mine

import android.view.View
import android.widget.TextView

import hzy.app.pickerview.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 文件名：TimeSelectListener
 * 描述:选择时间
 */
internal class TimeSelectListener(private val sdf: SimpleDateFormat, private val textView: TextView)
    : TimePickerView.OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, view: View?) {
        textView.text = sdf.format(date)
    }
}
