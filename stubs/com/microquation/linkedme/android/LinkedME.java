// Stand-in for LinkedME (deep links): there is no deep link here; settings are kept, nothing is delivered.
package com.microquation.linkedme.android;

public class LinkedME {

    private static final LinkedME INSTANCE = new LinkedME();
    private boolean immediate;

    public static LinkedME getInstance() {
        return INSTANCE;
    }

    /** Deliver a deep link as soon as it is known (none ever is here). */
    public LinkedME setImmediate(boolean immediate) {
        this.immediate = immediate;
        return this;
    }
}
