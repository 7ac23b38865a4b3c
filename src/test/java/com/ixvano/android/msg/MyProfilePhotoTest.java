/*
 * Registers a front camera with Robolectric's ShadowCamera and grants the camera permission before
 * the app starts, then opens My profile from the settings tab. openCamera taps the photo button,
 * picks the sheet's first item and returns the for-result request it started. The camera activity
 * is built from that request twice, once left with back and once to take a photo. Each time its
 * result is handed to the profile with receiveResult, because Robolectric does not deliver
 * activity results by itself.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.PresenceData;
import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.media.camera.CameraRecorderActivity;
import com.ixvano.android.msg.presence.ui.MyProfileActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings' "My profile" takes its photo with the camera (previewed and edited; a camera left with
 * back changes nothing); the photo shows on the profile and its save publishes it as the engine
 * presence's picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MyProfilePhotoTest {

    @Test
    public void myProfilePhotoIsTakenWithTheCameraAndPublished() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera id 0 is registered as a front camera.
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        AppDriver.clickableText(SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "General"), "My profile").performClick();
        Activity screen = Robolectric.buildActivity(MyProfileActivity.class, AppDriver.nextStarted(MyProfileActivity.class)).setup().get();
        AppDriver.idle(300);

        ImageView photo = screen.findViewById(R.id.iv_my_profile_photo);
        // The initial drawable is kept so the cancelled round can be checked by identity.
        Drawable placeholder = photo.getDrawable();
        // A camera left with back: the photo stays as it was.
        ShadowActivity.IntentForResult asked = openCamera(screen);
        ActivityController<CameraRecorderActivity> left = Robolectric.buildActivity(CameraRecorderActivity.class, asked.intent).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // The cancelled camera's own result code and intent are passed back, just as a real return
        // would deliver them.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(left.get()).getResultCode(), shadowOf(left.get()).getResultIntent());
        AppDriver.idle(300);
        // assertSame: the very same drawable object must remain, so the profile did not even
        // reload the photo.
        assertSame(placeholder, photo.getDrawable());

        asked = openCamera(screen);
        Activity camera = Robolectric.buildActivity(CameraRecorderActivity.class, asked.intent).setup().get();
        // The shutter is tapped only once it is enabled and visible.
        assertTrue(AppDriver.waitFor(() -> camera.findViewById(R.id.iv_camera_take_picture).isEnabled()
                && camera.findViewById(R.id.iv_camera_take_picture).isShown()));
        camera.findViewById(R.id.iv_camera_take_picture).performClick();
        // After capture, the send button appears.
        assertTrue(AppDriver.waitFor(() -> camera.findViewById(R.id.fab_send_button) != null && camera.findViewById(R.id.fab_send_button).isShown()));
        AppDriver.sendThroughSketch(camera);
        shadowOf(screen).receiveResult(asked.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // A photo taken counts only when a new BitmapDrawable has replaced the placeholder.
        assertTrue(AppDriver.waitFor(() -> photo.getDrawable() != placeholder && photo.getDrawable() instanceof BitmapDrawable));

        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        // Saving finishes the profile screen.
        assertTrue(screen.isFinishing());
        assertTrue(AppDriver.waitFor(() -> {
            PresenceData own = COMLibApp.comLibInstance().apis().presence().getOwnPresenceData();
            // Publishing is seen only when the engine's own presence has a picture whose file is
            // non-empty.
            return own != null && own.getPicture() != null && new File(own.getPicture().getPath()).length() > 0;
        }));
    }

    /** The profile's photo button, then the camera of its sheet. */
    private static ShadowActivity.IntentForResult openCamera(Activity screen) {
        // Opens the photo sheet; openCamera fails unless the sheet's first item starts
        // CameraRecorderActivity.
        screen.findViewById(R.id.fab_add_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CameraRecorderActivity.class.getName(), asked.intent.getComponent().getClassName());
        return asked;
    }
}
