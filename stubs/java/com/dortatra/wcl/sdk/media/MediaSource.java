// Stand-in for the COMLib SDK (not served by any registry): where media to render comes from.
package com.dortatra.wcl.sdk.media;

/** The media engine's output that a render device draws. */
public interface MediaSource {
}
