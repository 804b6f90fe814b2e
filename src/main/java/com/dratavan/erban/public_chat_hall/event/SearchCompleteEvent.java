/*
 * Empty signal posted by AitFriendsSearchActivity after a pick; PublicChatHallAitFriendsActivity
 * responds by submitting its selection and closing.
 */
package com.dratavan.erban.public_chat_hall.event;

public class SearchCompleteEvent {

    public SearchCompleteEvent() {
    }
}
