/*
 * Draws up to seven rows around the selected index, all shifted by offset. Drag distance builds up
 * in offset; each time it passes half a row, the selection steps one row and offset moves back by
 * a full row. On release offset returns to zero, so the selected row settles between the two
 * separator lines.
 */
package com.rendador.haoyunwang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Vertical wheel of texts: five rows visible, the middle one is the selection. Dragging moves the
 * selection row by row; on release the wheel settles on the middle row and reports it.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    public ArrayList<String> data = new ArrayList<>();
    public int selected;
    public OnSelectListener onSelectListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * Row height of 40 dp in pixels, used both for layout and for turning drag distance into rows.
     */
    private final float itemHeight;
    private final float textSize;
    /**
     * Pixel shift of all rows from their rest position, kept within half a row either way; a
     * positive value means dragged down.
     */
    private float offset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#dddddd"));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public interface OnSelectListener {
        /** 滑动结束，id 为选中项的下标 */
        void endSelect(View view, int id, String text);

        /** 滑动中经过的项 */
        void selecting(int id, String text);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
        // Keeps the selection inside the new list, e.g. selected 8 with 5 items becomes 4; an
        // empty list gives 0.
        selected = Math.min(selected, Math.max(data.size() - 1, 0));
        invalidate();
    }

    public void setDefault(int index) {
        selected = index;
        // Resetting offset draws the chosen row exactly in the middle.
        offset = 0;
        invalidate();
    }

    public int getSelected() {
        return selected;
    }

    public String getSelectedText() {
        return data.isEmpty() ? "" : data.get(selected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height for five rows plus padding, e.g. 600 px at 120 px rows; the width follows the
        // parent's spec.
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        // half is 3, so one row beyond each visible edge is drawn and rows sliding in during a
        // drag appear at once.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            // 离中间越远，字越小越淡
            float scale = 1 - Math.min(Math.abs(y - centerY) / (itemHeight * half), 1f) * 0.4f;
            textPaint.setTextSize(textSize * scale);
            // Only the row at index offset 0 is dark, even when the wheel is dragged partway.
            textPaint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(data.get(index), centerX, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                int before = selected;
                // Example with 120 px rows: a 70 px drag down makes offset 70, which is past 60.
                // selected then drops by one and offset becomes -50, so the new row is drawn 50 px
                // above its rest spot.
                while (offset > itemHeight / 2 && selected > 0) {
                    selected--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += itemHeight;
                }
                // 到头后不再继续拖动
                offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
                // selecting fires only when a drag has actually changed the row, not on every
                // move.
                if (before != selected && onSelectListener != null) {
                    onSelectListener.selecting(selected, data.get(selected));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports on every release, even after a tap that did not change the selection;
                // data is non-empty here because of the check at the top.
                offset = 0;
                invalidate();
                if (onSelectListener != null) {
                    onSelectListener.endSelect(this, selected, data.get(selected));
                }
                break;
        }
        return true;
    }
}
