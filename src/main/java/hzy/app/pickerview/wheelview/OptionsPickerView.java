/*
 * Shows up to three linked NumberPicker columns in a bottom dialog and reports the chosen
 * positions. setPicker stores the nested string lists. setSelectOptions fills column one, then
 * derives column two from column one's value and column three from the first two. User scrolls
 * repeat that chain and reset the later columns to 0. Every column is filled through setItems,
 * whose wheel values are 0-based indexes into the current list. Confirm passes those indexes to
 * the listener and closes the dialog; cancel only closes it.
 */
package hzy.app.pickerview.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

import hzy.app.pickerview.R;

/**
 * 条件选择器：底部弹出的对话框，最多三列联动的滚轮。
 * 第二列跟随第一列的选中项，第三列跟随前两列；没有给数据的列不显示，回调里它的位置为 0。
 */
public class OptionsPickerView extends Dialog {

    public interface OnOptionsSelectListener {
        /**
         * 返回的分别是三个级别的选中位置，options4 固定为 0
         */
        void onOptionsSelect(int options1, int options2, int options3, int options4, View v);
    }

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private final TextView titleText;

    private List<String> items1;
    /**
     * items2 holds one second-column list per first-column index; items3 holds one third-column
     * list per pair of first- and second-column indexes.
     */
    private List<? extends List<String>> items2;
    private List<? extends List<? extends List<String>>> items3;
    private OnOptionsSelectListener onOptionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context, R.style.PickerViewDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pickerview_dialog);
        titleText = findViewById(R.id.pickerview_title_text);
        wheel1 = findViewById(R.id.pickerview_wheel1);
        wheel2 = findViewById(R.id.pickerview_wheel2);
        wheel3 = findViewById(R.id.pickerview_wheel3);
        findViewById(R.id.pickerview_cancel_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.pickerview_confirm_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData(v);
                dismiss();
            }
        });
        // 联动：换了第一列，第二、三列回到第一项；换了第二列，第三列回到第一项
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // wheel2 has to be refreshed before wheel3, because refreshWheel3 reads wheel2's
                // value to pick the third list.
                refreshWheel2(0);
                refreshWheel3(0);
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshWheel3(0);
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * @param titleColor 标题文字颜色的资源 id
     */
    public void setTitle(String title, int titleColor) {
        titleText.setText(title);
        titleText.setTextColor(ContextCompat.getColor(getContext(), titleColor));
    }

    /**
     * 设置三列数据，items2 / items3 为 null 时对应的列不显示
     */
    public void setPicker(List<String> items1, List<? extends List<String>> items2,
                          List<? extends List<? extends List<String>>> items3) {
        this.items1 = items1;
        this.items2 = items2;
        this.items3 = items3;
        wheel2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        // The third column is shown only when both nested lists are set, matching the null checks
        // in refreshWheel3 and returnData.
        wheel3.setVisibility(items2 == null || items3 == null ? View.GONE : View.VISIBLE);
        setSelectOptions(0, 0, 0);
    }

    /**
     * 设置默认选中项，超出范围的位置取最近的有效位置
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        // Each refresh reads the values already set on the wheels before it. For example, with
        // option1 = 1 and option2 = 4 but only three entries under first item 1, wheel2 is clamped
        // to 2, and wheel3 then takes its list from items3[1][2].
        setItems(wheel1, items1, option1);
        refreshWheel2(option2);
        refreshWheel3(option3);
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.onOptionsSelectListener = listener;
    }

    private void refreshWheel2(int selected) {
        if (items2 == null) {
            return;
        }
        // A first-column index with no entry in items2 gives null, which setItems shows as one
        // blank item.
        setItems(wheel2, childAt(items2, wheel1.getValue()), selected);
    }

    private void refreshWheel3(int selected) {
        if (items2 == null || items3 == null) {
            return;
        }
        List<? extends List<String>> level2 = childAt(items3, wheel1.getValue());
        setItems(wheel3, level2 == null ? null : childAt(level2, wheel2.getValue()), selected);
    }

    private void returnData(View v) {
        // With no listener or no first-column data nothing is reported, but the confirm click
        // still dismisses the dialog.
        if (onOptionsSelectListener == null || items1 == null || items1.isEmpty()) {
            return;
        }
        int options2 = items2 == null ? 0 : wheel2.getValue();
        int options3 = items2 == null || items3 == null ? 0 : wheel3.getValue();
        onOptionsSelectListener.onOptionsSelect(wheel1.getValue(), options2, options3, 0, v);
    }

    /**
     * Returns null for a null list or for an index outside 0..size-1 instead of throwing, so
     * uneven nested lists just leave a column blank.
     */
    private static <T> T childAt(List<? extends T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    /**
     * 把一列的文字放进滚轮；空列显示一个空白项
     */
    static void setItems(NumberPicker picker, List<String> items, int selected) {
        String[] values;
        if (items == null || items.isEmpty()) {
            values = new String[]{""};
        } else {
            values = items.toArray(new String[0]);
        }
        // The labels are cleared first so NumberPicker does not index the old label array with the
        // new min and max while the range changes.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // Values run from 0 to size - 1, so a wheel's value is the index into its list. A null or
        // empty list still gets one blank entry, so the range is never empty.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // The requested position is clamped into range: with three items, 5 becomes 2 and -1
        // becomes 0.
        picker.setValue(Math.max(0, Math.min(selected, values.length - 1)));
        picker.setWrapSelectorWheel(false);
    }
}
