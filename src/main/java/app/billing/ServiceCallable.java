/*
 * Holds one billing service request's arguments and, when called, passes them with the client's
 * package name to the client's service, returning its raw result.
 */
package app.billing;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.Callable;

public final class ServiceCallable implements Callable {
    public final int apiVersion;
    public final BillingClientCore client;
    public final Bundle extras;
    public final String sku;
    public final String type;

    public ServiceCallable(BillingClientCore client, int apiVersion, String type, String sku, RequestOptions requestOptions, Bundle extras) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.type = type;
        this.sku = sku;
        this.extras = extras;
    }

    @Override
    public final Object call() throws RemoteException {
        BillingClientCore client = this.client;
        // The package name is read at call time, and the fifth argument is always null.
        return client.service.zzg(this.apiVersion, client.context.getPackageName(), this.type, this.sku, null, this.extras);
    }
}
