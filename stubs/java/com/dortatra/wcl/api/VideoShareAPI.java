// Stand-in for the COMLib SDK (not served by any registry): the video share API of an account.
package com.dortatra.wcl.api;

import com.dortatra.wcl.VideoShare;
import com.dortatra.wcl.jni.LocalStringRef;

public class VideoShareAPI {

    /** Told when a video share changes state; callId names the call the share belongs to. */
    public interface EventVideoShareStateChangedCallback {
        void onVideoShareStateChanged(VideoShare videoShare, LocalStringRef callId);
    }

    public VideoShareAPI(COMLib comLib) {
    }
}
