/*
 * Handles the bitmap produced when a camera preview finishes: a null bitmap logs a warning and
 * runs a PreviewTask instead, actions 1 and 3 report the chosen filter to analytics, set the photo
 * action and cache the bitmap, and any other action is only logged. It returns false in every
 * case.
 */
package unnamed;

import android.graphics.Bitmap;

import com.ixvano.android.msg.analytics.AnalyticsManager;
import com.dortatra.wcl.api.report.ReportGenericData;

public final class ImageResultCallback implements BitmapResultListener {
    public final CameraPreviewFragment fragment;
    public final int action;

    public ImageResultCallback(CameraPreviewFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final boolean onImageResult(Bitmap bitmap) {
        CameraPreviewFragment cameraPreviewFragment = this.fragment;
        int i = this.action;
        if (bitmap == null) {
            AppLog.warn(cameraPreviewFragment.tag, "finishPreviewWithResult", "Invalid result bitmap!");
            cameraPreviewFragment.runAction(new PreviewTask(cameraPreviewFragment, 2));
        } else {
            // For actions other than 1 and 3 the bitmap is not cached and no report is sent.
            if (!(i == 1 || i == 3)) {
                PermissionLogger.logUnexpectedValue(i, "Unexpected SketchPhotoAction= ", cameraPreviewFragment.tag, "finishPreviewWithResult");
            } else {
                // Filter name comes from the filter at the fragment's current position in the
                // adapter's list, resolved through its string resource.
                String filterName = cameraPreviewFragment.getString(((FilterItem) cameraPreviewFragment.adapter.filters.get(cameraPreviewFragment.getFilterPosition())).nameResId);
                ReportGenericData report = ReportBuilder.createReport("ux-share-camera-photo-edit-done");
                AnalyticsManager instance = AnalyticsManager.getInstance();
                report.addPayload("filter-name", filterName);
                instance.sendReport(report);
                // The photo action is set before the bitmap is cached.
                cameraPreviewFragment.setPhotoAction(i);
                // The captured file id is passed for both id arguments of the cached image.
                CapturedImageCache.INSTANCE.put(new CapturedImage(cameraPreviewFragment.getCapturedFileId(), cameraPreviewFragment.getCapturedFileId(), bitmap));
            }
        }
        return false;
    }
}
