/*
 * Empty signal; on receiving it AitFriendsSearchActivity posts SearchCompleteEvent and closes.
 */
package com.dratavan.erban.public_chat_hall.event;

public class FriendSelectedEvent {
    public FriendSelectedEvent() {
    }
}
