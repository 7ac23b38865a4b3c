// Stand-in for the COMLib SDK (not served by any registry): the build's native library list.
package com.dortatra.wcl;

public final class COMLibConfig {
    /** Native libraries that COMLibApp loads at start. */
    public static final String[] LIBRARIES = {"comlib"};

    private COMLibConfig() {
    }
}
