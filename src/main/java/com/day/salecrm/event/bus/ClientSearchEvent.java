/*
 * Event object carrying one search string, returned unchanged by getStr.
 */
package com.day.salecrm.event.bus;

/**
 * 客户搜索
 */
public class ClientSearchEvent {

	private String str;

	public ClientSearchEvent(String str) {
		this.str = str;
	}

	public String getStr() {
		return str;
	}
}
