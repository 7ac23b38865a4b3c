package unnamed;

import androidx.annotation.NonNull;

/**
 * The capture controller the media engine gets from {@link WmcMediaDeviceFactory} for a call: the
 * {@link CameraController} of that call.
 */
public final class CallCaptureRenderer extends CameraController {

    public CallCaptureRenderer(@NonNull String uri) {
        super(uri);
    }
}
