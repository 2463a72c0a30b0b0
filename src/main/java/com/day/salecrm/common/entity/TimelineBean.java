/*
 * Holds one timeline entry as three strings: a date, a receivables amount and a remark.
 */
package com.day.salecrm.common.entity;

import java.io.Serializable;

public class TimelineBean implements Serializable
    {
    private static final long serialVersionUID = -1340654672960121674L;
    private String myDate;
    private String receivables;
    private String Remark;
    public String getMyDate() {
        return myDate;
    }

    public void setMyDate(String myDate) {
        this.myDate = myDate;
    }

    public String getReceivables() {
        return receivables;
    }

    public void setReceivables(String receivables) {
        this.receivables = receivables;
    }


        public String getRemark() {
            return Remark;
        }

        /**
         * The field is spelled Remark with a capital R, so it does not clash with the parameter
         * remark and needs no this prefix.
         */
        public void setRemark(String remark) {
            Remark = remark;
        }
    }
