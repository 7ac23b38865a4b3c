// Stand-in for the COMLib SDK (not served by any registry): the settings of a media device.
package com.dortatra.wcl.sdk.media;

import java.util.HashMap;
import java.util.Map;

/** Settings by numeric key, as the media engine hands them to a {@link MediaDeviceFactory}. */
public class MediaKeyValueMap {
    private final Map<Integer, String> values = new HashMap<>();

    /** Sets a value; the media engine fills the map before it asks for a device. */
    public synchronized void putString(int key, String value) {
        values.put(key, value);
    }

    /** The value of the key, or null. */
    public synchronized String getString(int key) {
        return values.get(key);
    }

    @Override
    public synchronized String toString() {
        return values.toString();
    }
}
