/*
 * Three display callbacks, for error, warning and info, each taking one string.
 */
package app.payment.listener;

public interface MessageView {

    void showError(String message);

    void showWarning(String screen);

    void showInfo(String promoCode);
}
