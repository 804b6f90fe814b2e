package com.evveza.im;

public final class R {

    private R() {
        // Hidden constructor.
    }
}
