/*
 * Receives a chosen Date, which subclasses must handle; cancelling does nothing unless overridden.
 */
package com.day.salecrm.common.view;

import java.util.Date;

public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date paramDate);

    public void onDateTimeCancel() {

    }
}
