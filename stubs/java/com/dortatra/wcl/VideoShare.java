// Stand-in for the COMLib SDK (not served by any registry): one video share of a call.
package com.dortatra.wcl;

/** A snapshot of a video share; it goes through the same states as a call. */
public class VideoShare {
    private final Call.State state;

    public VideoShare(Call.State state) {
        this.state = state;
    }

    public Call.State getState() {
        return state;
    }

    @Override
    public String toString() {
        return "VideoShare{state=" + state + "}";
    }
}
