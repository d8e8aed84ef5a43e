/*
 * Shows year, month and day wheels in a bottom dialog and returns the chosen date, limited to an
 * inclusive range. Each wheel's value is the number itself, a year, a month from 1 to 12 or a day,
 * and the static setRange labels it with its unit. The year wheel spans the years of the range.
 * refreshMonth and then refreshDay narrow the other two wheels from the current wheel values and
 * the range ends. NumberPicker.setValue does not notify its change listener, so every programmatic
 * change calls these refreshes itself.
 */
package hzy.app.pickerview.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import hzy.app.pickerview.R;

/**
 * 日期选择器：底部弹出的对话框，年、月、日三列滚轮，只能在 setRange 给出的范围内选择。
 */
public class TimePickerView extends Dialog {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private final TextView titleText;

    /**
     * Copies of the range ends; refreshMonth, refreshDay and setDate compare against them.
     */
    private Calendar startDate;
    private Calendar endDate;
    private OnTimeSelectListener onTimeSelectListener;

    public TimePickerView(Context context) {
        super(context, R.style.PickerViewDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pickerview_dialog);
        titleText = findViewById(R.id.pickerview_title_text);
        yearWheel = findViewById(R.id.pickerview_wheel1);
        monthWheel = findViewById(R.id.pickerview_wheel2);
        dayWheel = findViewById(R.id.pickerview_wheel3);
        findViewById(R.id.pickerview_cancel_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.pickerview_confirm_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeSelectListener != null) {
                    onTimeSelectListener.onTimeSelect(getDate(), v);
                }
                dismiss();
            }
        });
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The current month and day are kept where they still fit. With a range ending 10
                // June 2024, moving the year from 2023 to 2024 while December 31 is shown clamps
                // the month to 6 and then the day to 10.
                refreshMonth(monthWheel.getValue());
                refreshDay(dayWheel.getValue());
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshDay(dayWheel.getValue());
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The default range covers the hundred years up to now, with today selected, so the wheels
        // hold valid values even if the caller sets neither.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.YEAR, -100);
        setRange(start, Calendar.getInstance());
        setDate(Calendar.getInstance());
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * 可选范围（含两端），start 晚于 end 时两者互换
     */
    public void setRange(Calendar start, Calendar end) {
        if (start.after(end)) {
            Calendar temp = start;
            start = end;
            end = temp;
        }
        // Cloned so later changes to the caller's Calendar objects do not move the range.
        startDate = (Calendar) start.clone();
        endDate = (Calendar) end.clone();
        yearWheel.setDisplayedValues(null);
        setRange(yearWheel, startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR), "年", yearWheel.getValue());
        refreshMonth(monthWheel.getValue());
        refreshDay(dayWheel.getValue());
    }

    /**
     * 默认选中的日期，超出范围时取最近的一端
     */
    public void setDate(Calendar date) {
        Calendar selected = date;
        if (selected.before(startDate)) {
            selected = startDate;
        } else if (selected.after(endDate)) {
            selected = endDate;
        }
        yearWheel.setValue(selected.get(Calendar.YEAR));
        // Calendar.MONTH is 0-based, so 1 is added to match the month wheel's values from 1 to 12.
        refreshMonth(selected.get(Calendar.MONTH) + 1);
        refreshDay(selected.get(Calendar.DAY_OF_MONTH));
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.onTimeSelectListener = listener;
    }

    /**
     * 当前滚轮上的日期，时分秒为 0
     */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The month wheel's value is turned back into Calendar's 0-based month; for example,
        // wheels 2024, 3 and 15 give 15 March 2024.
        calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue());
        return calendar.getTime();
    }

    private void refreshMonth(int selected) {
        int year = yearWheel.getValue();
        // Only the first and last years of the range are cut short. For a range from 15 March 2020
        // to 10 June 2024, year 2020 offers months 3 to 12, year 2024 offers 1 to 6, and the years
        // between offer 1 to 12.
        int min = year == startDate.get(Calendar.YEAR) ? startDate.get(Calendar.MONTH) + 1 : 1;
        int max = year == endDate.get(Calendar.YEAR) ? endDate.get(Calendar.MONTH) + 1 : 12;
        setRange(monthWheel, min, max, "月", selected);
    }

    private void refreshDay(int selected) {
        int year = yearWheel.getValue();
        int month = monthWheel.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The calendar is cleared and set to the 1st so getActualMaximum reports that month's
        // length, e.g. 29 for February 2024 and 28 for February 2023.
        calendar.set(year, month - 1, 1);
        int min = 1;
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The boundary days apply only in the first and last months of the range. In the example
        // range, March 2020 starts at day 15 and June 2024 ends at day 10.
        if (year == startDate.get(Calendar.YEAR) && month == startDate.get(Calendar.MONTH) + 1) {
            min = startDate.get(Calendar.DAY_OF_MONTH);
        }
        if (year == endDate.get(Calendar.YEAR) && month == endDate.get(Calendar.MONTH) + 1) {
            max = endDate.get(Calendar.DAY_OF_MONTH);
        }
        setRange(dayWheel, min, max, "日", selected);
    }

    /**
     * 滚轮的值就是年/月/日本身，显示时带上单位
     */
    private static void setRange(NumberPicker picker, int min, int max, String suffix, int selected) {
        String[] labels = new String[max - min + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (min + i) + suffix;
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(labels);
        // A day carried over from a longer month is clamped here; for example, 31 becomes 30 when
        // April is chosen.
        picker.setValue(Math.max(min, Math.min(selected, max)));
        picker.setWrapSelectorWheel(false);
    }
}
