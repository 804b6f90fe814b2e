/*
 * Base class that each implementation registered with ServiceManager must extend.
 */
package com.evveza.im.business;

public abstract class BusinessService implements Service {
}
