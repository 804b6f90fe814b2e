/*
 * Read-only view of one logged-in client: login time, platform type, OS, IP and custom tag.
 */
package com.evveza.im.business.auth.entity;

import com.evveza.im.business.auth.constant.ClientType;

public interface OnlineClient {

	long getLoginTime();

	ClientType getClientType();

	String getOs();

	String getClientIp();

	String getCustomTag();
}
