/*
 * Static one-call wrappers around platform notification styles, Html.fromHtml and LocaleList
 * equality, plus two methods that do nothing. These framework calls need API level 24 or later, so
 * callers on older devices must guard them.
 */
package app.drawing.handlers;

import android.app.Notification;
import android.net.Uri;
import android.os.LocaleList;
import android.text.Html;
import android.text.Spanned;

public abstract class NotificationHelper {

    public static void noOp() {
    }

    public static Notification.DecoratedCustomViewStyle newDecoratedCustomViewStyle() {
        return new Notification.DecoratedCustomViewStyle();
    }

    public static Notification.MessagingStyle.Message createMessage(CharSequence text, long timestamp, CharSequence sender) {
        return new Notification.MessagingStyle.Message(text, timestamp, sender);
    }

    public static Notification.MessagingStyle createMessagingStyle(CharSequence userDisplayName) {
        return new Notification.MessagingStyle(userDisplayName);
    }

    public static Spanned fromHtml(String html) {
        // FROM_HTML_MODE_COMPACT separates block-level elements with a single line break.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
    }

    public static void noOpAction() {
    }

    public static void setMessageData(Notification.MessagingStyle.Message message, String mimeType, Uri uri) {
        message.setData(mimeType, uri);
    }

    public static void addMessageToStyle(Notification.MessagingStyle style, Notification.MessagingStyle.Message message) {
        style.addMessage(message);
    }

    public static void applyConversationTitle(Notification.MessagingStyle style, CharSequence title) {
        style.setConversationTitle(title);
    }

    /**
     * value must not be null, because equals is called on it. A null localeList simply gives
     * false.
     */
    public static boolean matchesLocaleList(Object localeList, LocaleList value) {
        return value.equals(localeList);
    }
}
