package com.dratavan.erban.pairing;

/**
 * Posted when the user is done with the pairing guide and should be taken to the pairing tab.
 */
public class PairingFinishEvent {
}
