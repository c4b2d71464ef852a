/*
 * Read-only release record: versionName names the newest build, path is the APK address, and desc
 * holds the notes.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * Latest version info: version name, APK URL and release notes.
 */
public class UpgradeDto extends BaseDto {
    private String versionName;
    private String path;
    private String desc;

    public String getVersionName() {
        return versionName;
    }

    public String getPath() {
        return path;
    }

    public String getDesc() {
        return desc;
    }
}
