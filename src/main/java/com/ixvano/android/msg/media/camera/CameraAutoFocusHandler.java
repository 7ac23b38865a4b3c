package com.ixvano.android.msg.media.camera;

/**
 * The camera controller of the video capture: a {@link CameraController} that also holds the
 * quality the next recording is made in ({@link VideoQuality}, medium until the user picks
 * another).
 */
public class CameraAutoFocusHandler extends CameraController {

    /** The qualities a video can be recorded in. */
    public enum VideoQuality {
        LOW,
        MEDIUM,
        HIGH
    }

    /** The quality of the next recording. */
    public VideoQuality videoQuality = VideoQuality.MEDIUM;

    /** The file the running (or last) recording is written to; null before one started. */
    public java.io.File outputFile;

    public CameraAutoFocusHandler() {
        tag = "CameraAutoFocusHandler";
    }
}
