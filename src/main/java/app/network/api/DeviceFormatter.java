/*
 * Turns raw device fields into display values on a NetworkDevice. A device-type string picks an
 * icon resource, which is stored in signal. A last-seen string updates lastSeen and online. A bare
 * hex MAC is split into colon-separated uppercase pairs. The methods work only on their arguments
 * and can be called in any order, except that setDeviceIcon reads device.name for the "none" type,
 * so name must be set first.
 */
package app.network.api;

import app.json.JsonHelper;
import app.network.model.NetworkDevice;

import com.optimum.lbsaopt.R;

public class DeviceFormatter extends JsonHelper {

    public DeviceFormatter() {
        super("b");
    }

    public final void setDeviceIcon(NetworkDevice device, String deviceType) {
        if (deviceType == null) {
            device.signal = R.drawable.generic_device_icon;
        } else if (deviceType.equalsIgnoreCase("")) {
            device.signal = R.drawable.generic_device_icon;
        } else if (deviceType.trim().equalsIgnoreCase("Phone")) {
            device.signal = R.drawable.ic_cellphone;
        } else if (deviceType.trim().equalsIgnoreCase("Tablet")) {
            device.signal = R.drawable.icon_tablet;
        } else if (deviceType.trim().equalsIgnoreCase("laptop/desktop")) {
            device.signal = R.drawable.icon_laptop;
        } else if (deviceType.trim().equalsIgnoreCase("Laptop")) {
            device.signal = R.drawable.icon_laptop;
        } else if (deviceType.trim().equalsIgnoreCase("Desktop")) {
            device.signal = R.drawable.icon_laptop;
        } else if (deviceType.trim().equalsIgnoreCase("TV")) {
            device.signal = R.drawable.icon_desktop;
        } else if (deviceType.trim().equalsIgnoreCase("Gaming Console")) {
            device.signal = R.drawable.icon_gamingconsole;
        } else if (deviceType.trim().equalsIgnoreCase("none") && device.name.contains("Altice-One-Mini")) {
            device.signal = R.drawable.icon_macmini;
        } else {
            device.signal = R.drawable.generic_device_icon;
        }
    }

    /**
     * The last-seen time in seconds, or null when it is missing or not a whole number, which is
     * what setLastSeen needs.
     */
    public final Long parseSeconds(String lastSeen) {
        try {
            return Long.parseLong(lastSeen);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Only two cases change the device: enabled with a value of 0, or not enabled with a non-empty
     * value. For example, enabled with "120" or not enabled with "" leaves the device unchanged.
     * When enabled is true, lastSeen must parse as a long, because Long.valueOf throws
     * NumberFormatException otherwise.
     */
    public final void setLastSeen(NetworkDevice device, String lastSeen, boolean enabled) {
        if (enabled && (Long.valueOf(lastSeen).longValue() == 0)) {
            device.lastSeen = Long.valueOf(lastSeen);
            device.online = false;
        } else if (!enabled && lastSeen.length() > 0) {
            device.lastSeen = Long.valueOf(lastSeen);
            device.online = true;
        }
    }

    /**
     * Takes the hex digits two at a time, so "a1b2c3" becomes "A1:B2:C3". The length must be even:
     * with an odd length the last substring runs past the end and throws. An empty string is
     * returned unchanged.
     */
    public final String formatMacAddress(String macString) {
        StringBuilder str = new StringBuilder();
        if (macString.length() > 0) {
            for (int i = 0; i < macString.length(); i += 2) {
                str.append(macString.substring(i, i + 2));
                str.append(":");
            }
            // Removes the colon appended after the last pair.
            str.replace(str.length() - 1, str.length(), "");
            macString = str.toString().toUpperCase();
        }
        return macString;
    }
}
