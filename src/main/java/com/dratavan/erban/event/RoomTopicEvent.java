package com.dratavan.erban.event;

/**
 * Asks the room screen to show the room's topic.
 */
public class RoomTopicEvent {
}
