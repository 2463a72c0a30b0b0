/*
 * Holds a date-time split into text parts; any part not parsed stays null.
 */
package com.day.salecrm.module.contacts.Bean;

public class TimeBean {
    public String year;
    public String month;
    public String day;
    public String hour;
    public String minute;
    public String second;
}
