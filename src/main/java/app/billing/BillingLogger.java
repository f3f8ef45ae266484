package app.billing;

import android.content.Context;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzfb;
import com.google.android.gms.internal.play_billing.zzff;
import com.google.android.gms.internal.play_billing.zzfm;
import com.google.android.gms.internal.play_billing.zzfy;
import com.google.android.gms.internal.play_billing.zzfz;

import java.util.ArrayList;

/**
 * The meaning of extra and delegate depends on the constructor that was used. Each method relies
 * on one particular pairing.
 */
public final class BillingLogger {
    public Object extra;
    public Object delegate;

    public BillingLogger(Context context, zzfm zzfm) {
        this.delegate = new LogEventSender(context);
        this.extra = zzfm;
    }

    public BillingLogger(listeners.ListenerHolder listenerHolder) {
        this.delegate = listenerHolder;
    }

    public BillingLogger(Object obj) {
    }

    public BillingLogger(BillingResult billingResult, ArrayList arrayList) {
        this.extra = arrayList;
        this.delegate = billingResult;
    }

    public BillingLogger(Context context, BroadcastListener broadcastListener, BillingLogger billingLogger) {
        this.extra = context;
        this.delegate = new BroadcastManager(this, broadcastListener, billingLogger);
    }

    /**
     * The kind 3 handler traverses using the kind 4 handler, which owns the location buffer.
     */
    public BillingLogger() {
        UiCallbackHandler handler = new UiCallbackHandler();
        this.extra = handler;
        this.delegate = new UiCallbackHandler(handler, 3);
    }

    public static double convertPrice(double price, currency.ConversionRate from, currency.ConversionRate to) {
        // Matching codes return the price unchanged. Otherwise the price is divided by the source
        // rate and multiplied by the target rate. For example, 10 at rate 2 gives 5, and at rate 3
        // that becomes 15. A zero source rate yields an infinite or NaN result.
        if (from.code != to.code) {
            double unit = price / from.rate;
            // Converting to code 402 yields the value in base units.
            if (to.code == 402) {
                return unit;
            }
            price = unit * to.rate;
        }
        return price;
    }

    public final void logProductEvent(zzff zzff) {
        // Every failure is swallowed and logged, so logging never throws to the caller. The
        // configuration entry is attached only when it is present.
        try {
            zzfy zzv = zzfz.zzv();
            zzfm zzfm = (zzfm) this.extra;
            if (zzfm != null) {
                zzv.zzk(zzfm);
            }
            zzv.zzj(zzff);
            ((LogEventSender) this.delegate).send((zzfz) zzv.zzc());
        } catch (Throwable th) {
            zzb.zzj("BillingLogger", "Unable to log.");
        }
    }

    public final void logEvent(zzfb zzfb) {
        try {
            zzfy zzv = zzfz.zzv();
            zzfm zzfm = (zzfm) this.extra;
            if (zzfm != null) {
                zzv.zzk(zzfm);
            }
            zzv.zzi(zzfb);
            ((LogEventSender) this.delegate).send((zzfz) zzv.zzc());
        } catch (Throwable th) {
            zzb.zzj("BillingLogger", "Unable to log.");
        }
    }

    public final void unregisterReceiver() {
        // This is valid only for an instance built with the context constructor. The registered
        // flag prevents unregistering twice.
        BroadcastManager broadcastManager = (BroadcastManager) this.delegate;
        Context context = (Context) this.extra;
        if (broadcastManager.registered) {
            context.unregisterReceiver((BroadcastManager) broadcastManager.holder.delegate);
            broadcastManager.registered = false;
        } else {
            zzb.zzj("BillingBroadcastManager", "Receiver is not registered.");
        }
    }
}
