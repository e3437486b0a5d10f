package com.pribelix.android.sdk.system;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Resolve various parts of device / operating system information and return
 * as a String.
 */
public class DeviceInfo {

    /**
     * Values are computed on first use and cached, except those read straight from Build.
     */
    private Context context;
    private String manufacturer;
    private String sdkVersion;
    private String osName;
    private String locale;
    private long firstInstallTime;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * First install time of this app according to the package manager
     */
    public long getFirstInstallTime() throws PackageManager.NameNotFoundException {
       // Zero marks the time as not yet loaded. A NameNotFoundException is thrown to the caller
       // and nothing is cached.
       if (firstInstallTime == 0) {
           firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
       }
       return firstInstallTime;
    }

    /**
     * The end-user-visible name for the end product.
     */
    public String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * The name of the overall product.
     */
    public String getProduct() {
        return android.os.Build.PRODUCT;
    }

    /**
     * The two-letter lower case language code of the default locale, or an empty string
     */
    public String getLocale() {
        if (locale == null) {
            String lang = Locale.getDefault().getLanguage();
            // Language codes shorter than two characters give "". Longer ones are cut to their
            // first two letters, so "fil" gives "fi".
            if (lang != null && lang.length() >= 2) {
                // toLowerCase() with no locale argument uses the default locale's case rules.
                locale = lang.substring(0, 2).toLowerCase();
            } else {
                locale = "";
            }
        }
        return locale;
    }

    /**
     * The manufacturer as set in the build, in lower case, or "unknown" if it isn't set.
     */
    public String getManufacturer() {
        if (manufacturer == null) {
            String maker = android.os.Build.MANUFACTURER;
            // A null or empty MANUFACTURER gives "unknown".
            if (maker == null || maker.isEmpty()) {
                maker = "unknown";
            }
            manufacturer = maker.toLowerCase();
        }

        return manufacturer;
    }

    /**
     * The SDK version of the device
     */
    public String getSdkVersion() {
        if (sdkVersion == null) {
            sdkVersion = Integer.toString(android.os.Build.VERSION.SDK_INT);
        }
        return sdkVersion;
    }

    /**
     * The OS name
     */
    public String getOsName() {
        if (osName == null) {
           // The value is fixed, so the cache only saves reallocating the literal.
           this.osName = "android";
        }
        return osName;
    }

    /**
     * Get the time zone offset in minutes for this device's default time zone
     */
    public String getTimezoneOffset() {
        final String sign;
        TimeZone tz = TimeZone.getDefault();
        // The calendar is set to the current instant, so DST_OFFSET reflects whether daylight
        // saving applies right now.
        GregorianCalendar cal = new GregorianCalendar(tz, Locale.getDefault());
        Integer offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        // Milliseconds to minutes. For UTC+5:30, 19800000 ms becomes 330 and the method returns
        // "+330".
        offset /= 60000;

        if (offset >= 0) {
            sign = "+";
        } else {
            // The sign is split off so the number is always printed as a magnitude. For example,
            // -300 becomes "-300".
            sign = "-";
            offset *= -1;
        }
        return sign + offset;
    }
}
