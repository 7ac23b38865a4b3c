package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Receives the picture the user cropped, to be stored.
 */
public interface CroppedImageListener {

    void saveCroppedBitmap(@NonNull Bitmap croppedImage);
}
