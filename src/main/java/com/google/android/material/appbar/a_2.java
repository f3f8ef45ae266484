package com.google.android.material.appbar;

import android.text.Html;
import android.text.Spanned;

/**
 * HTML messages of the dialogs, for Android 7 and later.
 */
public final class a_2 {
    public static Spanned i(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
