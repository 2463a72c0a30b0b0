/*
 * Formats the numbers drawn above the bars as money text by widening each float to double and
 * passing it to MoneyUtil.convert.
 */
package com.day.salecrm.module.homepage.charformatter;

import com.day.salecrm.common.util.MoneyUtil;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PlanDataFormatter implements IValueFormatter {

    public PlanDataFormatter() {

    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return MoneyUtil.convert((double)value);
    }
}
