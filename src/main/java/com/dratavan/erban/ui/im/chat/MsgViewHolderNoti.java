/*
 * Empty class with no members or behaviour.
 */
package com.dratavan.erban.ui.im.chat;

public class MsgViewHolderNoti {
}
