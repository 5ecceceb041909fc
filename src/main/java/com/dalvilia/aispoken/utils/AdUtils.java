package com.dalvilia.aispoken.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dalvilia.aispoken.BaseApplication;

/**
 * The ad track id the ad channel writes into the installed package.
 */
public class AdUtils {

    /**
     * The "TRACK_ID" meta-data of the package, "" when it carries none.
     */
    public static String getTrackId(String packageName) {
        try {
            ApplicationInfo info = BaseApplication.appContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object trackId = metaData == null ? null : metaData.get("TRACK_ID");
            return trackId == null ? "" : trackId.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
