/*
 * Listener that receives each event of type T as it is pushed.
 */
package com.evveza.im.business;

public interface Observer<T> {
    public void onEvent(T t);
}
