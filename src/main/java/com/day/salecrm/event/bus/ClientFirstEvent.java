/*
 * Event object carrying one client id, read back through getClientId.
 */
package com.day.salecrm.event.bus;

/**
 * 新增客户后通知客户详情
 */
public class ClientFirstEvent {

	private long clientId;

	public ClientFirstEvent(long userId, long clientId) {
		this.clientId = clientId;
	}

	public long getClientId() {
		return clientId;
	}
}
