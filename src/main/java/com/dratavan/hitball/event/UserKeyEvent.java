/*
 * Event WateringFlowerModel posts with a fetched key; getUserKeyText renders a null key as the
 * text null.
 */
package com.dratavan.hitball.event;

public class UserKeyEvent {

    private Long userKey;

    public UserKeyEvent(Long userKey){
        this.userKey = userKey;
    }


    public String getUserKeyText() {
        return String.valueOf(userKey);
    }
}
