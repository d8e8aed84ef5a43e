/*
 * Draws an on/off switch as a custom View. The constructor reads colours and the starting state
 * from XML attributes and installs a click listener that flips checked. setChecked stores the
 * state and calls invalidate. onDraw paints a rounded track in the on or off colour, with a circle
 * at the right end when checked and at the left end when not. There is no animation or change
 * listener, so callers read the state through isChecked.
 */
package hzy.app.networklibrary.toggle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import hzy.app.networklibrary.R;

/**
 * 开关按钮：点击切换开/关，圆角轨道加圆形滑块
 * 属性：tb_on_color 打开时轨道颜色，tb_off_color 关闭时轨道颜色，tb_spot_color 滑块颜色，tb_checked 初始状态
 */
public class ToggleButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int onColor = Color.parseColor("#4ebb7f");
    private int offColor = Color.parseColor("#dadbda");
    private int spotColor = Color.WHITE;
    /**
     * This one flag decides both the track colour and the knob position; tb_checked in XML sets
     * its first value.
     */
    private boolean checked = false;

    public ToggleButton(Context context) {
        // Delegates with null attrs, so a button created in code keeps the default colours and
        // starts off.
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton);
            onColor = a.getColor(R.styleable.ToggleButton_tb_on_color, onColor);
            offColor = a.getColor(R.styleable.ToggleButton_tb_off_color, offColor);
            spotColor = a.getColor(R.styleable.ToggleButton_tb_spot_color, spotColor);
            checked = a.getBoolean(R.styleable.ToggleButton_tb_checked, false);
            // recycle returns the TypedArray to the pool, so it must come after the last read.
            a.recycle();
        }
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps go through setChecked, so a tap and a call from code share the same redraw
                // path.
                setChecked(!checked);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Always invalidates, even when the value is unchanged, and notifies no one.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50×30 dp, e.g. 100×60 px at density 2. resolveSize keeps that size under
        // AT_MOST when it fits, otherwise clamps it to the limit, and uses EXACTLY sizes as given.
        int w = resolveSize((int) (50 * density), widthMeasureSpec);
        int h = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Padding that uses up the whole view leaves nothing to draw, so the method returns early.
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the inner height as the corner radius makes both track ends full semicircles, e.g.
        // h 60 gives radius 30.
        float radius = h / 2f;
        rect.set(left, top, left + w, top + h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? onColor : offColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The gap between knob and track edge is h/15 but at least 2 px, e.g. h 60 gives 4, so the
        // knob radius becomes 26.
        float border = Math.max(2f, h / 15f);
        float spotRadius = radius - border;
        // The knob centre sits one radius from the chosen end, so the circle is inset by the
        // border on the top, the bottom and that side.
        float cx = checked ? left + w - radius : left + radius;
        paint.setColor(spotColor);
        canvas.drawCircle(cx, top + radius, spotRadius, paint);
    }
}
