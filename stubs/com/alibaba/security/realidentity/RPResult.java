// Stand-in for the Alibaba real-person check: how a check ended.
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT
}
