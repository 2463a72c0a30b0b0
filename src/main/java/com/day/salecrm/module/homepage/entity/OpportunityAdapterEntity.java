/*
 * Plain holder of one sales stage's figures for the home page list; OpportunityItemAdapter turns
 * chanceState into a label and shows count and sum, and unset fields read as 0.
 */
package com.day.salecrm.module.homepage.entity;

/**
 * 首页待成交机会：某一销售阶段的机会数与金额合计
 */
public class OpportunityAdapterEntity {
	//销售阶段
	private int chanceState;

	//机会数
	private int count;

	//金额合计
	private double sum;

	public int getChanceState() {
		return chanceState;
	}

	public void setChanceState(int chanceState) {
		this.chanceState = chanceState;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getSum() {
		return sum;
	}

	public void setSum(double sum) {
		this.sum = sum;
	}
}
