package app.core;

public class AppFlags {

	/**
	 * Set when the user pulls to refresh a Wi-Fi screen; the status page then shows the new
	 * connected devices at once.
	 */
	public static boolean connectedDevicesRefreshRequested;

}
