package com.evveza.im.business;

/**
 * Service interfaces of the SDK's own infrastructure (connection status, statistics).
 */
public interface BaseService extends Service {
}
