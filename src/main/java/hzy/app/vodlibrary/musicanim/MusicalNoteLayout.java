/*
 * Runs a note loop on the main-thread handler: start() posts addNoteRunnable, which adds one note
 * and reposts itself every INTERVAL while isRunning holds. Each note is an ImageView pinned to the
 * bottom-right corner and moved by its own ValueAnimator along a quadratic Bézier curve to the
 * top-left, fading, growing and turning as it goes. Every animator is kept in animators until its
 * end listener removes it along with its view. cancel(), also run on detach, stops the loop,
 * cancels all pending animators and clears the children.
 */
package hzy.app.vodlibrary.musicanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import hzy.app.vodlibrary.R;

/**
 * 音符飘动动画：start() 后每隔一段时间从右下角放出一个音符，沿弧线飘向左上方，
 * 边飘边放大、旋转、变淡，到达后移除；cancel() 停止并清空。
 */
public class MusicalNoteLayout extends RelativeLayout {

    /**
     * One note per 1000 ms and 3000 ms of flight each means about three notes are in the air at
     * once.
     */
    private static final long INTERVAL = 1000;
    private static final long DURATION = 3000;

    /**
     * Bound to the main looper, so notes are added and animated on the UI thread whatever thread
     * calls start().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Animator> animators = new ArrayList<>();
    private boolean isRunning = false;

    private final Runnable addNoteRunnable = new Runnable() {
        @Override
        public void run() {
            // A run already taken off the queue still stops here once cancel() has cleared the
            // flag.
            if (!isRunning) {
                return;
            }
            addNote();
            handler.postDelayed(this, INTERVAL);
        }
    };

    public MusicalNoteLayout(Context context) {
        super(context);
    }

    public MusicalNoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicalNoteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        // A second start would add a second chain of posts and double the rate.
        if (isRunning) {
            return;
        }
        isRunning = true;
        handler.post(addNoteRunnable);
    }

    public void cancel() {
        isRunning = false;
        handler.removeCallbacks(addNoteRunnable);
        // Cancelling a running animator fires onAnimationEnd, whose listener removes it from
        // animators; iterating a copy avoids a ConcurrentModificationException.
        for (Animator animator : new ArrayList<>(animators)) {
            animator.cancel();
        }
        animators.clear();
        removeAllViews();
    }

    private void addNote() {
        final ImageView note = new ImageView(getContext());
        note.setImageResource(R.drawable.vod_music_note);
        // 16 dp in pixels; at density 3.0 this is 48 px.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(note, params);

        // 从右下角出发，经右上方的控制点，到左上角
        final float endX = -Math.max(getWidth() - size, 0);
        final float endY = -Math.max(getHeight() - size, 0);
        // The control point sits 10% across and 70% up, so the note mostly rises before drifting
        // left.
        final float controlX = endX * 0.1f;
        final float controlY = endY * 0.7f;
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Quadratic Bézier with the start at the origin: B(t) = 2ut·control + t²·end. With
                // endX -252 and controlX -25.2, t = 0.5 gives x = -12.6 - 63 = -75.6.
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                note.setTranslationX(2 * u * t * controlX + t * t * endX);
                note.setTranslationY(2 * u * t * controlY + t * t * endY);
                // Alpha falls 1 to 0, scale grows 0.6 to 1.4, rotation goes 0 to 30 degrees.
                note.setAlpha(u);
                note.setScaleX(0.6f + 0.8f * t);
                note.setScaleY(0.6f + 0.8f * t);
                note.setRotation(30 * t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs for both a finished and a cancelled flight, so each animator removes itself
                // and its view either way.
                animators.remove(animator);
                removeView(note);
            }
        });
        animators.add(animator);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }
}
