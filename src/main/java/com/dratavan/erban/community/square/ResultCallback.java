/*
 * Callback with one method that receives a result of type T.
 */
package com.dratavan.erban.community.square;

public interface ResultCallback<T> {

    void onResult(T result);
}
