package app.network.api;

import app.network.model.NetworkDevice;

import java.util.ArrayList;

/** Type token for serialising a list of network devices. */
public class DeviceListType extends com.google.gson.reflect.TypeToken<ArrayList<NetworkDevice>> {
    public DeviceListType(DeviceFormatter formatter) {
    }
}
