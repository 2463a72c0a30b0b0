/*
 * Result subtype whose returnData is kept as a raw string in its own field; the nested
 * ReturnDataBean models an object holding only a synTime string.
 */
package com.day.salecrm.http.domain;

public class BackupDataResponse extends Result {

	private String returnData;

	@Override
	public String getReturnData() {
		return returnData;
	}

	public void setReturnData(String returnData) {
		this.returnData = returnData;
	}

	class ReturnDataBean {
		private String synTime;

		public String getSynTime() {
			return synTime;
		}

		public void setSynTime(String synTime) {
			this.synTime = synTime;
		}
	}
}
