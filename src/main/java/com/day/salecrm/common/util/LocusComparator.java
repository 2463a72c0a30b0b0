/*
 * Orders BaseLocus records newest first by their parsed record time.
 */
package com.day.salecrm.common.util;

import com.day.salecrm.common.entity.BaseLocus;

import java.util.Comparator;
import java.util.Date;

public class LocusComparator implements Comparator<BaseLocus> {

    @Override
    public int compare(BaseLocus chanceLocus1, BaseLocus chanceLocus2) {
        Date recordTime1 = StringUtil.strToDate(chanceLocus1.getRecordTime());
        Date recordTime2 = StringUtil.strToDate(chanceLocus2.getRecordTime());
        if (recordTime1 == null || recordTime2 == null) {
            // A record whose time is missing or does not parse sorts before dated ones, and two
            // such records compare as equal.
            return recordTime1 == recordTime2 ? 0 : (recordTime1 == null ? -1 : 1);
        } else {
            return recordTime2.compareTo(recordTime1);
        }
    }

}
