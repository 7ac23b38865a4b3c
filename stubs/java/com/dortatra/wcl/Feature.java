// Stand-in for the COMLib SDK (not served by any registry): one capability feature tag of a peer.
package com.dortatra.wcl;

import android.util.Pair;

import java.io.Serializable;

/**
 * A feature tag such as "IM" or "LASTACTIVE", with an optional value. Features are equal when
 * their tags are, so {@code new Feature(tag)} finds the feature in a capabilities map.
 */
public class Feature implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String tag;
    private final String value;

    public Feature(String tag) {
        this(tag, "");
    }

    public Feature(String tag, String value) {
        this.tag = tag == null ? "" : tag;
        this.value = value == null ? "" : value;
    }

    /** The tag and its value. */
    public Pair<String, String> getFeatureTag() {
        return new Pair<>(tag, value);
    }

    /** The tag, followed by "=value" when there is a value. */
    public String getDescriptor() {
        return value.isEmpty() ? tag : tag + "=" + value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Feature && ((Feature) other).tag.equals(tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    @Override
    public String toString() {
        return getDescriptor();
    }
}
