// Stand-in for the StartApp SDK's entry point: init() calls its callback at once.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {
    public static InitParams initParams(Context context, String appId) {
        return new InitParams();
    }

    public static final class InitParams {
        private InitListener callback;

        public InitParams setCallback(InitListener callback) {
            this.callback = callback;
            return this;
        }

        public void init() {
            if (callback != null) callback.onInitialized();
        }
    }
}
