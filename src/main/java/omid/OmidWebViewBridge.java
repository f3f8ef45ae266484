/*
 * Builds JavaScript calls to a page-side omidBridge object and runs them in a WebView. sendCommand
 * formats the command and its arguments into a guarded call. It then runs the script through
 * evaluateScript, either directly on the WebView's looper thread or posted to the WebView's
 * handler. The class also offers a static index-range check and, as a Transformer, returns zzc()
 * of a zzfz input. Four shared static instances are provided.
 */
package omid;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.internal.play_billing.zzfz;

import app.util.ScriptEvaluator;

import logging.OmidLogger;

import webview.WebViewScriptRunnable;

public final class OmidWebViewBridge implements Transformer, ScriptEvaluator {

    public static final OmidWebViewBridge primaryInstance = new OmidWebViewBridge();
    public static final OmidWebViewBridge secondaryInstance = new OmidWebViewBridge();
    public static final OmidWebViewBridge tertiaryInstance = new OmidWebViewBridge();
    public static final OmidWebViewBridge quaternaryInstance = new OmidWebViewBridge();

    /**
     * Does nothing when the WebView is null or the script is empty. If evaluateJavascript throws
     * IllegalStateException, the script is run by loading it as a javascript: URL instead, and no
     * result is returned.
     */
    public static void evaluateScript(WebView webView, String script) {
        if (webView == null || TextUtils.isEmpty(script)) {
            return;
        }
        try {
            webView.evaluateJavascript(script, null);
        } catch (IllegalStateException unused) {
            webView.loadUrl("javascript: " + script);
        }
    }

    /**
     * A range passes when start equals end. Example: (2, 5, 4) throws IndexOutOfBoundsException
     * with "fromIndex: 2, toIndex: 5, size: 4", and (3, 2, 5) throws IllegalArgumentException.
     */
    public static void checkRange(int start, int end, int length) {
        if (start < 0 || end > length) {
            throw new IndexOutOfBoundsException(TextHelper.builderMixedFive("fromIndex: ", start, ", toIndex: ", end, ", size: ").append(length).toString());
        }
        if (start > end) {
            throw new IllegalArgumentException(TextHelper.concatMixedFour("fromIndex: ", start, " > toIndex: ", end));
        }
    }

    public void sendCommand(WebView webView, String command, Object... args) {
        if (webView != null) {
            StringBuilder stringBuilder = new StringBuilder(128);
            // The undefined check makes the call a no-op on pages where the bridge object is not
            // present.
            stringBuilder.append("if(window.omidBridge!==undefined){omidBridge.").append(command).append("(");
            if (args.length > 0) {
                for (Object arg : args) {
                    if (arg == null) {
                        stringBuilder.append('\"').append('\"');
                    } else if (arg instanceof String) {
                        String value = arg.toString();
                        // JSON objects are passed through unquoted
                        if (value.startsWith("{")) {
                            stringBuilder.append(value);
                        } else {
                            stringBuilder.append('\"').append(value).append('\"');
                        }
                    } else {
                        // Values that are neither null nor String are written with toString and no
                        // quotes. Example: ("setState", "active", 5, null) becomes
                        // if(window.omidBridge!==undefined){omidBridge.setState("active",5,"")}.
                        stringBuilder.append(arg);
                    }
                    stringBuilder.append(",");
                }
                // drop the trailing comma
                stringBuilder.setLength(stringBuilder.length() - 1);
            }
            stringBuilder.append(")}");
            String script = stringBuilder.toString();
            Handler handler = webView.getHandler();
            // Scripts run directly when the WebView has no handler or the caller is already on its
            // looper; otherwise they are posted to that thread.
            if (handler == null || Looper.myLooper() == handler.getLooper()) {
                evaluateScript(webView, script);
            } else {
                handler.post(new WebViewScriptRunnable(this, webView, script));
            }
        } else {
            // A null WebView only produces a log line, and only when OmidLogger.enabled is set.
            String message = "The WebView is null for ".concat(command);
            if (OmidLogger.enabled && !TextUtils.isEmpty(message)) {
                Log.i("OMIDLIB", message);
            }
        }
    }

    @Override
    public Object apply(Object input) {
        zzfz value = (zzfz) input;
        return value.zzc();
    }
}
