/*
 * Pairs an error code with a message for CallBack.onFail, built from an ErrorCode constant or from
 * raw values. Lombok @Data adds accessors, equals and hashCode.
 */
package com.evveza.im.business;

import com.evveza.im.constants.ErrorCode;

import lombok.Data;

@Data
public class ErrorResult {
    private int errorCode;

    private String errorMsg;


    public ErrorResult(ErrorCode errorCode) {
        this.errorCode = errorCode.getCode();
        this.errorMsg = errorCode.getDesc();
    }

    public ErrorResult(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

}
