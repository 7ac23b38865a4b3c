/*
 * Writes a 400 by 300 PNG to the cache and opens the photo preview activity with it through the
 * app's intent factory. Send pressed before the image is shown must leave the activity open. After
 * the image loads, a one-finger horizontal drag moves it. A second send must then finish with
 * RESULT_OK and a FILE_PATH extra naming a new PNG file, not the source.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ixvano.android.msg.media.preview.PhotoPreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.IntentCreator;

/**
 * The photo preview screen, opened by the app's intent for it (no screen of the app opens it yet)
 * with move and scale: the picture is moved, and the part left in view is returned as a new
 * file. Send before the picture has loaded returns nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewTest {

    @Test
    public void thePictureMovedInThePreviewIsReturnedCropped() throws IOException {
        AppDriver.openMainScreen("+351912345678");
        File picture = new File(AppDriver.app().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
                IntentCreator.INSTANCE.createPhotoPreviewIntent(AppDriver.app(), 1 << 4, picture.getPath())).setup().get();
        preview.findViewById(R.id.fab_send_button).performClick();
        // An activity that is not finishing shows that the early send returned nothing.
        assertFalse(preview.isFinishing());

        ImageView image = preview.findViewById(R.id.wmc_camera_image_preview);
        // Waiting for the drawable orders the drag after the picture has loaded.
        assertTrue(AppDriver.waitFor(() -> image.getDrawable() != null));
        assertTrue(preview.findViewById(R.id.tv_move_scale_label).isShown());
        long now = SystemClock.uptimeMillis();
        // Down at x 50, then moves to 150 and 250, then up at 250, all at y 200. That makes a
        // 200-pixel drag to the right with event times 50 ms apart and one shared down time.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 200, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 150, 200, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 250, 200, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 250, 200, 0));
        preview.findViewById(R.id.fab_send_button).performClick();
        assertTrue(AppDriver.waitFor(preview::isFinishing));
        assertTrue(shadowOf(preview).getResultCode() == Activity.RESULT_OK);
        String cropped = shadowOf(preview).getResultIntent().getStringExtra("com.ixvano.android.msg.intent.extra.FILE_PATH");
        // The result must be a new file rather than the path handed in.
        assertNotEquals(picture.getPath(), cropped);
        assertTrue(cropped, new File(cropped).isFile() && cropped.endsWith(".png"));
    }
}
