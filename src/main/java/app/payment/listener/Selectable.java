/*
 * Marker interface with no methods, so implementing it adds nothing.
 */
package app.payment.listener;

public interface Selectable {
}
