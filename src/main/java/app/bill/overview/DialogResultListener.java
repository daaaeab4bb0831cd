package app.bill.overview;

/**
 * Receives the tab a dialog's answer leads to (see ContactUsDialogHandler, codes 63 and 64).
 */
public interface DialogResultListener {

    void updateFragment(int index, boolean isPastDue);
}
