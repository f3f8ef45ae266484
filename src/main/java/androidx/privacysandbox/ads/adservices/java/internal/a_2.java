package androidx.privacysandbox.ads.adservices.java.internal;

import android.app.Activity;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.android.billingclient.api.Purchase;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.limurse.iap.BillingService;

import ads.ConsentDismissListener;

import billing.BillingResponse;
import billing.PurchasesResultListener;

import callbacks.PurchasesCallback;

import java.util.ArrayList;
import java.util.Map;

import kotlinx.coroutines.Deferred;

// One class serving several callback interfaces; field a selects the behaviour of execute().
public final class a_2 implements CallbackToFutureAdapter.Resolver, SynchronizationGuard.CriticalSection, PurchasesResultListener, ConsentInformation.OnConsentInfoUpdateSuccessListener {

    /**
     * Picks the branch in execute(): 1 calls Uploader.g, and any other value calls Uploader.c. The
     * other callbacks ignore it.
     */
    public final int a;

    /**
     * Untyped; each callback casts it to the type it needs, so an instance used as the wrong
     * callback throws ClassCastException.
     */
    public final Object b;

    /**
     * Untyped like b and cast per callback, e.g. a Map or Iterable in execute() and a
     * PurchasesCallback in onPurchasesResult.
     */
    public final Object c;

    /**
     * The argument order differs from the field order: first goes to b, second to c, and kind to
     * a.
     */
    public a_2(Object first, Object second, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override
    public final void onPurchasesResult(BillingResponse response, ArrayList purchases) {
        BillingService.f((BillingService) this.b, (PurchasesCallback) this.c, response, purchases);
    }

    public final void b(BillingResponse response, String token) {
        BillingService.g((BillingService) this.b, (Purchase) this.c, response, token);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        int kind = this.a;
        Object second = this.c;
        Object first = this.b;
        switch (kind) {
            case 1:
                return Uploader.g((Uploader) first, (Iterable) second);
            default:
                return Uploader.c((Uploader) first, (Map) second);
        }
    }

    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
    public final void onConsentInfoUpdateSuccess() {
        // b must be an Activity here, because the consent form is shown on it.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired((Activity) this.b, new ConsentDismissListener((androidx.core.view.inputmethod.a_2) this.c));
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return CoroutineAdapterKt.a((Deferred) this.b, this.c, completer);
    }
}
