/*
 * Keeps one capture controller and one renderer controller per call, each keyed by
 * uri.toString(1). create makes these controllers when the media SDK asks for one, choosing
 * capture when a sink is given and renderer when only a source is. Each map has its own lock, and
 * every read or insert goes through it. The lookup, surface-binding and camera methods all rebuild
 * the same key from a URI, so they only find controllers that create has already made. They do
 * nothing, or return null, otherwise.
 */
package unnamed

import android.util.ArrayMap
import com.ixvano.android.msg.media.camera.DefaultCameraSession
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.dortatra.wcl.sdk.media.MediaController
import com.dortatra.wcl.sdk.media.MediaDeviceFactory
import com.dortatra.wcl.sdk.media.MediaKeyValueMap
import com.dortatra.wcl.sdk.media.MediaSink
import com.dortatra.wcl.sdk.media.MediaSource
import com.dortatra.wcl.sdk.media.MediaSurfaceView

/**
 * Creates the capture and renderer media controllers requested by the SDK and keeps them by normalized URI.
 */
object WmcMediaDeviceFactory : MediaDeviceFactory {
    /**
     * Guards every access to cameraControllers.
     */
    @JvmField
    val cameraLock = Any()
    /**
     * Guards every access to rendererControllers.
     */
    @JvmField
    val rendererLock = Any()

    /**
     * ArrayMap is not synchronized, so this map is only touched inside cameraLock; the renderer
     * map below follows the same rule with rendererLock.
     */
    @JvmField
    val cameraControllers = ArrayMap<String, CallCaptureRenderer>()
    @JvmField
    val rendererControllers = ArrayMap<String, CallMediaRenderer>()

    @JvmStatic
    fun getCameraController(uri: URI): CallCaptureRenderer? {
        // This key form must match the one create stores under, or lookups miss existing
        // controllers.
        val uriString = uri.toString(1)
        synchronized(cameraLock) { return cameraControllers.get(uriString) }
    }

    @JvmStatic
    fun getRendererController(uri: URI): CallMediaRenderer? {
        val uriString = uri.toString(1)
        synchronized(rendererLock) { return rendererControllers.get(uriString) }
    }

    @JvmStatic
    fun removeCaptureSurfaceIO(uri: URI, mediaSurfaceView: MediaSurfaceView) {
        val controller = getCameraController(uri)
        if (controller != null) {
            // When no capture controller exists, the view is left unchanged.
            mediaSurfaceView.removeSurfaceIO(controller.getDevice().getSurfaceIO())
        }
    }

    @JvmStatic
    fun setCaptureSurfaceIO(uri: URI, videoSurface: MediaSurfaceView) {
        Logger.debug(
            "WmcVideoDeviceFactory",
            "setCaptureSurfaceIO",
            "uri=" + uri + ", videoSurface=" + videoSurface
        )
        val controller = getCameraController(uri)
        if (controller == null) {
            return
        }
        // Binds the capture device's surface to the view. A missing controller just returns after
        // the debug log.
        videoSurface.setSurfaceIO(controller.getDevice().getSurfaceIO())
    }

    @JvmStatic
    fun setRendererSurfaceIO(uri: URI, videoSurface: MediaSurfaceView) {
        Logger.debug(
            "WmcVideoDeviceFactory",
            "setRendererSurfaceIO",
            "uri=" + uri + ", videoSurface=" + videoSurface
        )
        val controller = getRendererController(uri)
        if (controller == null) {
            return
        }
        videoSurface.setSurfaceIO(controller.getDevice().getSurfaceIO())
    }

    /** Same as [getRendererController]. */
    @JvmStatic
    fun findRendererController(uri: URI): CallMediaRenderer? = getRendererController(uri)

    /** Same as [getCameraController]. */
    @JvmStatic
    fun findCameraController(uri: URI): CallCaptureRenderer? = getCameraController(uri)

    /** Same as [setCaptureSurfaceIO]. */
    @JvmStatic
    fun setCaptureSurface(uri: URI, videoSurface: MediaSurfaceView) = setCaptureSurfaceIO(uri, videoSurface)

    /** Same as [setRendererSurfaceIO]. */
    @JvmStatic
    fun setRendererSurface(uri: URI, videoSurface: MediaSurfaceView) = setRendererSurfaceIO(uri, videoSurface)

    /** Unbinds [mediaSurfaceView] from the renderer of the call with [uri], if it is bound to it. */
    @JvmStatic
    fun removeRendererSurface(uri: URI, mediaSurfaceView: MediaSurfaceView) {
        val controller = getRendererController(uri) ?: return
        mediaSurfaceView.removeSurfaceIO(controller.getDevice().getSurfaceIO())
    }

    /** Switches the capture of the calls to camera [cameraId] (1 front, 0 back). */
    @JvmStatic
    fun changeCamera(cameraId: Int) {
        // The controllers are copied under the lock, so switchCamera runs without holding it and a
        // concurrent create cannot change the list during the loop.
        val controllers = synchronized(cameraLock) { ArrayList(cameraControllers.values) }
        for (controller in controllers) {
            controller.switchCamera(cameraId)
        }
    }

    @JvmStatic
    fun changeCamera(uri: URI) {
        val mediaController = getCameraController(uri)
        if (mediaController != null) {
            // Switches between the back and the front camera. Any facing other than the front switches to the front.
            mediaController.switchCamera(if (mediaController.cameraFacing == CameraController.FACING_FRONT) CameraController.FACING_BACK else CameraController.FACING_FRONT)
            // The configuration is loaded for the facing after the switch.
            val config = CameraConfigHelper.loadConfig(mediaController.cameraFacing)
            // When no configuration loads, the facing has already changed but no session is
            // opened.
            if (config == null) {
                Logger.error(
                    mediaController.logTag,
                    "changeCamera",
                    "Failed to load camera " + mediaController.cameraFacing + " config"
                )
            } else {
                // The session is created lazily on the first switch that finds none.
                if (mediaController.cameraSession == null) {
                    mediaController.cameraSession = DefaultCameraSession()
                }
                // Writes the loaded settings into the controller's cameraConfig, together with its
                // capture size, frame rate and bit rate.
                CameraConfigHelper.applyConfig(
                    mediaController.cameraConfig,
                    config,
                    mediaController.getCaptureWidth(),
                    mediaController.getCaptureHeight(),
                    mediaController.frameRate,
                    mediaController.bitRate
                )
                // Opens the session with the new facing so capture resumes on the other camera.
                mediaController.cameraSession!!.open(mediaController.cameraFacing)
            }
        }
    }

    /**
     * Reapplies the camera configuration of the capture controller for the given URI.
     *
     * @param uri
     */
    @JvmStatic
    fun updateConfig(uri: URI) {
        val mediaController = getCameraController(uri)
        if (mediaController == null) {
            return
        }
        val config = CameraConfigHelper.loadConfig(mediaController.cameraFacing)
        if (config == null) {
            Logger.error(
                mediaController.logTag,
                "updateConfig",
                "Failed to load camera " + mediaController.cameraFacing + " config"
            )
        } else {
            // Unlike changeCamera, the facing stays the same and only the settings are refreshed.
            CameraConfigHelper.applyConfig(
                mediaController.cameraConfig,
                config,
                mediaController.getCaptureWidth(),
                mediaController.getCaptureHeight(),
                mediaController.frameRate,
                mediaController.bitRate
            )
            // The capture config is updated before restarting, so the restarted capture uses the
            // new settings.
            mediaController.updateCaptureConfig()
            mediaController.restartCapture()
        }
    }

    override fun create(config: MediaKeyValueMap, sink: MediaSink?, source: MediaSource?): MediaController? {
        Logger.debug(
            "WmcVideoDeviceFactory",
            "create",
            "config=" + config + ", sink=" + sink + ", source=" + source
        )
        // A sink takes priority: when both sink and source are given, only a capture controller is
        // made.
        if (sink != null) {
            // Key 8 of the config must hold a string; a missing one throws on the !!.
            val uri = COMLibApp.uri().builder(
                config.getString(8)!!
            ).build()
            val uriString = uri.toString(1)
            // Without a key, no controller is created or cached.
            if (uriString == null) {
                return null
            }
            // Lookup and insert happen under one lock, so concurrent creates for the same URI
            // share one controller.
            synchronized(cameraLock) {
                var mediaController = cameraControllers.get(uriString)
                if (mediaController == null) {
                    mediaController = CallCaptureRenderer(uriString)
                    cameraControllers.put(uriString, mediaController)
                }
                // An existing controller is reconfigured with the new config and sink rather than
                // replaced.
                mediaController.configure(config, sink)
                return mediaController
            }
        } else if (source != null) {
            val uri = COMLibApp.uri().builder(
                config.getString(8)!!
            ).build()
            val uriString = uri.toString(1)
            if (uriString == null) {
                return null
            }
            synchronized(rendererLock) {
                var mediaController = rendererControllers.get(uriString)
                if (mediaController == null) {
                    mediaController = CallMediaRenderer(uriString)
                    // The log tag is set only when the renderer is first created.
                    mediaController.logTag = "WmcMediaRenderer"
                    rendererControllers.put(uriString, mediaController)
                }
                mediaController.configure(config, source)
                return mediaController
            }
        }
        // Neither sink nor source given, so no controller is made.
        return null
    }

}
