/*
 * Result callback that gets either onSuccess with a value or onFail with the error.
 */
package com.evveza.im.business;

public interface CallBack<SUCCESS, FAIL> {
    public void onSuccess(SUCCESS resBean);

    public void onFail(FAIL resBean);
}
