/* Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart), which no registry here serves: the members EvaluateResultActivity uses. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;
import java.util.TreeSet;

/**
 * Draws the bars of its data (bottom at the left axis minimum, or 0), the values above them when the
 * data set asks for it, the x axis line and the x labels through the axis' ValueFormatter, one per
 * entry x (every n-th one when there are more than the label count). Legend, description, y axes,
 * grid lines and touch gestures are kept as settings only.
 */
public class BarChart extends View {

    private BarData data;
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private boolean touchEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private float phaseX = 1f;
    private float phaseY = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final DecimalFormat valueFormat = new DecimalFormat("0.##");

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    /** Bars appear one after another from the left. */
    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        animate(durationMillis, easing, true);
    }

    /** Bars grow from their bottom. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animate(durationMillis, easing, false);
    }

    private void animate(int durationMillis, Easing.EasingFunction easing, boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            if (x) {
                phaseX = (float) a.getAnimatedValue();
            } else {
                phaseY = (float) a.getAnimatedValue();
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without data nothing is drawn here, while MPAndroidChart draws its no-data text in the
        // middle of the chart.
        if (data == null) {
            return;
        }
        float half = data.getBarWidth() / 2f;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0f, maxY = 0f;
        TreeSet<Float> xs = new TreeSet<>();
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX() - half);
                maxX = Math.max(maxX, e.getX() + half);
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
                xs.add(e.getX());
            }
        }
        if (xs.isEmpty()) {
            return;
        }
        float yMin = axisLeft.hasAxisMinimum() ? axisLeft.getAxisMinimum() : minY;
        float yMax = Math.max(maxY, yMin);
        yMax += (yMax - yMin == 0f ? 1f : yMax - yMin) * 0.1f;

        float dp = getResources().getDisplayMetrics().density;
        float valueText = 0f;
        for (IBarDataSet set : data.getDataSets()) {
            if (set.isDrawValuesEnabled()) {
                valueText = Math.max(valueText, set.getValueTextSize() * dp);
            }
        }
        float labelText = 10f * dp;
        boolean bottomAxis = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisSpace = xAxis.isEnabled() ? labelText + 6f * dp : 0f;
        RectF content = new RectF(getPaddingLeft() + 10f * dp,
                getPaddingTop() + 10f * dp + valueText + (bottomAxis ? 0f : axisSpace),
                getWidth() - getPaddingRight() - 10f * dp,
                getHeight() - getPaddingBottom() - 10f * dp - (bottomAxis ? axisSpace : 0f));
        if (content.width() <= 0f || content.height() <= 0f) {
            return;
        }
        float xScale = content.width() / (maxX - minX);
        float yScale = content.height() / (yMax - yMin);
        float base = content.bottom - (Math.max(0f, yMin) - yMin) * yScale;

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        for (IBarDataSet set : data.getDataSets()) {
            int visible = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int i = 0; i < visible; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float top = content.bottom - (e.getY() * phaseY - yMin) * yScale;
                bar.set(content.left + (e.getX() - half - minX) * xScale, Math.min(top, base),
                        content.left + (e.getX() + half - minX) * xScale, Math.max(top, base));
                if (bar.intersect(content)) {
                    // Every bar of a set is filled with the one color from getColor() here, while
                    // MPAndroidChart takes each entry's color from the set's color list in turn.
                    paint.setColor(set.getColor());
                    canvas.drawRect(bar, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(set.getValueTextSize() * dp);
                    // For a negative value the text sits just above the bar's lower end, inside
                    // the bar, while MPAndroidChart, with values above bars, draws it below a
                    // negative bar.
                    canvas.drawText(valueFormat.format(e.getY()), bar.centerX(), Math.min(top, content.bottom) - 4f * dp, paint);
                }
            }
        }

        if (!xAxis.isEnabled()) {
            return;
        }
        float axisY = bottomAxis ? content.bottom : content.top;
        paint.setColor(xAxis.getAxisLineColor());
        paint.setStrokeWidth(xAxis.getAxisLineWidth() * dp);
        canvas.drawLine(content.left, axisY, content.right, axisY, paint);
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(labelText);
        ValueFormatter formatter = xAxis.getValueFormatter();
        int step = (int) Math.ceil(xs.size() / (double) Math.max(1, xAxis.getLabelCount()));
        int i = 0;
        for (float x : xs) {
            if (i++ % step != 0) {
                continue;
            }
            String label = formatter != null ? formatter.getFormattedValue(x) : valueFormat.format(x);
            canvas.drawText(label, content.left + (x - minX) * xScale,
                    bottomAxis ? axisY + 4f * dp + labelText : axisY - 4f * dp, paint);
        }
    }
}
