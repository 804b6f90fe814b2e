// Stand-in for Aliyun SLS: where a LOGClient gets its credentials.
package com.aliyun.sls.android.sdk.core.auth;

public abstract class CredentialProvider {
}
