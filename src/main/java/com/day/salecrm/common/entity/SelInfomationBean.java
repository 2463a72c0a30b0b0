/*
 * Holds the server reply for the sales information list as a return code plus a list of items.
 * returnData stays null until it is set, so callers must check it before iterating.
 */
package com.day.salecrm.common.entity;

import java.util.List;

/**
 * 销售资讯列表的服务器应答
 */
public class SelInfomationBean {
    private int returnCode;

    private List<SelinfomationreturnData> returnData;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public List<SelinfomationreturnData> getReturnData() {
        return returnData;
    }

    public void setReturnData(List<SelinfomationreturnData> returnData) {
        this.returnData = returnData;
    }
}
