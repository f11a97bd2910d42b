/* Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart), which no registry here serves: the members EvaluateResultActivity uses. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public void setAxisMinValue(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }
}
