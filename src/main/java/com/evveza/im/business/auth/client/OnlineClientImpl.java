/*
 * Exposes a client's platform type and OS through the OnlineClient interface, both set through
 * setters. Login time, IP and custom tag are not stored: their getters return 0 or null.
 */
package com.evveza.im.business.auth.client;

import com.evveza.im.business.auth.constant.ClientType;
import com.evveza.im.business.auth.entity.OnlineClient;

public class OnlineClientImpl implements OnlineClient {
	private ClientType clientType;
	private String os;

	@Override
	public long getLoginTime() {
		return 0;
	}

	@Override
	public ClientType getClientType() {
		return clientType;
	}

	@Override
	public String getOs() {
		return os;
	}

	@Override
	public String getClientIp() {
		return null;
	}

	@Override
	public String getCustomTag() {
		return null;
	}

	public void setClientType(ClientType clientType) {
		this.clientType = clientType;
	}

	public void setOs(String os) {
		this.os = os;
	}

}
