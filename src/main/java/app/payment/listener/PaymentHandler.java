/*
 * Callbacks for a payment screen: analytics logging, request and result handling, and content
 * state checks.
 */
package app.payment.listener;

import app.billing.items.BillingAccount;

public interface PaymentHandler {

    void logEvent(String screen, String activity);

    void showTrackedPage(String screen, String activity, String eventName, String eventValue);

    boolean handleResult(int promoCode, BillingAccount request);

    boolean handleRequest(BillingAccount request);

    boolean isEnabled();

    boolean resetContent();

    boolean refreshContent();

    /**
     * Forwards all four arguments unchanged to showTrackedPage.
     */
    default void logEventWithParams(String screen, String activity, String eventName, String eventValue) {
        showTrackedPage(screen, activity, eventName, eventValue);
    }

    default boolean isReady() {
        // Runs whatever refreshContent does and returns its result.
        return refreshContent();
    }
}
