package unnamed;

import android.graphics.Bitmap;

/**
 * A cropped picture to be stored as a file; the same event as {@link CapturedImageEvent}, under
 * the name the crop screen publishes it by.
 */
public class CroppedImageEvent extends CapturedImageEvent {

    public CroppedImageEvent(String fileId, String key, Bitmap bitmap) {
        super(fileId, key, bitmap);
    }
}
