// Stand-in for the COMLib SDK (not served by any registry): a string handed along with an event.
package com.dortatra.wcl.jni;

public class LocalStringRef {
    private final String value;

    public LocalStringRef(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
