/*
 * Draws its index strings stacked in equal vertical slots and maps touches to those slots.
 * setmSourceDatas may sort the source list through the helper, then rebuilds mIndexDatas from it
 * or from the fixed A–Z and # list, and finally re-measures and redraws. onMeasure, onDraw and
 * onTouchEvent all depend on the size of that list. While a finger is down the bar is shaded, each
 * newly touched slot goes to the listener, and the end of the gesture is reported once.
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

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mcxtzhang.indexlib.IndexBar.helper.IndexBarDataHelperImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vertical letter index beside a list. It shows A–Z and # or, with setNeedRealIndex(true), only
 * the letters the source data holds. Touching a letter reports it until the finger lifts.
 */
public class IndexBar extends View {
    private static final String[] DEFAULT_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Starts as the full default list, so the bar can draw before any source data is set.
     */
    public List<String> mIndexDatas = new ArrayList<>(Arrays.asList(DEFAULT_INDEX));
    public boolean isNeedRealIndex;
    public boolean isSourceDatasAlreadySorted;
    public List<? extends BaseIndexPinyinBean> mSourceDatas;
    public IndexBarDataHelperImpl mDataHelper = new IndexBarDataHelperImpl();
    public onIndexPressedListener mOnIndexPressedListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mPressedBackground = Color.parseColor("#39000000");
    /**
     * -1 means nothing is pressed, so the first touch of a gesture is always reported.
     */
    private int mPressedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public interface onIndexPressedListener {
        void onIndexPressed(int index, String indexStr);

        void onMotionEventEnd();
    }

    public void setmOnIndexPressedListener(onIndexPressedListener listener) {
        mOnIndexPressedListener = listener;
    }

    /** true：索引只显示数据里出现的首字母 */
    public void setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
    }

    /** true：数据已按拼音排好序并填好索引，不再转换和排序 */
    public void setSourceDatasAlreadySorted(boolean alreadySorted) {
        isSourceDatasAlreadySorted = alreadySorted;
    }

    public void setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        if (!isSourceDatasAlreadySorted) {
            mDataHelper.sortSourceDatas(sourceDatas);
        }
        if (isNeedRealIndex) {
            // A new list is filled each time, so entries from the previous data never mix in.
            mIndexDatas = new ArrayList<>();
            mDataHelper.getSortedIndexDatas(sourceDatas, mIndexDatas);
        } else {
            mIndexDatas = new ArrayList<>(Arrays.asList(DEFAULT_INDEX));
        }
        // The measured height depends on the number of entries, so a layout pass is needed, not
        // just a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认宽度容得下一个字母，默认高度容得下所有索引
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int lineHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // Twice the width of "W" leaves room around the widest letter; the height allows one text
        // line per entry.
        int width = (int) Math.ceil(mPaint.measureText("W")) * 2 + getPaddingLeft() + getPaddingRight();
        int height = lineHeight * mIndexDatas.size() + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most size from the parent override these defaults.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty list would make gapHeight divide by zero, so nothing is drawn.
        if (mIndexDatas.isEmpty()) {
            return;
        }
        // The slots share the actual content height evenly, e.g. 540 px for 27 entries gives 20 px
        // per slot.
        float gapHeight = gapHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            float centerY = getPaddingTop() + gapHeight * (i + 0.5f);
            // Subtracting half of ascent plus descent puts the text's vertical middle on the slot
            // centre.
            canvas.drawText(mIndexDatas.get(i), centerX, centerY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    private float gapHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexDatas.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(mPressedBackground);
                // Example: with 20 px slots and no top padding, y = 45 gives index 2, which is "C"
                // in the default list. Clamping keeps a drag above or below the bar on the first
                // or last entry.
                int index = (int) ((event.getY() - getPaddingTop()) / gapHeight());
                index = Math.max(0, Math.min(index, mIndexDatas.size() - 1));
                // 手指停在同一个字母上时只报一次
                if (index != mPressedIndex && mOnIndexPressedListener != null) {
                    mOnIndexPressedListener.onIndexPressed(index, mIndexDatas.get(index));
                }
                mPressedIndex = index;
                break;
            // Any other action, including ACTION_UP and ACTION_CANCEL, clears the shading and ends
            // the gesture.
            default:
                setBackgroundColor(Color.TRANSPARENT);
                mPressedIndex = -1;
                if (mOnIndexPressedListener != null) {
                    mOnIndexPressedListener.onMotionEventEnd();
                }
                break;
        }
        // Returning true keeps the view receiving the move and up events of the gesture.
        return true;
    }
}
