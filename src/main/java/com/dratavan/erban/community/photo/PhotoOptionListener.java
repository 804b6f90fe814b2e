/*
 * Callbacks a photo page uses to report taps along with its position.
 */
package com.dratavan.erban.community.photo;

public interface PhotoOptionListener {
    public void onClick(int position);
    public void onLongClick(int position);
}
