// Stand-in for the COMLib SDK (not served by any registry): the account's devices, kept in memory.
package com.dortatra.wcl.api;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The devices the account is used on, as the network's device management lists them (each a JSON
 * object: id, name, status 1 logged in or 0 logged out, terminalModel). The network tells of a
 * device with {@link #injectDevice}.
 */
public class DeviceManagementAPI {
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();

    public DeviceManagementAPI(COMLib owner) {
    }

    /** The account's devices, a JSON array. */
    public synchronized String getDevices() {
        return new JSONArray(devices.values()).toString();
    }

    /** Logs the device {@code id} out of the account; false when the account has no such device. */
    public synchronized boolean logout(String id) {
        JSONObject device = devices.get(id);
        if (device == null) {
            return false;
        }
        put(device, "status", 0);
        return true;
    }

    /** Deactivates the device {@code id}: it leaves the account; false when it has no such device. */
    public synchronized boolean disable(String id) {
        return devices.remove(id) != null;
    }

    /** The network lists the device {@code id} of the account, named {@code name}, of {@code model}. */
    public synchronized void injectDevice(String id, String name, String model, boolean loggedIn) {
        JSONObject device = new JSONObject();
        put(device, "id", id);
        put(device, "name", name);
        put(device, "terminalModel", model);
        put(device, "status", loggedIn ? 1 : 0);
        devices.put(id, device);
    }

    private static void put(JSONObject device, String key, Object value) {
        try {
            device.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
