/*
 * Turns numeric x-axis positions of a bar chart into text labels, picking the label set from how
 * many entries the chart's data holds at the time of the call. The chart is given at construction
 * and read on every call, so its data must be set before the axis is drawn. setYear supplies the
 * labels used when there are five entries. Positions are 1-based, and a position or entry count
 * that no case matches yields an empty string.
 */
package com.day.salecrm.module.salesplan;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class BarXDataFormatter implements IAxisValueFormatter {
    /**
     * Labels for positions 1 to 4 when the chart holds exactly four entries.
     */
    private String[] quarterNames = new String[]{"第一季度", "第二季度", "第三季度", "第四季度"};
    /**
     * Labels for positions 1 and 2 when the chart holds exactly two entries.
     */
    private String[] planNames = new String[]{"合同金额", "回款金额"};

    private BarLineChartBase<?> chart;

    /**
     * Labels for a five-entry chart; setYear replaces this list as a whole, and the new list must
     * then hold at least five items.
     */
    private List<String> xValues = new ArrayList<String>();
    public BarXDataFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
    }

    public void setYear(List<String> xValues) {
        this.xValues = xValues;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The total entry count picks the label scheme. For example, 12 entries and value 3.0 give
        // "3月", and 4 entries and value 2.0 give the second quarter label.
        int type = ((BarLineScatterCandleBubbleData)chart.getData()).getEntryCount();
        String ret="";
        if(type==4){
            // The float is truncated, so 1.9 maps to position 1; positions outside the listed
            // cases leave ret empty.
            switch ((int)value){
                case 1:
                    ret = quarterNames[0];
                    break;
                case 2:
                    ret = quarterNames[1];
                    break;
                case 3:
                    ret = quarterNames[2];
                    break;
                case 4:
                    ret = quarterNames[3];
                    break;
            }
        }else if(type==5){
            switch ((int)value){
                case 1:
                    // Position n reads xValues index n-1.
                    ret = xValues.get(0);
                    break;
                case 2:
                    ret = xValues.get(1);
                    break;
                case 3:
                    ret = xValues.get(2);
                    break;
                case 4:
                    ret = xValues.get(3);
                    break;
                case 5:
                    ret = xValues.get(4);
                    break;
            }
        }else if(type==12){
            ret = (int)value+"月";
        }else if(type==2){
            switch ((int)value){
                case 1:
                    ret = planNames[0];
                    break;
                case 2:
                    ret = planNames[1];
                    break;
            }
        }
        return ret;
    }
}
