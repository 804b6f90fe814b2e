package com.dratavan.config;

/**
 * Switches of services the app may use, set for this build.
 */
public class ServerConfig {

    /** Whether the one-key (carrier number) login is offered on the login page. */
    public static boolean enabled = true;
}
