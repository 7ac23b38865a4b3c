// Stand-in for the COMLib SDK (not served by any registry): where captured media goes.
package com.dortatra.wcl.sdk.media;

/** The media engine's input that a capture device feeds. */
public interface MediaSink {
}
