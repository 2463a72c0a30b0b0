/*
 * Plain holder pairing one day's date with the total money spent that day; it has no logic, and
 * its fields stay null or 0 until set.
 */
package com.day.salecrm.module.homepage.entity;

import java.util.Date;

/**
 * 每日花销信息实体
 */
public class CostItemEntity {
	//日期
	private Date day;

	//当日花销总和
	private double money;

	public Date getDay() {
		return day;
	}

	public void setDay(Date day) {
		this.day = day;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}
}
