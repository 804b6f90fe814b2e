/*
 * Builds ErrorResult values: linkError files a transport error type and code under LINK_ERROR, and
 * fromResponse copies a UnifiedResponse's code and message unchanged.
 */
package com.evveza.im.constants;

import com.evveza.im.business.ErrorResult;

import java.util.Locale;

import wjhd.baseservice.proto.BaseService;

public class LinkErrors {
    public static final String LINK_ERROR_FORMAT = "link error! errType:%d, errCode:%d";

    /**
     * Example: linkError(2, -5) gives code 9 with the message "link error! errType:2, errCode:-5".
     */
    public static ErrorResult linkError(int errType, int errCode) {
        return new ErrorResult(ErrorCode.LINK_ERROR.getCode(),
                String.format(Locale.CHINA, LINK_ERROR_FORMAT, errType, errCode));
    }

    public static ErrorResult fromResponse(BaseService.UnifiedResponse response) {
        return new ErrorResult(response.getErrorCodeValue(), response.getErrorMsg());
    }
}
