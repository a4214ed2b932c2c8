/*
 * Shows a fixed number of digit boxes, four by default, and draws each typed character centred in
 * its own box in place of the EditText's normal text rendering. init sets numeric input and a
 * length filter, and turns off the cursor, long press and selection menu. onMeasure sizes the view
 * from the box count, size and spacing, and onDraw places boxes and characters on that same
 * horizontal grid. Sizes are held in pixels, converted from dp by dpToPx. The public setters take
 * dp, then redraw and, where size matters, request a new layout.
 */
package com.talroto.sdk.demo.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class CodeEditText extends EditText {
    // 可配置的属性
    private int mMaxLength = 4; // 默认为4位
    private Paint boxPaint;
    private Paint textPaint;
    private int boxWidth;
    private int boxHeight;
    private int boxSpacing;
    private int strokeWidth;

    public CodeEditText(Context context) {
        super(context);
        init(null);
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private int getStyleableAttrIndex(String attrName) {
        int id = getResources().getIdentifier(attrName, "styleable", getContext().getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("Attribute " + attrName + " not found in styleable.");
        }
        return id;
    }

    private void init(AttributeSet attrs) {

        setMaxEms(mMaxLength);

        // default parameters
        boxWidth = dpToPx(40);
        boxHeight = dpToPx(40);
        boxSpacing = dpToPx(10);
        strokeWidth = dpToPx(2);

        // init
        boxPaint = new Paint();
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(strokeWidth);
        boxPaint.setColor(Color.BLACK);

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK); // text default color
        textPaint.setTextSize(dpToPx(20)); // text default size
        textPaint.setTextAlign(Paint.Align.CENTER);

        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no copy or paste menu appears.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The background is painted outside onDraw, so it is cleared here and the drawn boxes
        // serve as the visual frame.
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw input boxes
        for (int i = 0; i < mMaxLength; i++) {
            int left = getPaddingLeft() + i * (boxWidth + boxSpacing);
            int top = getPaddingTop();
            int right = left + boxWidth;
            int bottom = top + boxHeight;
            canvas.drawRect(left, top, right, bottom, boxPaint);
        }

        // Draw input text
        String text = getText().toString();
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Centres the glyphs vertically: fontMetrics.top is negative and bottom positive, so for a
        // 40 px box with top -20 and bottom 5 the baseline sits (40 - 5 + 20) / 2 = 27.5 px below
        // the top padding.
        float baseline = getPaddingTop() + (boxHeight - fontMetrics.bottom - fontMetrics.top) / 2;
        for (int i = 0; i < text.length(); i++) {
            // With 40 px boxes and 10 px spacing, the third character (i = 2) is centred at
            // paddingLeft + 2 * 50 + 20 = paddingLeft + 120.
            float x = getPaddingLeft() + i * (boxWidth + boxSpacing) + boxWidth / 2.0f;
            canvas.drawText(String.valueOf(text.charAt(i)), x, baseline, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view always takes exactly the width of its boxes:
        // four 40 px boxes with 10 px gaps give 4 * 50 - 10 = 190 px plus horizontal padding.
        int width = getPaddingLeft() + getPaddingRight() + mMaxLength * (boxWidth + boxSpacing) - boxSpacing;
        int height = getPaddingTop() + getPaddingBottom() + boxHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // 当外部设置文本超过最大长度时，截取前mMaxLength个字符
        if (text.length() > mMaxLength) {
            // setText re-enters onTextChanged, but the shortened text fits within mMaxLength, so
            // the nested call skips this branch and the recursion stops.
            setText(text.subSequence(0, mMaxLength));
            // 重要：每次设置新文本后，确保光标移到末尾
            setSelection(mMaxLength);
        }
    }

    /**
     * transform dp to px
     *
     * @return value with px
     */
    private int dpToPx(int dp) {
        // The cast truncates, so 10 dp at density 1.5 gives 15 px, but 1 dp at density 1.5 gives 1
        // px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * expose attr
     */
    public void setBoxWidth(int boxWidth) {
        // Takes dp. Width, height and spacing feed both onMeasure and onDraw, which is why a new
        // layout is requested as well as a redraw.
        this.boxWidth = dpToPx(boxWidth);
        invalidate();
        requestLayout(); // Request layout as size might have changed.
    }

    public void setBoxHeight(int boxHeight) {
        this.boxHeight = dpToPx(boxHeight);
        invalidate();
        requestLayout(); // Request layout as size might have changed.
    }

    public void setBoxColor(int boxColor) {
        boxPaint.setColor(boxColor);
        invalidate();
    }

    public void setBoxSpacing(int boxSpacing) {
        this.boxSpacing = dpToPx(boxSpacing);
        invalidate();
        requestLayout(); // Request layout as size might have changed.
    }

    @Override
    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setTextSize(int textSize) {
        Log.i("devtag", "textSize:" + textSize);
        // An int overload taking dp that changes only the drawing paint; the inherited float
        // setTextSize is not overridden and keeps its own behaviour.
        textPaint.setTextSize(dpToPx(textSize));
        invalidate();
        requestLayout(); // Request layout as size might have changed.
    }
}
