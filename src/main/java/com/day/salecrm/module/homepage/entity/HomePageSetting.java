/*
 * Declares six boolean home-page switches, each a getter and setter pair, which the Favor
 * library's @AllFavor backs with stored preferences. @Default("true") makes every getter return
 * true until its setter has stored a value.
 */
package com.day.salecrm.module.homepage.entity;

import com.cocosw.favor.AllFavor;
import com.cocosw.favor.Default;

@AllFavor
public interface HomePageSetting {
    @Default("true")
    public boolean getBackLog();

    public void setBackLog(boolean backLog);

    @Default("true")
    public boolean getMonthPlan();

    public void setMonthPlan(boolean monthPlan);

    @Default("true")
    public boolean getMonthCost();

    public void setMonthCost(boolean monthCost);

    @Default("true")
    public boolean getBackMoney();

    public void setBackMoney(boolean backMoney);

    @Default("true")
    public boolean getStayOpp();

    public void setStayOpp(boolean stayOpp);

    @Default("true")
    public boolean getProductSales();

    public void setProductSales(boolean productSales);

}
