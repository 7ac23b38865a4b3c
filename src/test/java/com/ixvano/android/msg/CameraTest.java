/*
 * The test registers a back and a front camera with Robolectric's camera shadow and grants the
 * camera permission, then drives two flows through the takePicture helper. In the welcome wizard,
 * the add-photo dialog starts CameraRecorderActivity for a result, and the test hands that result
 * back to the wizard itself. In a chat, the attachments panel starts a camera whose result intent
 * carries the picture's Uri. Robolectric does not launch started activities or deliver their
 * results, so each flow reads the intent that was asked for, builds the camera activity from it,
 * and passes the result code and intent to receiveResult.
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
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.media.camera.CameraActivity;
import com.ixvano.android.msg.media.camera.CameraRecorderActivity;
import com.ixvano.android.msg.wizards.welcomewizard.WelcomeWizardActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * The camera takes a picture for the screens that ask for one: the profile photo of the welcome
 * wizard (previewed, then edited in the sketch editor) is shown on the page, and a photo taken from
 * a chat's attachments panel is sent in the chat. Going back from a preview takes another picture.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /**
     * The peer both sends the message that creates the chat and owns the conversation whose sent
     * files are checked at the end.
     */
    private static final String PEER = "tel:+351910000001";

    @Test
    public void aPhotoTakenIsPreviewedAndReturnedToTheProfileAndToAChat() {
        // Both facings are registered, so a camera exists for either facing the camera screens
        // open.
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // Granted before any camera screen is built, so a permission check made by those screens
        // passes.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver.provision("+351912345678");
        ActivityController<? extends WelcomeWizardActivity> wizard = AppDriver.openWelcomeWizard();

        // The profile photo: camera, preview, sketch editor, back to the page.
        wizard.get().findViewById(R.id.fab_add_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The first dialog item started the camera for a result; its intent is used to build the
        // camera activity and is passed back with the result.
        ShadowActivity.IntentForResult asked = shadowOf(wizard.get()).getNextStartedActivityForResult();
        assertEquals(CameraRecorderActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Built and set up by hand from the asked intent, since Robolectric only records the
        // start.
        Activity camera = Robolectric.buildActivity(CameraRecorderActivity.class, asked.intent).setup().get();
        takePicture(camera);
        camera.onBackPressed(); // another one
        // The capture button showing again proves that back from a preview returned to capture
        // instead of closing the screen.
        assertTrue(AppDriver.waitFor(() -> camera.findViewById(R.id.iv_camera_take_picture).isShown()));
        takePicture(camera);
        // The second picture goes through the sketch editor, after which the camera must be
        // finishing with its result set.
        AppDriver.sendThroughSketch(camera);
        assertTrue(camera.isFinishing());
        // The camera's own result code and intent go back to the wizard under the same request
        // intent, as the system would deliver them.
        shadowOf(wizard.get()).receiveResult(asked.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        ImageView photo = wizard.get().findViewById(R.id.iv_my_profile_picture);
        // The page's photo only becomes a BitmapDrawable once the result has been handled, so the
        // check waits for it.
        assertTrue(AppDriver.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable));

        // A chat: its attachments panel opens the camera; the photo is sent to the peer.
        ActivityController<TabNavActivity> main = Robolectric.buildActivity(TabNavActivity.class,
                AppDriver.finishWelcomeWizard(wizard)).setup();
        // This incoming message creates the only conversation, which openOnlyChat opens.
        AppDriver.receiveMessage(PEER, "Show me");
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        Activity chat = AppDriver.openOnlyChat(chats);
        chat.findViewById(R.id.input_attach_button).performClick();
        AppDriver.clickableText(chat.findViewById(R.id.input_panel_container), chat.getString(R.string.camera)).performClick();
        // The camera tile asked for a picture; the chat camera is built from that intent.
        ShadowActivity.IntentForResult cameraAsked = shadowOf(chat).getNextStartedActivityForResult();
        Activity chatCamera = Robolectric.buildActivity(CameraActivity.class, cameraAsked.intent).setup().get();
        takePicture(chatCamera);
        chatCamera.findViewById(R.id.fab_send_button).performClick();
        assertTrue(chatCamera.isFinishing());
        // The Uri is read under its extra key before the result is handed back, so the last check
        // can find its path among the files sent to the peer.
        Uri picture = shadowOf(chatCamera).getResultIntent().getParcelableExtra("com.ixvano.android.msg.intent.extra.CAMERA_PICTURE");
        // RESULT_OK is given explicitly here; the wizard flow instead used the code the camera
        // set.
        shadowOf(chat).receiveResult(cameraAsked.intent, Activity.RESULT_OK, shadowOf(chatCamera).getResultIntent());
        assertTrue(AppDriver.waitFor(() -> AppDriver.sentFiles(PEER).contains(picture.getPath())));
    }

    /** Takes a picture on [camera] once it is ready, and waits for its preview. */
    private static void takePicture(Activity camera) {
        // Waiting until the button is both enabled and shown keeps the click from landing before
        // the camera screen is ready.
        assertTrue(AppDriver.waitFor(() -> camera.findViewById(R.id.iv_camera_take_picture).isEnabled()
                && camera.findViewById(R.id.iv_camera_take_picture).isShown()));
        camera.findViewById(R.id.iv_camera_take_picture).performClick();
        ImageView preview = camera.findViewById(R.id.wmc_camera_image_preview);
        // The preview is looked up again inside the condition instead of reusing the earlier
        // lookup, which may have run before the view existed. The wait ends when the preview holds
        // an image and the send button shows.
        assertTrue(AppDriver.waitFor(() -> camera.findViewById(R.id.wmc_camera_image_preview) != null
                && ((ImageView) camera.findViewById(R.id.wmc_camera_image_preview)).getDrawable() != null
                && camera.findViewById(R.id.fab_send_button).isShown()));
    }
}
