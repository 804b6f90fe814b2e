/*
 * Holds the outcome of one monster attack request as observable state: a status, a result code, an
 * error text and the returned attack info. Only setStatus calls notifyChange, so the other fields
 * should be set before it.
 */
package com.dratavan.erban.monsterhunting.state;

import android.databinding.BaseObservable;

import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;

public class MonsterAttackState extends BaseObservable {

    private int status;
    private int code;
    /**
     * Starts as an empty string, but setErrorMessage may store null, as the view model does on
     * success.
     */
    private String errorMessage = "";
    private MonsterAttackInfo attackInfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        notifyChange();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public MonsterAttackInfo getAttackInfo() {
        return attackInfo;
    }

    public void setAttackInfo(MonsterAttackInfo attackInfo) {
        this.attackInfo = attackInfo;
    }
}
