/*
 * Serializable callback whose onGiftActionEvent takes a uid and does nothing here.
 */
package com.dratavan.erban.ui.im.actions;

import java.io.Serializable;

public class GiftActionEvent implements Serializable {
    public void onGiftActionEvent(long uid) {
    }
}
