/*
 * Gson-filled envelope of a server reply holding an integer returnCode, a returnMessage and a
 * payload of type T. It has getters only, because Gson sets the fields by reflection.
 */
package com.day.salecrm.http.domain;

/**
 * 接口返回的数据
 */
public class Result<T> {

	private int returnCode;
	private String returnMessage;
	private T returnData;

	public int getReturnCode() {
		return returnCode;
	}

	public String getReturnMessage() {
		return returnMessage;
	}

	public T getReturnData() {
		return returnData;
	}

	@Override
	public String toString() {
		return "Result{returnCode=" + returnCode + ", returnMessage='" + returnMessage + "', returnData=" + returnData + "}";
	}
}
