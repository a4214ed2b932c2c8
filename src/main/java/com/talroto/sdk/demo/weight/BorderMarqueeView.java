/*
 * Draws a stroked rectangle around the view's edge whose colour cycles without end through a list
 * of ARGB colours. A ValueAnimator blends between the colours. On each frame its update listener
 * writes the value into borderPaint and invalidates, so onDraw repaints in the new colour. The
 * animator starts at construction, is cancelled on detach and restarted on attach. setColorList
 * replaces it with a fresh one built from the caller's colours.
 */
package com.talroto.sdk.demo.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class BorderMarqueeView extends View {
    private static final int[] DEFAULT_COLORS = {
            Color.RED,
            Color.GREEN,
            Color.BLUE,
            Color.YELLOW,
            Color.RED  // 闭合颜色循环
    };

    private Paint borderPaint;
    private int borderColor = Color.RED;
    private int borderWidth = 30;
    /**
     * Replaced, not reused, by setColorList. Pause, resume, duration and the attach and detach
     * hooks all act on whichever instance is current at the time.
     */
    private ValueAnimator colorAnimator;

    public BorderMarqueeView(Context context) {
        this(context, null);
    }

    public BorderMarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);

        setupColorAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the rectangle's outline, so insetting by half the width keeps
        // it inside the view: with width 30 the inset is 15 and the stroke covers the outer 30
        // pixels of each side.
        float halfWidth = borderWidth / 2f;
        canvas.drawRect(halfWidth, halfWidth, getWidth() - halfWidth, getHeight() - halfWidth, borderPaint);
    }

    private void setupColorAnimation() {
        // 已通过 setColorList 创建的动画保留其颜色
        if (colorAnimator == null) {
            colorAnimator = ValueAnimator.ofArgb(DEFAULT_COLORS);
        }
        // Duration is reset to 2000 ms on every call, so a duration set through
        // setAnimationDuration before setColorList does not carry over; set it afterwards.
        colorAnimator.setDuration(2000);
        colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimator.setInterpolator(new LinearInterpolator());
        // Each animator gets exactly one listener, because this method runs once from init and
        // once for each new animator built in setColorList.
        colorAnimator.addUpdateListener(animation -> {
            borderColor = (int) animation.getAnimatedValue();
            borderPaint.setColor(borderColor);
            invalidate();
        });
        colorAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached again resumes the colour cycle that detaching cancelled.
        if (colorAnimator != null && !colorAnimator.isStarted()) {
            colorAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
    }

    public void setBorderWidth(int width) {
        this.borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setAnimationDuration(long duration) {
        if (colorAnimator != null) {
            colorAnimator.setDuration(duration);
        }
    }

    public void setColorList(int[] colors) {
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
        colorAnimator = ValueAnimator.ofArgb(colors == null ? DEFAULT_COLORS : colors);
        setupColorAnimation();
    }

    public void pauseAnimation() {
        if (colorAnimator != null && colorAnimator.isRunning()) {
            colorAnimator.pause();
        }
    }

    public void resumeAnimation() {
        if (colorAnimator != null && colorAnimator.isPaused()) {
            colorAnimator.resume();
        }
    }
}
