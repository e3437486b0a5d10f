/*
 * Reads the host app's label, version name and version code from the package manager and caches
 * each in a field after the first lookup. A failed lookup is logged and replaced by a fixed
 * default ("(unknown)", "1.0" or "1"), which is cached too, so the package manager is not asked
 * again. The fields are not synchronized, so concurrent first calls may each do the lookup.
 */
package com.pribelix.android.sdk.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pribelix.android.sdk.logging.SdkLog;

public class AppInfo {

    private Context context;
    private String appLabel;
    private String versionName;
    private String versionCode;

    public AppInfo(Context context) {
        this.context = context;
    }

    /**
     * Get the application name, confusingly this is actually the icon label
     */
    public String getAppLabel() {
        if (appLabel == null) {
            try {
                final PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                final ApplicationInfo applicationInfo = info.applicationInfo;
                if (applicationInfo != null) {
                    // Only reached when ApplicationInfo exists; otherwise the "(unknown)" fallback
                    // below applies.
                    appLabel = pm.getApplicationLabel(applicationInfo).toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                SdkLog.error("Could not get application label", e);
            }

            if (appLabel == null) {
                appLabel = "(unknown)";
            }
        }
        return appLabel;
    }

    /**
     * Get the application version name
     */
    public String getVersionName() {
        // cache version name
        if (versionName == null) {
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // versionName may be null when the manifest sets none; then nothing is cached and
                // the next call queries again.
                versionName =  pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                versionName = "1.0";
                SdkLog.error("Could not get app version - defaulted to " + versionName, e);
            }
        }
        return versionName;
    }

    /**
     * Get the application version code
     */
    public String getVersionCode() {
        // cache version code
        if (versionCode == null) {
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // The int code is stored as text, so 42 becomes "42".
                versionCode =  String.valueOf(pInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                versionCode = "1";
                SdkLog.error("Could not get app build version - defaulted to " + versionCode, e);
            }
        }
        return versionCode;
    }
}
