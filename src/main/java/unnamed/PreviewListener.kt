package unnamed

import com.witsoftware.wmc.imagelibrary.transformations.ui.WMCImageView

/**
 * Told what the camera's photo preview ([CameraPreviewFragment]) shows: the loading state of its
 * picture, the decoded picture ([onBitmapReady]) and whether it could be loaded ([onPreviewLoaded]).
 */
interface PreviewListener : WMCImageView.Listener, CapturedBitmapReceiver {

    /** The picture is loading ([loadingState] other than 0) or shown (0). */
    fun onLoadingStateChanged(loadingState: Int) {}
}
