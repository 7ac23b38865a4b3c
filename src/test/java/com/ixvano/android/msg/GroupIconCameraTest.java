/*
 * Registers one camera and grants camera permission. Two numbers are given chat capabilities and a
 * group is composed from them, reaching NewGroupChatActivity through the composer. openCamera taps
 * the photo button and the sheet's camera option and returns the launch that follows. The first
 * camera is left with back and its result handed back, and the picture must not become a bitmap.
 * The second takes a shot and sends it through the editor, and the picture must become a bitmap.
 * After the group is created, the toolbar logos of its chat and its details must both be bitmaps.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.Feature;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.UserAgentDefines;
import com.ixvano.android.msg.chats.ui.GroupChatActivity;
import com.ixvano.android.msg.chats.ui.NewGroupChatActivity;
import com.ixvano.android.msg.chats.ui.chatdetails.GroupChatDetailsActivity;
import com.ixvano.android.msg.chats.ui.composer.GroupChatComposerActivity;
import com.ixvano.android.msg.media.camera.CameraRecorderActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new group chat's icon is taken with the camera (a camera left with back changes nothing):
 * previewed, edited, and shown as the group's picture; the group made keeps it in its chat and details.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupIconCameraTest {

    @Test
    public void theGroupIconIsTakenWithTheCamera() {
        // Camera id 0 is registered with Robolectric so the camera screen finds a device; with
        // CAMERA granted, no permission request is involved.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        // These are the numbers typed below; their capabilities are in place before they become
        // participants.
        for (String number : new String[] {"+351910000004", "+351910000005"}) {
            COMLibApp.comLibInstance().apis().capability().injectCapabilities(new Capabilities(new URI.Builder("tel:" + number, "").build(),
                    UserAgentDefines.UAStatusCode.UA_SC_OK, Map.of(new Feature("RCSIM"), true), null));
        }
        ViewGroup fab = AppDriver.openMainScreen("+351912345678").get().findViewById(R.id.fab_container);
        AppDriver.skipStartedActivities();
        fab.getChildAt(1).performClick();
        AppDriver.clickableText(fab, "New group chat").performClick();
        Activity composer = Robolectric.buildActivity(GroupChatComposerActivity.class,
                AppDriver.nextStarted(GroupChatComposerActivity.class)).setup().get();
        EditText participant = composer.findViewById(R.id.composer_chip_input);
        // Each number is typed and confirmed with IME_ACTION_DONE, making it a participant.
        for (String number : new String[] {"+351910000004", "+351910000005"}) {
            participant.setText(number);
            participant.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        Toolbar composerBar = composer.findViewById(R.id.toolbar);
        // Done is used only once enabled, which shows both participants were accepted.
        assertTrue(AppDriver.waitFor(() -> composerBar.getMenu().findItem(R.id.action_done).isEnabled()));
        composerBar.getMenu().performIdentifierAction(R.id.action_done, 0);
        Intent setup = AppDriver.nextStarted(NewGroupChatActivity.class);
        Activity newGroup = Robolectric.buildActivity(NewGroupChatActivity.class, setup).setup().get();
        ImageView picture = newGroup.findViewById(R.id.iv_group_chat_picture);
        // Each getNextStartedActivityForResult call removes the launch it returns, so the loop
        // empties the queue until null. Without this, openCamera could return an earlier launch
        // instead of the camera's.
        while (shadowOf(newGroup).getNextStartedActivityForResult() != null) {
            // the screens opened on the way
        }

        // A camera left with back: the picture stays as it was.
        ShadowActivity.IntentForResult asked = openCamera(newGroup);
        // The sheet's camera option launches CameraRecorderActivity for a result.
        assertEquals(CameraRecorderActivity.class.getName(), asked.intent.getComponent().getClassName());
        ActivityController<CameraRecorderActivity> left = Robolectric.buildActivity(CameraRecorderActivity.class, asked.intent).setup();
        // Back, then the full lifecycle down to destroy, so the result code and intent read next
        // are the ones leaving sets.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(newGroup).receiveResult(asked.intent, shadowOf(left.get()).getResultCode(), shadowOf(left.get()).getResultIntent());
        AppDriver.idle(300);
        // Without a bitmap the picture still shows its earlier drawable, so nothing was taken from
        // the left camera.
        assertFalse(picture.getDrawable() instanceof BitmapDrawable);

        asked = openCamera(newGroup);
        Activity camera = Robolectric.buildActivity(CameraRecorderActivity.class, asked.intent).setup().get();
        Activity shot = camera;
        // The shutter is tapped only once it is both enabled and visible.
        assertTrue(AppDriver.waitFor(() -> shot.findViewById(R.id.iv_camera_take_picture).isEnabled()
                && shot.findViewById(R.id.iv_camera_take_picture).isShown()));
        camera.findViewById(R.id.iv_camera_take_picture).performClick();
        // The send button is null-checked before isShown, because it may not be in the layout
        // before the shot.
        assertTrue(AppDriver.waitFor(() -> shot.findViewById(R.id.fab_send_button) != null && shot.findViewById(R.id.fab_send_button).isShown()));
        // The shot goes through the editing step; the camera must then be finishing, with its
        // result set.
        AppDriver.sendThroughSketch(camera);
        assertTrue(camera.isFinishing());
        // The camera's result is handed to the group screen, as the system would do.
        shadowOf(newGroup).receiveResult(asked.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertTrue(AppDriver.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable));

        // Created, the group shows it in its chat and in its details.
        ((EditText) newGroup.findViewById(R.id.ed_group_chat_subject)).setText("Trip");
        ((Toolbar) newGroup.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_done, 0);
        // The screen's own isFinishing is the condition, so the wait ends when Done has closed it.
        assertTrue(AppDriver.waitFor(newGroup::isFinishing));
        // The new-group result goes to the composer, which then starts the group chat.
        shadowOf(composer).receiveResult(setup, Activity.RESULT_OK, shadowOf(newGroup).getResultIntent());
        Activity chat = Robolectric.buildActivity(GroupChatActivity.class, AppDriver.nextStarted(GroupChatActivity.class)).setup().get();
        Toolbar chatBar = chat.findViewById(R.id.toolbar);
        // A BitmapDrawable logo in the chat's toolbar shows the taken picture became the group's
        // icon.
        assertTrue(AppDriver.waitFor(() -> chatBar.getLogo() instanceof BitmapDrawable));
        chatBar.getMenu().performIdentifierAction(R.id.action_view_group_chat_details, 0);
        Activity details = Robolectric.buildActivity(GroupChatDetailsActivity.class,
                AppDriver.nextStarted(GroupChatDetailsActivity.class)).setup().get();
        Toolbar detailsBar = details.findViewById(R.id.toolbar);
        // The details toolbar must show the same kind of logo.
        assertTrue(AppDriver.waitFor(() -> detailsBar.getLogo() instanceof BitmapDrawable));
    }

    /** The group's photo button, then the camera of its sheet. */
    private static ShadowActivity.IntentForResult openCamera(Activity newGroup) {
        // The photo button opens a sheet dialog, and its camera option is found in the latest
        // dialog after the pause.
        newGroup.findViewById(R.id.fab_add_photo).performClick();
        AppDriver.idle(300);
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), newGroup.getString(R.string.camera)).performClick();
        AppDriver.idle(300);
        // This is the camera launch only if earlier launches were consumed, by the draining loop
        // and by the previous camera's read.
        return shadowOf(newGroup).getNextStartedActivityForResult();
    }
}
