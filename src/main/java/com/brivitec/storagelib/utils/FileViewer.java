package com.brivitec.storagelib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.brivitec.apilib.apis.common.ToastUtils;

import java.io.File;

public class FileViewer {

    private static final String TAG = "FileViewer";

    /**
     * Opens the file through a view intent in an app installed on the device.
     * Shows a toast if the file is missing or no installed app can show this file.
     */
    public static void viewFile(Activity activity, File file) {
        if(!file.exists()) {
            ToastUtils.toast(activity, "File not found.");
            return;
        }

        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(file.getName()));

        try {
            // Specifying the authority allows us to get content url
            Uri uri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".provider", file);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            activity.startActivity(intent);
        } catch(ActivityNotFoundException e) {
            ToastUtils.toast(activity, "No viewer app installed for: " + mimeType);
        } catch(Exception e) {
            Log.e(TAG, "Unknown read error", e);
        }
    }
}
