/*
 * Maps an x-axis position to a label from the xValues list. The float position is cut to an int
 * index, that list entry is parsed as an integer, and the integer is returned as text.
 */
package com.day.salecrm.module.homepage.charformatter;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class LineXDataFormatter implements IAxisValueFormatter {

    private BarLineChartBase<?> chart;

    private List<String> xValues = new ArrayList<>();

    public List<String> getxValues() {
        return xValues;
    }

    public void setxValues(List<String> xValues) {
        this.xValues = xValues;
    }

    public LineXDataFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
    }


    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        axis.setLabelCount((int)value);
        // The cast truncates, so 2.7 reads index 2. The index must lie inside the list, and the
        // entry must be a decimal integer string, or the call throws; "07" comes out as "7".
        return "" + Integer.parseInt(xValues.get((int) value));
    }
}
