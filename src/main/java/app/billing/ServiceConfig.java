/*
 * Copies a BillingLogger's extra and delegate into typed fields; a mismatched type throws
 * ClassCastException.
 */
package app.billing;

public final class ServiceConfig {
    public final ConfigOptions config;
    public final String key;

    public ServiceConfig(BillingLogger billingLogger) {
        this.config = (ConfigOptions) billingLogger.extra;
        this.key = (String) billingLogger.delegate;
    }
}
