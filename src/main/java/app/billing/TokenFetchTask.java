/*
 * Runnable that logs an event, then passes the supplier's string with the shared error result to
 * the callback.
 */
package app.billing;

import ads.ConsentInfoUpdateListener;

public final class TokenFetchTask implements Runnable {
    public final ConsentInfoUpdateListener callback;
    public final BillingClientCore outer;
    public final TokenSupplier supplier;

    public TokenFetchTask(BillingClientCore client, ConsentInfoUpdateListener consumeCallback, TokenSupplier tokenSupplier) {
        this.outer = client;
        this.callback = consumeCallback;
        this.supplier = tokenSupplier;
    }

    @Override
    public final void run() {
        // Logging comes first, so the event is recorded even if the supplier throws.
        this.outer.logger.logEvent(omid.EventFactory.createEvent(24, 4, BillingConstants.errorResult));
        String str = this.supplier.get();
        this.callback.b(BillingConstants.errorResult, str);
    }
}
