/*
 * Callback for billing setup completion with a result, or service disconnection.
 */
package app.billing;

public interface BillingSetupListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
