/*
 * Decides, from Wi-Fi data cached in AppPrefs and from account entitlements, whether the Wi-Fi
 * features are offered, whether the home network is ready, and whether the interceptor page or
 * turn-on card should show. All logic sits in the companion as static functions. Each call
 * reparses the cached strings with WirelessLanApi, NetworkMapParser, MeshNodeApi and OutageParser.
 * isConnected and isAllowed share connectionState and needsUpdate, so each call overwrites the
 * previous result. resetPolicy clears the caches, after which the readiness checks report not
 * ready.
 */
package app.core

import android.content.Context
import app.network.api.MeshNodeApi
import app.network.api.NetworkMapParser
import app.network.api.OutageParser
import app.network.api.WirelessLanApi
import app.network.model.NetworkDevice
import app.network.model.NetworkPoint
import app.network.model.DeviceList
import app.prefs.store.AppPrefs
import app.account.cache.AccountEntitlements
import app.account.cache.ConfigHelper
import app.account.cache.ConfigHelper.ConfigKey
import com.optimum.lbsaopt.R
import java.net.URI
import java.net.URISyntaxException
import java.util.Calendar
import java.util.Locale

/**
 * Connectivity and Wi-Fi decision logic, delegating to specific network APIs.
 */
class ConnectionPolicy {
    companion object {
        /** The companion as Java callers name it (ConnectionPolicy.companion). */
        @JvmField
        val companion = this

        // 6 = home network ready, 5 = ready but needs action, 2 = not ready
        private var connectionState = 0
        /**
         * Set when any mesh point is unresolved or in conflict.
         */
        private var needsUpdate = false

        /**
         * Sets the sync time to 0 and every cached Wi-Fi payload to null. Afterwards isConnected
         * returns false (state 2), isManagedTogether and isRestricted return false, and
         * isTurnOnRequired returns true.
         */
        @JvmStatic
        fun resetPolicy(context: Context) {
            AppPrefs.setWifiSyncTime(context, 0)
            AppPrefs.setWifiWirelessLan(context, null)
            AppPrefs.setWifiNetworkMap(context, null)
            AppPrefs.setWifiNetworkPoint(context, null)
            AppPrefs.setWifiStation(context, null)
            AppPrefs.setWifiRouterDevices(context, null)
            AppPrefs.setWifiEthLink(context, null)
            AppPrefs.setWifiTechDiff(context, null)
            AppPrefs.setWifiOutage(context, null)
        }

        /**
         * Stops at the first entitled service whose name contains "Internet", matched
         * case-sensitively. A null or empty list gives false.
         */
        @JvmStatic
        fun isAvailable(context: Context): Boolean {
            val accts = AccountEntitlements.getServices(context)
            var hasInternet = false
            if (accts != null && accts.isNotEmpty()) {
                for (serviceIdentifier in accts) {
                    val serviceName = serviceIdentifier.serviceName
                    if (serviceName.contains("Internet")) {
                        hasInternet = true
                        break
                    }
                }
            }
            return hasInternet
        }

        /**
         * Gives false when no wireless LAN is cached or it fails to parse, and otherwise the
         * parsed managedTogether flag. The nullable return type never carries null here.
         */
        @JvmStatic
        fun isManagedTogether(context: Context): Boolean? {
            var subscriptionState = false
            if (AppPrefs.getWifiWirelessLan(context) != null) {
                val res = WirelessLanApi().parseWirelessLan(context, AppPrefs.getWifiWirelessLan(context))
                if (res != null) subscriptionState = res.managedTogether
            }
            return subscriptionState
        }

        /**
         * True when the cached outage's network has the secure flag or the guest flag set, and
         * false when no outage is cached. result!! and network!! expect the parsed outage to have
         * a network.
         */
        @JvmStatic
        fun isRestricted(context: Context): Boolean? {
            var subscriptionState = false
            if (AppPrefs.getWifiOutage(context) != null) {
                val result = OutageParser().parseOutage(AppPrefs.getWifiOutage(context))
                if (result!!.network!!.secureFlag) subscriptionState = true
                else if (result.network!!.guestFlag) subscriptionState = true
            }
            return subscriptionState
        }

        /**
         * The state lives in the companion, so every caller shares it; 6 is the only state that
         * returns true and 5 counts as not ready.
         */
        @JvmStatic
        fun isConnected(context: Context): Boolean {
            // Cleared first so a value from an earlier call cannot leak into this classification.
            needsUpdate = false
            //Check for home network 2.4 if it is enabled
            var isHomeNetworkEnabled24 = false
            var res: DeviceList? = null
            if (AppPrefs.getWifiWirelessLan(context) != null)
                res = WirelessLanApi().parseWirelessLan(context, AppPrefs.getWifiWirelessLan(context))

            val diList = res?.devices
            if (diList != null) {
                for (device in diList) {
                    if (device.networkType.equals(context.resources.getString(R.string.home_network), ignoreCase = true)) {
                        // Only an enabled home network on exactly 2400000000 Hz starts the state
                        // at 6. Other bands are ignored here.
                        if (device.frequency == 2400000000L) {
                            if (device.enabled) isHomeNetworkEnabled24 = true
                        }
                    }
                }
            }
            connectionState =
                if (isHomeNetworkEnabled24) 6
                else 2
            // A network map without info means the home network is not ready
            val uma = if (AppPrefs.getWifiNetworkMap(context) != null) NetworkMapParser().parseNetworkMap(AppPrefs.getWifiNetworkMap(context)) else null

            if (uma != null && uma.info == null) {
                connectionState = 2
            }

            val nw: List<NetworkPoint>? = if (AppPrefs.getWifiNetworkPoint(context) != null) MeshNodeApi().parseMeshNodes(context, AppPrefs.getWifiNetworkPoint(context)) else null

            if (nw != null) {
                for (network in nw) {
                    // Points already flagged keep their flags. Only unflagged points are
                    // classified.
                    if (network.matched || network.unresolved || network.conflict) continue
                    // Every non-gateway point is flagged unresolved, which later sets needsUpdate.
                    if (!network.gateway) {
                        network.unresolved = true
                        continue
                    }

                    // A gateway matches only when the network map has info and the gateway's MAC
                    // equals that MAC, ignoring case. Otherwise it is also unresolved.
                    if (uma?.info != null && network.mac.equals(uma.info.mac, ignoreCase = true)) {
                        network.matched = true
                        network.unresolved = false
                        network.conflict = false
                    } else {
                        network.matched = false
                        network.unresolved = true
                        network.conflict = false
                    }
                }

                //Check Network List for any conflict or Unresolved
                for (network in nw) {
                    // The first unresolved point ends the scan. A conflict sets the flag, but the
                    // scan goes on.
                    if (network.unresolved) {
                        needsUpdate = true
                        break
                    }

                    if (!network.conflict) continue
                    needsUpdate = true
                }
                // Example: an enabled 2.4 GHz home network gives 6, the map has info, and the mesh
                // list holds the matching gateway plus one satellite. The satellite is unresolved,
                // so 6 becomes 5 and the method returns false. With only the matching gateway the
                // state stays 6 and the method returns true. A state of 2 is never raised here.
                if (needsUpdate) {
                    if (connectionState == 6)
                        connectionState = 5
                } else {
                    if (connectionState != 2)
                        connectionState = 6
                }
            }
            // When no mesh points are cached, the result depends only on the 2.4 GHz check and the
            // map info.
            return connectionState == 6
        }

        @JvmStatic
        fun isAutoShow(context: Context): Boolean {
            // check whether the configured interval has passed since the interceptor was last shown
            val c = Calendar.getInstance()
            // With no recorded show time, the default 0 makes diff the whole epoch time, so the
            // check passes. Example: a show 30 hours ago gives a diff of 108000000 ms, which beats
            // the default 86400000 ms.
            val diff = (c.timeInMillis - AppPrefs.getWifiInterceptorShownTime(context, 0))
            val intervalString = ConfigHelper.getConfigValue(context, ConfigKey.CC_INTERCEPTER_SECONDS)
            var interval = 24L * 3600 * 1000
            // The configured value is in seconds and is trimmed of whitespace and control
            // characters. For example, "3600" becomes 3600000 ms.
            if (intervalString != null) interval = 1000 * intervalString.trim { it <= ' ' }.toLong()
            return diff >= interval
        }

        @JvmStatic
        fun isTurnOnRequired(context: Context): Boolean {
            // True unless the account has Smart Wi-Fi and the cached wireless LAN is managed
            // together. With no LAN cached, isManagedTogether is false, so this returns true.
            return !(AccountEntitlements.isSmartWifi(context) && isManagedTogether(context)!!)
        }

        /**
         * Same classification as isConnected; redirects when the network is ready or
         * ready-but-needs-action and the wireless LAN is not managed together.
         */
        @JvmStatic
        fun isAllowed(context: Context): Boolean {
            // The steps up to the final check repeat isConnected and overwrite the same shared
            // state, so a change to one classification must be mirrored in the other.
            needsUpdate = false
            var isHomeNetworkEnabled24 = false
            var res: DeviceList? = null
            if (AppPrefs.getWifiWirelessLan(context) != null)
                res = WirelessLanApi().parseWirelessLan(context, AppPrefs.getWifiWirelessLan(context))

            val diList = res?.devices

            if (diList != null) {
                for (device in diList) {
                    if (device.networkType.equals(context.resources.getString(R.string.home_network), ignoreCase = true)) {
                        if (device.frequency == 2400000000L) {
                            if (device.enabled) isHomeNetworkEnabled24 = true
                        }
                    }
                }
            }
            connectionState =
                if (isHomeNetworkEnabled24) 6
                else 2
            // A network map without info means the home network is not ready
            val uma = if (AppPrefs.getWifiNetworkMap(context) != null) NetworkMapParser().parseNetworkMap(AppPrefs.getWifiNetworkMap(context)) else null

            if (uma != null && uma.info == null) {
                connectionState = 2
            }

            val nw: List<NetworkPoint>? = if (AppPrefs.getWifiNetworkPoint(context) != null) MeshNodeApi().parseMeshNodes(context, AppPrefs.getWifiNetworkPoint(context)) else null

            if (nw != null) {
                for (network in nw) {
                    if (network.matched || network.unresolved || network.conflict) continue
                    if (!network.gateway) {
                        network.unresolved = true
                        continue
                    }

                    if (uma?.info != null && network.mac.equals(uma.info.mac, ignoreCase = true)) {
                        network.matched = true
                        network.unresolved = false
                        network.conflict = false
                    } else {
                        network.matched = false
                        network.unresolved = true
                        network.conflict = false
                    }
                }

                //Check Network List for any conflict or Unresolved
                for (network in nw) {
                    if (network.unresolved) {
                        needsUpdate = true
                        break
                    }

                    if (!network.conflict) continue
                    needsUpdate = true
                }
                if (needsUpdate) {
                    if (connectionState == 6)
                        connectionState = 5
                } else {
                    if (connectionState != 2)
                        connectionState = 6
                }
            }

            // States 6 and 5 both pass, while 2 gives false whatever the management flag says.
            if (connectionState == 6 || connectionState == 5) {
                if (!isManagedTogether(context)!!) return true
            }
            return false
        }

        @JvmStatic
        fun getTitleForUrl(url: String): String {
            var intURL: URI? = null
            var res = url
            try {
                intURL = URI(url)
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }

            if (intURL != null) {
                val host = intURL.host
                if (host != null) {
                    res = host
                    if (res.startsWith("www.")) {
                        res = res.substring(4)
                    }
                }
            }

            return res
        }

        /**
         * Entries are upper-cased in the default locale but not trimmed, so "a, b" yields " B"
         * with its space. A name matches when it contains any entry, and an empty entry, such as
         * the one an empty csv splits into, matches every name.
         */
        fun matchesCsvEntry(csv: String, name: String): Boolean {
            for (entry in csv.split(",")) {
                if (name.uppercase(Locale.getDefault()).startsWith(entry.uppercase(Locale.getDefault()))
                    || name.uppercase(Locale.getDefault()).contains(entry.uppercase(Locale.getDefault()))
                ) return true
            }
            return false
        }

        /** Checks a device name against the configured Airties host names. */
        @JvmStatic
        fun isAlticeDevice(context: Context, deviceName: String): Boolean {
            val csv = ConfigHelper.getConfigValueOrDefault(context, ConfigKey.CC_AIRTIES_HOSTNAME, "")
            return matchesCsvEntry(csv, deviceName)
        }

        /**
         * The host-name list is tried against the device name first, then the vendor list against
         * the ip field. Either match blocks the device.
         */
        @JvmStatic
        fun isBlocked(context: Context, connectedDevice: NetworkDevice): Boolean {
            val hostname = ConfigHelper.getConfigValueOrDefault(context, ConfigKey.CC_AIRTIES_HOSTNAME, "")
            if (matchesCsvEntry(hostname, connectedDevice.name)) return true

            val vendor = ConfigHelper.getConfigValueOrDefault(context, ConfigKey.CC_AIRTIES_VENDOR, "")
            // The manufacturer is kept in the device's ip field.
            if (matchesCsvEntry(vendor, connectedDevice.ip)) return true
            return false
        }

        /** Same rule as isAvailable, for the screens that ask whether the Wi-Fi tab is offered. */
        @JvmStatic
        fun isSupported(context: Context): Boolean = isAvailable(context)

        /** Whether the home network is running (the ready state of isConnected). */
        @JvmStatic
        fun isRunning(context: Context): Boolean = isConnected(context)

        /** The navigation menu's name for isAutoShow. */
        @JvmStatic
        fun shouldAutoDisplayInterceptorPage(context: Context): Boolean = isAutoShow(context)

        /** The turn-on card and the interceptor stay hidden when no turn-on is required. */
        @JvmStatic
        fun isSuppressed(context: Context): Boolean = !isTurnOnRequired(context)

        /**
         * Alias of getTitleForUrl.
         */
        @JvmStatic
        fun resolveTitle(url: String): String = getTitleForUrl(url)

        /** True when no cached home network is on a band other than 2.4 GHz (2400000000 Hz). */
        @JvmStatic
        fun isSingleBand(context: Context): Boolean = homeNetworks(context).none { it.frequency != 2400000000L }

        /**
         * With no home networks cached, isSingleBand is true, so this returns false.
         */
        @JvmStatic
        fun isDualBand(context: Context): Boolean = !isSingleBand(context)

        /** True when a cached home network on a band other than 2.4 GHz is enabled. */
        @JvmStatic
        fun is5GhzEnabled(context: Context): Boolean = homeNetworks(context).any { it.frequency != 2400000000L && it.enabled }

        /**
         * Empty when no wireless LAN is cached or parsing gives no devices. Network types are
         * matched against the home_network string, ignoring case.
         */
        private fun homeNetworks(context: Context): List<app.network.model.WlanNetwork> {
            val lan = AppPrefs.getWifiWirelessLan(context) ?: return emptyList()
            val devices = WirelessLanApi().parseWirelessLan(context, lan)?.devices ?: return emptyList()
            return devices.filter { it.networkType.equals(context.resources.getString(R.string.home_network), ignoreCase = true) }
        }
    }
}
