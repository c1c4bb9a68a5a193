package com.brivitec.storagelib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The label of the app that uses this library, for messages shown to the user.
 */
public class AppName {

    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int labelRes = applicationInfo.labelRes;
        return labelRes == 0 ? String.valueOf(applicationInfo.nonLocalizedLabel)
                : context.getString(labelRes);
    }
}
