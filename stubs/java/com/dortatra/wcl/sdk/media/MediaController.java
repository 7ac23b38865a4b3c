// Stand-in for the COMLib SDK (not served by any registry): a device the media engine drives.
package com.dortatra.wcl.sdk.media;

/** A capture or render device that a {@link MediaDeviceFactory} makes for the media engine. */
public interface MediaController {
}
