/*
 * Lifecycle contract for a drawing worker: start it, stop it and clear pending work.
 */
package com.dratavan.erban.ui.praise.controller;

public interface DrawController {
    void start();

    void stop();

    void clear();
}
