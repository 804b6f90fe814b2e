/*
 * Single callback for handing a message string to a view.
 */
package com.dratavan.erban.ui.withdraw.callback;

public interface MessageView2 {
    void showMessage(String message);

}
