/*
 * Formats each line-chart point as its plain float text, and logs the value with its data set
 * index at debug level.
 */
package com.day.salecrm.module.homepage.charformatter;

import android.util.Log;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineDataFormatter implements IValueFormatter {
    public LineDataFormatter() {

    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        Log.d("getFormattedValue",value+"==="+dataSetIndex);
        // Concatenation uses Float.toString form, so 3 becomes "3.0" and 12.5 becomes "12.5".
        return "" + value;
    }
}
