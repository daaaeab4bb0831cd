/*
 * Receives the chosen action and a billing request, which may be null.
 */
package app.payment.listener;

import app.billing.items.BillingAccount;

public interface ResultCallback {

    void onResult(Object action, BillingAccount request);
}
