package app.core.wifi.status;

/**
 * Whether a Wi-Fi data sync has been asked for and not yet answered (set by LandingActivity when
 * it restarts the sync for the Wi-Fi screen).
 */
public class WifiSyncState {

    public static boolean pendingSync;
}
