// Stand-in for the Agora RTC SDK (io.agora.rtc:full-sdk 3.4.0): its engine loads native libraries that
// cannot run on this machine or under Robolectric. Only the constants the app uses.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
}
