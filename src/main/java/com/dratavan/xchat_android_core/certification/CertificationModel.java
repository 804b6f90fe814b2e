/*
 * Singleton that reads the certification type from the cached init config instead of asking the
 * server. The answer is therefore only as current as that cache.
 */
package com.dratavan.xchat_android_core.certification;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;

/**
 * 实名认证：认证类型来自初始化配置，1 为强制认证，2 为主动认证，其余为不要求
 */
public class CertificationModel extends BaseModel {

    private static final class Helper {
        public static final CertificationModel INSTANCE = new CertificationModel();
    }

    public static CertificationModel get() {
        return Helper.INSTANCE;
    }

    private CertificationModel() {
    }

    public int getCertificationType() {
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        // With no cached config yet, the result is 0, which falls under "not required". The same
        // config returning 1 would mean forced certification.
        return initInfo == null ? 0 : initInfo.getCertificationType();
    }
}
