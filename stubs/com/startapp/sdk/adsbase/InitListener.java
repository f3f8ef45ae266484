// Stand-in for the StartApp SDK's initialisation callback.
package com.startapp.sdk.adsbase;

public interface InitListener {
    void onInitialized();
}
