/*
 * Runnable that applies a picked image as the new group chat's background: an empty path is only
 * logged, otherwise the path goes into the fragment's request data, the given transformation is
 * applied or all transformations are cleared, and the background and selector are refreshed.
 */
package unnamed;

import android.text.TextUtils;

import com.witsoftware.wmc.imagelibrary.transformations.ui.WMCLayerImageView;

public final class BackgroundImagePickedTask implements Runnable {
    public final BackgroundImagePicker picker;
    public final PickedImage pickedImage;
    /**
     * -1 means clear all transformations; any other value is handed to the fragment.
     */
    public final int transformation;

    public BackgroundImagePickedTask(BackgroundImagePicker picker, PickedImage pickedImage, int transformation) {
        this.picker = picker;
        this.pickedImage = pickedImage;
        this.transformation = transformation;
    }

    @Override
    public final void run() {
        BackgroundImagePicker picker = this.picker;
        String path = this.pickedImage.path;
        NewGroupChatFragment fragment = picker.fragment;
        // A null or empty path leaves the request data and views untouched.
        if (TextUtils.isEmpty(path)) {
            AppLog.error(fragment.tag, "onBackgroundImagePicked", "Invalid photo file path!");
        } else {
            NewGroupChatRequestData requestData = fragment.requestData;
            requestData.backgroundType = 0;
            requestData.backgroundImagePath = path;
            int transformation = this.transformation;
            // The false flag is passed through unchanged to the fragment's applyTransformation.
            if (transformation != -1) {
                fragment.applyTransformation(transformation, false);
            } else {
                WMCLayerImageView layerImageView = fragment.binding.layerImageView;
                layerImageView.applyTransformation(layerImageView.getClearAllTransformationsType());
            }
            // Runs after the request data and layer view are updated, so the refresh works from
            // the new image.
            fragment.updateBackground();
            fragment.binding.backgroundSelector.setSelectedImage(fragment.selectedImage);
        }
    }
}
