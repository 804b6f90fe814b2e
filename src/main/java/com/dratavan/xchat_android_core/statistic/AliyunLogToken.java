/*
 * Holds the access key id, secret and security token for the log service, exposed through getters
 * only; the class offers no way to set them.
 */
package com.dratavan.xchat_android_core.statistic;

/**
 * Temporary credentials for the log service (aliyun/log/gettoken).
 */
public class AliyunLogToken {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
