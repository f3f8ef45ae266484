// Stand-in for the in-app billing library's connection listener.
package com.limurse.iap;

public interface BillingClientConnectionListener {
    void onConnected(boolean isConnected, int responseCode);
}
