/*
 * Marker interface with no methods that list entry types can implement.
 */
package app.devices.ui;

public interface ListItem {
}
