/*
 * Holds the server's description of the newest app build: version string, download link, expected
 * file MD5, target OS, description text and an integer status taken from the constants below.
 */
package com.dratavan.xchat_android_core.upgrade.bean;

import lombok.Data;

@Data
public class NewestVersionInfo {

    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_MARKET_CHECKING = 2;
    public static final int STATUS_FORCE_UPDATE = 3; //强制更新
    public static final int STATUS_RECOMMEND_UPDATE = 4; //建议更新
    public static final int STATUS_DELETED = 5;

    private String updateVersion;
    private String updateDownloadLink;
    private String updateFileMd5;
    private int updateStatus;
    private String updateOs;
    private String updateVersionDesc;


    /**
     * This explicit toString replaces the one Lombok would generate. String fields print in single
     * quotes, and the int status prints bare.
     */
    @Override
    public String toString() {
        return "NewestVersionInfo{" +
                "updateVersion='" + updateVersion + '\'' +
                ", updateDownloadLink='" + updateDownloadLink + '\'' +
                ", updateFileMd5='" + updateFileMd5 + '\'' +
                ", updateStatus=" + updateStatus +
                ", updateOs='" + updateOs + '\'' +
                ", updateVersionDesc='" + updateVersionDesc + '\'' +
                '}';
    }
}
