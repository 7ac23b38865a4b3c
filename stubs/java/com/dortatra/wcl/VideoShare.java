// Stand-in for the COMLib SDK (not served by any registry): one video share of a call.
package com.dortatra.wcl;

/** A snapshot of a video share; it goes through the same states as a call. */
public class VideoShare {
    private final Call.State state;
    private final Call call;

    public VideoShare(Call.State state) {
        this.state = state;
        this.call = null;
    }

    /** A video share carried by the video call {@code call}, in the call's state. */
    public VideoShare(Call call) {
        this.state = call.getState();
        this.call = call;
    }

    /** The video call carrying the share, or null when not known. */
    public Call getCall() {
        return call;
    }

    public Call.State getState() {
        return state;
    }

    @Override
    public String toString() {
        return "VideoShare{state=" + state + "}";
    }
}
