/*
 * Data holder for one mark attached to a card, with its id, name and used flag.
 */
package com.dratavan.xchat_android_core.pairing.bean;

import lombok.Data;

@Data
public class PairingCardMatchMark {

    private long id;
    private boolean used;
    private String markName;
}
