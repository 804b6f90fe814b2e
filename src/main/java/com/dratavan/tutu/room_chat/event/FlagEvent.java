/*
 * Event carrying one boolean flag fixed at construction.
 */
package com.dratavan.tutu.room_chat.event;

public class FlagEvent {

    private boolean flag;


    public boolean getFlag(){
        return  flag;
    }

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }
}
