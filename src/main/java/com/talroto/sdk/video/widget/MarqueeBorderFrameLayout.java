/*
 * Draws an animated gradient border over this frame layout's children. A horizontal gradient is
 * rebuilt whenever the size or colors change. A repeating 2-second animator slides the gradient
 * sideways by moving its local matrix on each frame. The animation starts when the view is
 * attached to a window and stops when it is detached. The padding follows the border width, so
 * children sit inside the stroke.
 */
package com.talroto.sdk.video.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

public class MarqueeBorderFrameLayout extends FrameLayout {
    private Paint mBorderPaint;
    private int mBorderWidth = 10; // 边框宽度
    private int[] mColors = new int[]{Color.RED, Color.YELLOW, Color.GREEN}; // 渐变颜色
    private LinearGradient mGradient; // 渐变对象
    private Matrix mMatrix; // 用于平移Shader
    private ValueAnimator mAnimator; // 动画执行器
    private float mTranslateX; // 当前平移量
    private float mCornerRadius = 0; // 圆角半径

    public MarqueeBorderFrameLayout(Context context) {
        super(context);
        init();
    }

    public MarqueeBorderFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        init();
    }

    /**
     * Takes dp rather than px and applies the same value to all four sides; this overloads the
     * four-argument setPadding and does not replace it.
     */
    public void setPadding(int padding) {
        super.setPadding(dpToPx(padding), dpToPx(padding), dpToPx(padding), dpToPx(padding));
    }

    /***
     * 读取自定义属性（当前未读取任何属性）
     ***/
    private void initAttrs(Context context, AttributeSet attrs) {
    }

    /***
     * dp转px
     ***/
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // The cast truncates, so 5dp at density 2.75 gives 13.75, which becomes 13px.
        return (int) (dp * density);
    }

    private void init() {
        // These dp-based defaults replace the pixel values from the field initialisers.
        mBorderWidth = dpToPx(5); // 默认边框宽度5dp
        mCornerRadius = dpToPx(2); // 默认圆角
        mColors = new int[] { Color.RED, Color.YELLOW, Color.GREEN }; // 默认渐变颜色
        setPadding(5);
        setWillNotDraw(false); // 关键：必须设置为false
        // 初始化画笔
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);

        // 初始化矩阵
        mMatrix = new Matrix();
        // 初始化动画
        setupAnimator();
    }

    // 当视图尺寸确定时，初始化Shader
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans exactly one view width. MIRROR tiling keeps the stroke filled with
        // reflected colors after the shader is shifted.
        mGradient = new LinearGradient(0, 0, getWidth(), 0, mColors, null,
                Shader.TileMode.MIRROR); // 创建水平渐变
        mBorderPaint.setShader(mGradient);
    }

    // 绘制边框的动态渐变圆角边框
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the border is painted on top of them.
        super.dispatchDraw(canvas);

        // 添加边框绘制逻辑
        drawBorder(canvas);
    }

    /**
     * A stroke is centred on its path, so the rectangle is inset by half the stroke width to keep
     * the whole line inside the view; a 14px stroke is inset 7px on each side.
     */
    private void drawBorder(Canvas canvas) {
        // 计算边框矩形（考虑边框宽度）
        RectF rect = new RectF(
                mBorderWidth / 2f,
                mBorderWidth / 2f,
                getWidth() - mBorderWidth / 2f,
                getHeight() - mBorderWidth / 2f
        );

        // 绘制圆角矩形
        if (mCornerRadius > 0) {
            canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, mBorderPaint);
        } else {
            canvas.drawRect(rect, mBorderPaint);
        }

        // 动态更新渐变矩阵
        if (mGradient != null) {
            // mGradient stays null until the first size change, so nothing is translated before
            // then.
            mMatrix.setTranslate(mTranslateX, 0);
            mGradient.setLocalMatrix(mMatrix);
            // Requests another frame after every border draw, so redrawing continues while a
            // gradient exists, on top of the animator's own invalidate calls.
            postInvalidateOnAnimation();
        }
    }

    private void setupAnimator() {
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE); // 无限循环
        mAnimator.setDuration(2000); // 动画周期2秒
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            // With a width of 600px, a fraction of 0.5 shifts the gradient by 300px; each repeat
            // starts again from 0.
            mTranslateX = getWidth() * fraction; // 根据动画进度计算平移量
            invalidate(); // 触发重绘
        });
    }

    // 控制动画启停
    public void startMarquee() {
        if (mAnimator != null && !mAnimator.isRunning()) {
            mAnimator.start();
        }
    }

    public void stopMarquee() {
        if (mAnimator != null && mAnimator.isRunning()) {
            // Cancelling keeps the last mTranslateX, so the gradient stays at that offset.
            mAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startMarquee(); // 视图附加到窗口时启动动画
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopMarquee(); // 视图从窗口分离时停止动画
    }

    // 允许外部设置颜色数组
    public void setColors(int[] colors) {
        mColors = colors;
        // If this runs before layout, getWidth() is 0, but onSizeChanged rebuilds the gradient
        // from mColors once the real size is known.
        mGradient = new LinearGradient(0, 0, getWidth(), 0, mColors, null,
                Shader.TileMode.MIRROR);
        mBorderPaint.setShader(mGradient);
        invalidate();
    }

    // 允许外部设置边框宽度（dp单位）
    public void setBorderWidth(int borderWidth) {
        // The padding is updated together with the stroke so the children stay clear of the
        // thicker border.
        setPadding(borderWidth);
        this.mBorderWidth = dpToPx(borderWidth);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        invalidate();
        requestLayout(); // 宽度变化需要 relayout
    }

    // 允许外部设置边框圆角（dp单位）
    public void setBorderRadius(int cornerRadius) {
        // A value of 0 makes drawBorder use the square-cornered drawRect branch.
        this.mCornerRadius = dpToPx(cornerRadius);
        invalidate();
        requestLayout(); // 圆角变化后重新布局
    }
}
