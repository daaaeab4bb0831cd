package bill.callback;

/**
 * Marker interface for the fragment that hosts the bill rows.
 */
public interface BillActionListener {
}
