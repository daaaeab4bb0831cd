package app.devices.ui2;

import com.google.gson.reflect.TypeToken;

import app.network.model.NetworkDevice;

import java.util.ArrayList;

/**
 * Custom type token class for extracting an array list of network device objects.
 */
public class ClientListTypeToken extends TypeToken<ArrayList<NetworkDevice>> {

    /**
     * Subclassing fixes the type argument as ArrayList<NetworkDevice>.
     */
    public ClientListTypeToken(WifiStatusFragment host) {
    }

}
