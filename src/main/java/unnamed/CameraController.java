package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.sdk.media.MediaController;
import com.dortatra.wcl.sdk.media.MediaKeyValueMap;
import com.dortatra.wcl.sdk.media.MediaSink;
import com.ixvano.android.msg.media.camera.DefaultCameraSession;

/**
 * The camera side of a call's video: which camera it uses, the capture size, frame rate and bit
 * rate the media engine asked for, the orientation and rotation of the frames, and the camera
 * session it captures with. The media engine creates one per call through
 * {@link WmcMediaDeviceFactory} ({@link CallCaptureRenderer}).
 */
public class CameraController implements MediaController {

    /** Keys of the media engine's configuration map. */
    public static final int KEY_WIDTH = 1;
    public static final int KEY_HEIGHT = 2;
    public static final int KEY_FRAME_RATE = 3;
    public static final int KEY_BIT_RATE = 4;
    public static final int KEY_FACING = 5;

    /** Camera facing values: 0 back, 1 front. */
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    public String logTag = "WmcCameraController";

    /** The normalized URI of the call. */
    @NonNull
    public final String uri;

    /** The camera in use: {@link #FACING_FRONT} or {@link #FACING_BACK}. */
    public int cameraFacing = FACING_FRONT;

    /** The camera session capturing, created on first use. */
    @Nullable
    public DefaultCameraSession cameraSession;

    /** The configuration applied to the camera. */
    @NonNull
    public CameraConfigHelper.Config cameraConfig = new CameraConfigHelper.Config();

    public int frameRate = 15;
    public int bitRate = 512000;

    protected int captureWidth = 640;
    protected int captureHeight = 480;
    protected int orientation;
    protected int rotation;

    @Nullable
    protected MediaSink sink;

    @NonNull
    private final MediaDevice device;

    public CameraController(@NonNull String uri) {
        this.uri = uri;
        this.device = new MediaDevice(uri, true);
    }

    /** The device surfaces are bound to. */
    @NonNull
    public MediaDevice getDevice() {
        return device;
    }

    public int getCaptureWidth() {
        return captureWidth;
    }

    public int getCaptureHeight() {
        return captureHeight;
    }

    /** Takes the capture settings the media engine asks for and where the frames go. */
    public synchronized void configure(@NonNull MediaKeyValueMap config, @Nullable MediaSink sink) {
        this.sink = sink;
        captureWidth = readInt(config, KEY_WIDTH, captureWidth);
        captureHeight = readInt(config, KEY_HEIGHT, captureHeight);
        frameRate = readInt(config, KEY_FRAME_RATE, frameRate);
        bitRate = readInt(config, KEY_BIT_RATE, bitRate);
        cameraFacing = readInt(config, KEY_FACING, cameraFacing);
        AppLog.debug(logTag, "configure", "uri=" + uri + " " + captureWidth + "x" + captureHeight
                + " fps=" + frameRate + " bitRate=" + bitRate + " facing=" + cameraFacing);
    }

    private static int readInt(@NonNull MediaKeyValueMap config, int key, int fallback) {
        String value = config.getString(key);
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Switches to the camera [facing]; the session is reopened on it if one is open. */
    public synchronized void switchCamera(int facing) {
        if (facing == cameraFacing) {
            return;
        }
        cameraFacing = facing;
        if (cameraSession != null && cameraSession.isOpen()) {
            cameraSession.close();
            cameraSession.open(facing);
        }
    }

    /** The screen orientation the frames are captured for. */
    public synchronized void setOrientation(int orientation) {
        this.orientation = orientation;
        cameraConfig.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    /** The rotation of the camera frames, in degrees. */
    public synchronized void setRotation(int rotation) {
        this.rotation = rotation;
        if (cameraSession != null) {
            cameraSession.setDisplayOrientation(rotation);
        }
    }

    public int getRotation() {
        return rotation;
    }

    /** Takes the capture size of [cameraConfig] as the capture size. */
    public synchronized void updateCaptureConfig() {
        captureWidth = cameraConfig.width;
        captureHeight = cameraConfig.height;
        frameRate = cameraConfig.frameRate;
        bitRate = cameraConfig.bitRate;
    }

    /** Closes and reopens the camera session so that the current configuration applies. */
    public synchronized void restartCapture() {
        if (cameraSession == null) {
            return;
        }
        cameraSession.close();
        cameraSession.open(cameraFacing);
    }

    /** Stops capturing. */
    public synchronized void release() {
        if (cameraSession != null) {
            cameraSession.close();
        }
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{uri=" + uri + ", facing=" + cameraFacing + "}";
    }
}
