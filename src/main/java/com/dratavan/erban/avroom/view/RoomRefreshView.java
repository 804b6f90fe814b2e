/*
 * Adds a refresh request to the full set of room callbacks.
 */
package com.dratavan.erban.avroom.view;

/**
 * 房间View
 */
public interface RoomRefreshView extends RoomView {

    void refreshRoom();
}
