// Stand-in for the COMLib SDK (not served by any registry): placeholder, to be filled.
package com.dortatra.wcl.api;

public class SessionAPI {
    public SessionAPI(COMLib comLib) {
    }
}
