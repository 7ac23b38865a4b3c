// Stand-in for the COMLib SDK (not served by any registry): key of a setting read and written asynchronously.
package com.dortatra.wcl.api.settings;

/**
 * Names a setting kept on the network (supplementary services), with the type of its value, of
 * the parameter a read or write takes, and of its extra data.
 *
 * @param <V> the value
 * @param <P> the parameter
 * @param <X> the extra data
 */
public final class AsyncSettingKey<V, P, X> {
    private final String name;

    AsyncSettingKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
