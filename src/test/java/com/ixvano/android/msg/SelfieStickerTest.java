/*
 * Four screens are started for a result in a chain: the profile starts the sticker picker, the
 * picker starts the camera, and the camera starts the selfie editor. Results are handed back by
 * hand in reverse order, editor to camera to picker to profile. A front camera is registered with
 * ShadowCamera and permission granted before any of this. The sticker package is installed from
 * the store tab first, since the picker lists only installed packages.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.media.camera.CameraRecorderActivity;
import com.ixvano.android.msg.presence.ui.MyProfileActivity;
import com.ixvano.android.msg.sketch.selfiesticker.SelfieStickerActivity;
import com.ixvano.android.msg.store.ui.stickersstore.details.StorePackageDetailsActivity;
import com.ixvano.android.msg.store.ui.stickersstore.share.StoreShareFilteredActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BaseSticker;

/**
 * A selfie sticker for the profile picture: with a package that has selfie stickers installed, the
 * profile's photo sheet lists them (StoreShareFilteredActivity); a pick opens the sticker camera
 * (no face detection here, so the picture may be taken), then the selfie editor, and the picture
 * becomes the profile photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SelfieStickerTest {

    @Test
    public void aSelfieStickerIsPickedForTheProfilePicture() {
        // One front-facing camera is registered at id 0 for the sticker camera to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        TabNavActivity main = AppDriver.openMainScreen("+351912345678").get();
        ((TabLayout) main.findViewById(R.id.tab_nav_tabs)).getTabAt(2).select();
        AppDriver.idle(500);
        AppDriver.skipStartedActivities();
        // The "Selfie Frames" package is opened from the store tab (index 2) and installed there.
        AppDriver.clickableText(main.findViewById(R.id.store_view_pager), "Selfie Frames").performClick();
        View selfies = Robolectric.buildActivity(StorePackageDetailsActivity.class,
                AppDriver.nextStarted(StorePackageDetailsActivity.class)).setup().get().getWindow().getDecorView();
        AppDriver.idle(500);
        AppDriver.clickableText(selfies, "Install").performClick();
        // Polled until an "Installed" label is found on the package screen.
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(selfies, "Installed") != null));

        ((TabLayout) main.findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        AppDriver.clickableText(SettingsTabTest.openGroup(main.findViewById(R.id.rv_settings), "General"), "My profile").performClick();
        Activity profile = Robolectric.buildActivity(MyProfileActivity.class, AppDriver.nextStarted(MyProfileActivity.class)).setup().get();
        AppDriver.idle(300);
        profile.findViewById(R.id.fab_add_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult asked = shadowOf(profile).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(StoreShareFilteredActivity.class, asked.intent).setup().get();
        AppDriver.idle(300);
        ViewGroup grid = picker.findViewById(R.id.package_items);
        // The picker shows the two stickers of the package; the second is picked.
        assertTrue(AppDriver.waitFor(() -> grid.getChildCount() == 2));
        grid.getChildAt(1).performClick();

        ShadowActivity.IntentForResult cameraAsked = shadowOf(picker).getNextStartedActivityForResult();
        // Picking a sticker starts the camera for a result.
        assertEquals(CameraRecorderActivity.class.getName(), cameraAsked.intent.getComponent().getClassName());
        Activity camera = Robolectric.buildActivity(CameraRecorderActivity.class, cameraAsked.intent).setup().get();
        // The shutter is tapped only once it is enabled and shown.
        assertTrue(AppDriver.waitFor(() -> camera.findViewById(R.id.iv_camera_take_picture).isEnabled()
                && camera.findViewById(R.id.iv_camera_take_picture).isShown()));
        camera.findViewById(R.id.iv_camera_take_picture).performClick();
        // The picture is taken once the preview holds an image and the send button shows.
        assertTrue(AppDriver.waitFor(() -> camera.findViewById(R.id.wmc_camera_image_preview) != null
                && ((ImageView) camera.findViewById(R.id.wmc_camera_image_preview)).getDrawable() != null
                && camera.findViewById(R.id.fab_send_button).isShown()));
        camera.findViewById(R.id.fab_send_button).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(camera).getNextStartedActivityForResult();
        Activity editor = Robolectric.buildActivity(SelfieStickerActivity.class, edit.intent).setup().get();
        AppDriver.idle(300);
        editor.findViewById(R.id.iv_sketch_done).performClick();
        // The editor's result goes to the camera, which finishes with its own result.
        shadowOf(camera).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(camera.isFinishing());
        // The camera's result goes to the picker, which then finishes too.
        shadowOf(picker).receiveResult(cameraAsked.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertTrue(picker.isFinishing());
        // The picture's Uri is read from the camera's result for the final check.
        Uri picture = shadowOf(camera).getResultIntent().getParcelableExtra("com.ixvano.android.msg.intent.extra.CAMERA_PICTURE");
        // The picker's result reaches the profile, whose photo becomes a bitmap.
        shadowOf(profile).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ImageView photo = profile.findViewById(R.id.iv_my_profile_photo);
        assertTrue(AppDriver.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable));
        // The sticker handed to the profile carries the file of the picture taken, so their paths
        // match.
        assertEquals(picture.getPath(), ((BaseSticker) shadowOf(picker).getResultIntent()
                .getParcelableExtra("com.ixvano.android.msg.intent.extra.EXTRA_BASE_STICKER")).file.getPath());
    }
}
