/*
 * Supplies a CompatButtonListener through its one method, getSession.
 */
package app.payment.listener;

import app.dialog.ButtonedDialogCompat.CompatButtonListener;

public interface SessionProvider {

    CompatButtonListener getSession();
}
