/*
 * Receives the position of the mic seat that was long-pressed.
 */
package com.dratavan.erban.avroom.adapter;

public interface MicLongClickListener {
    void onLongClick(int micPosition);
}
