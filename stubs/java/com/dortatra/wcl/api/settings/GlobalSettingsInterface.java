// Stand-in for the COMLib SDK (not served by any registry): settings the app gives the core at start.
package com.dortatra.wcl.api.settings;

public interface GlobalSettingsInterface {
    String getTemporaryFilesPath();

    String getReceivedFilesPath();

    String getPrivateFilesPath();
}
