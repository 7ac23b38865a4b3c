// Stand-in for the COMLib SDK (not served by any registry): the app's file access for the core.
package com.dortatra.wcl.sdk.filestore;

public interface IFileIO {
}
