package com.ixvano.android.msg.media.camera;

/**
 * Camera lifecycle callbacks that CameraVideoFragment forwards to its host.
 */
public interface CameraFragmentListener {

    void setProgressVisible(boolean visible);

    void onCameraReady(CameraAutoFocusHandler.CameraFacing cameraFacing);

    void onCameraConnect();

    void onCameraUpdate(CameraAutoFocusHandler.CameraFacing cameraFacing);

    void onCameraReleased();
}
