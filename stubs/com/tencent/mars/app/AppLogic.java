/*
 * Stand-in for Tencent Mars (com.tencent.mars.app.AppLogic): the app facts the link asks its host
 * for. Only the callback hook and the two value classes the callers build.
 */
package com.tencent.mars.app;

public class AppLogic {

    private static ICallBack callBack;

    public static void setCallBack(ICallBack callBack) {
        AppLogic.callBack = callBack;
    }

    public static class AccountInfo {
        public long uin;
        public String userName;

        public AccountInfo(long uin, String userName) {
            this.uin = uin;
            this.userName = userName;
        }
    }

    public static class DeviceInfo {
        public String devicename;
        public String devicetype;

        public DeviceInfo(String devicename, String devicetype) {
            this.devicename = devicename;
            this.devicetype = devicetype;
        }
    }

    public interface ICallBack {
        String getAppFilePath();

        AccountInfo getAccountInfo();

        int getClientVersion();

        DeviceInfo getDeviceType();
    }
}
