// Stand-in for the COMLib SDK (not served by any registry): the app's maker of media devices.
package com.dortatra.wcl.sdk.media;

/** Makes a capture device when given a sink, or a render device when given a source. */
public interface MediaDeviceFactory {
    MediaController create(MediaKeyValueMap config, MediaSink sink, MediaSource source);
}
