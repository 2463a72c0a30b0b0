/*
 * Serializable timeline entry holding a remark, a receivables string and a date string. Person
 * keeps a list of these entries in its timelin field.
 */
package com.day.salecrm.contacts.baen;

import java.io.Serializable;

/**
 * 
 * @ClassName: TimelineBean
 * @Description: 时间轴
 */
public class TimelineBean implements Serializable{

	private static final long serialVersionUID = -3340654672960121674L;

	private String Remark;
	
	private String receivables;
	
	private String myDate;
	
	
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


	public void setRemark(String remark) {
		// Assigns the capitalised field Remark, which differs from the parameter name only by
		// case.
		Remark = remark;
	}


	

}
