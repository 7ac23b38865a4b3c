// Stand-in for the COMLib SDK (not served by any registry): the core's file locations.
package com.dortatra.wcl;

public class CoreConfig {
    private String temporaryFilesPath;
    private String receivedFilesPath;
    private String privateFilesPath;

    public void setTemporaryFilesPath(String path) {
        temporaryFilesPath = path;
    }

    public void setReceivedFilesPath(String path) {
        receivedFilesPath = path;
    }

    public void setPrivateFilesPath(String path) {
        privateFilesPath = path;
    }

    /** The core can run only where it may keep its private files. */
    public boolean isValid() {
        return privateFilesPath != null && !privateFilesPath.isEmpty();
    }
}
