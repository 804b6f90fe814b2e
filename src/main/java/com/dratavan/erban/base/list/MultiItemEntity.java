package com.dratavan.erban.base.list;

/**
 * A list item that says which row type shows it.
 */
public interface MultiItemEntity {
    int getItemType();
}
