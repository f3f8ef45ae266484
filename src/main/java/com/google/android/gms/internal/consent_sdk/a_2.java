package com.google.android.gms.internal.consent_sdk;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * The storage permission checks: r up to Android 12, a for the media images of Android 13 on.
 */
public final class a_2 {
    public static int r(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static int a(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES);
    }
}
