// Stand-in for Aliyun SLS: credentials from an STS token.
package com.aliyun.sls.android.sdk.core.auth;

public class StsTokenCredentialProvider extends CredentialProvider {

    private final String accessKeyId;
    private final String secretKeyId;
    private final String securityToken;

    /**
     * The keys and token are only kept; nothing here signs a request with them, as the SDK does.
     */
    public StsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.secretKeyId = secretKeyId;
        this.securityToken = securityToken;
    }
}
