package com.ixvano.android.msg.media.camera;

/**
 * Camera lifecycle callbacks that CameraVideoFragment forwards to its host.
 */
public interface CameraFragmentListener {

    void setProgressVisible(boolean visible);

    void onCameraReady(CameraController.CameraFacing cameraFacing);

    void onCameraConnect();

    void onCameraUpdate(CameraController.CameraFacing cameraFacing);

    void onCameraReleased();

    /** The fragment's camera preview was attached again after a resume; hosts may react. */
    default void onPreviewAttached(CameraFragment<?> fragment) {
    }
}
