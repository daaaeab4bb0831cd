package app.devices.ui2;

import e.e.c.d0.a;

import app.network.model.NetworkDevice;

import java.util.ArrayList;

/**
 * Custom type token class for extracting an array list of network device objects.
 */
public class ClientListTypeToken extends a<ArrayList<NetworkDevice>> {

    /**
     * Subclassing fixes the type argument as ArrayList<NetworkDevice>.
     */
    public ClientListTypeToken(WifiStatusFragment host) {
    }

}
