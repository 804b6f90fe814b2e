/*
 * Marker interface, and ServiceManager keys its lookups by subtypes of it.
 */
package com.evveza.im.business;

public interface Service {
}
