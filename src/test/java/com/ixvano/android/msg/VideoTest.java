/*
 * Registers a camera and a 480p camcorder profile on Robolectric's shadows and grants the camera
 * and audio permissions, then reaches the camera through the chat's attachments panel. The camera
 * is started for result, so its result code and intent are handed back to the chat by hand. The
 * recorded file's path is what the chat must then send.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.media.camera.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

/**
 * The camera of a chat's attachments panel switches to video: a video is recorded (one left with
 * back is dropped), previewed and sent in the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    private static final String PEER = "tel:+351910000001";

    @Test
    public void aVideoRecordedFromAChatIsSentInIt() throws IOException {
        // A default CameraInfo faces back; registered as camera 0, it is the camera the video mode
        // records from.
        Camera.CameraInfo back = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        // A 480p profile for camera 0, so the recorder finds settings to record with.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                30, 2, 2, 1, 2000000, 30, 640, 480, 3, 96000, 44100, 1));
        // Granted up front so no permission request interrupts the camera.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        RecyclerView chats = AppDriver.openMainScreen("+351912345678").get().findViewById(R.id.lv_chats);
        // The incoming message gives the chat that the camera is opened from.
        AppDriver.receiveMessage(PEER, "Film it");
        Activity chat = AppDriver.openOnlyChat(chats);
        chat.findViewById(R.id.input_attach_button).performClick();
        AppDriver.clickableText(chat.findViewById(R.id.input_panel_container), chat.getString(R.string.camera)).performClick();
        // Kept so the camera's result can be handed back to the chat later.
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, asked.intent).setup().get();

        // The photo camera offers video: its label switches.
        TextView next = camera.findViewById(R.id.tv_camera_next);
        assertTrue(AppDriver.waitFor(() -> next.isShown() && camera.getString(R.string.camera_switch_video).contentEquals(next.getText())));
        next.performClick();
        assertTrue(AppDriver.waitFor(() -> camera.videoFragment != null && camera.videoFragment.isResumed()));
        // Recording is only tried once the shutter is shown and the controller holds a camera.
        assertTrue(AppDriver.waitFor(() -> camera.videoFragment.takePictureButton.isShown()
                && camera.videoFragment.controller != null && camera.videoFragment.controller.camera != null));
        // A recording left with back is dropped: the camera stays, for another one.
        camera.findViewById(R.id.iv_camera_take_picture).performClick();
        assertTrue(AppDriver.waitFor(() -> camera.videoFragment.recording));
        camera.onBackPressed();
        // Back stops the recording but must not finish the camera.
        assertFalse(camera.videoFragment.recording || camera.isFinishing());
        camera.findViewById(R.id.iv_camera_take_picture).performClick();
        assertTrue(AppDriver.waitFor(() -> camera.videoFragment.recording));
        // The file the controller records into is the one the chat must send.
        File recorded = new File(camera.videoFragment.controller.getOutputPath());
        try (FileOutputStream out = new FileOutputStream(recorded)) {
            out.write(new byte[2048]); // what the recorder wrote
        }
        // Time passes with the recording on before the next tap ends it.
        AppDriver.idle(1500);
        camera.findViewById(R.id.iv_camera_take_picture).performClick();
        assertTrue(AppDriver.waitFor(() -> camera.findViewById(R.id.fab_send_button).isShown()));
        camera.findViewById(R.id.fab_send_button).performClick();
        assertTrue(camera.isFinishing());
        // Robolectric does not deliver results between activities, so the camera's code and intent
        // are passed to the chat here.
        shadowOf(chat).receiveResult(asked.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertTrue(AppDriver.waitFor(() -> AppDriver.sentFiles(PEER).contains(recorded.getAbsolutePath())));
    }
}
