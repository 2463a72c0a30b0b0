/*
 * Holds a single sortTime string, which SelinfomationreturnData inherits.
 */
package com.day.salecrm.common.entity;

public class SaleManagerMsg
{
    private String sortTime;

    public String getSortTime() {
        return sortTime;
    }

    public void setSortTime(String sortTime) {
        this.sortTime = sortTime;
    }
}
