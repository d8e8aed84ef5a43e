/*
 * Picker callback that formats the chosen Date with the supplied SimpleDateFormat and writes the
 * resulting string into the given TextView, replacing its current text.
 */
package cyvevel.hzy.app.login

import android.view.View
import android.widget.TextView

import hzy.app.pickerview.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Date

internal class TimeSelectListener(private val sdf: SimpleDateFormat, private val textView: TextView) : TimePickerView.OnTimeSelectListener {

    override fun onTimeSelect(date: Date, view: View) {
        val s = sdf.format(date)
        textView.setText(s)
    }

}
