package com.evveza.im.service;

/**
 * Holds the service profile set through WJSDK.setServiceProfile; until one is set, a default
 * profile pointing at this machine is used.
 */
public class ServiceProfileManager {

    private static final IServiceProfile DEFAULT_PROFILE = new IServiceProfile() {
        @Override
        public String longLinkHost() {
            return "127.0.0.1";
        }

        @Override
        public int productID() {
            return 0;
        }
    };

    private static final ServiceProfileManager INSTANCE = new ServiceProfileManager();

    private volatile IServiceProfile profile;

    public static ServiceProfileManager getInstance() {
        return INSTANCE;
    }

    public void setProfile(IServiceProfile profile) {
        this.profile = profile;
    }

    public IServiceProfile getProfile() {
        IServiceProfile current = profile;
        return current != null ? current : DEFAULT_PROFILE;
    }
}
