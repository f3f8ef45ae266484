/*
 * Holds three untyped values and recasts them for whichever callback fires: as a billing listener
 * they become a BillingService, a function and a String passed with the response and list to
 * BillingService.e, and as a critical section they become a DefaultScheduler, TransportContext and
 * EventInternal passed to DefaultScheduler.b.
 */
package billing;

import functions.Function1Base;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.limurse.iap.BillingService;

import app.billing.BillingResponse;
import app.billing.BillingResponseListener;

import java.util.ArrayList;

public final class BillingTask implements SynchronizationGuard.CriticalSection, BillingResponseListener {
    /**
     * Each field's runtime type must match the callback that will run, or its cast throws
     * ClassCastException.
     */
    public final Object target;
    public final Object context;
    public final Object payload;

    public BillingTask(Object target, Object context, Object payload) {
        this.target = target;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public final void runBilling(BillingResponse response, ArrayList list) {
        BillingService.e((BillingService) this.target, (Function1Base) this.context, (String) this.payload, response, list);
    }

    @Override
    public final Object execute() {
        return DefaultScheduler.b((DefaultScheduler) this.target, (TransportContext) this.context, (EventInternal) this.payload);
    }
}
