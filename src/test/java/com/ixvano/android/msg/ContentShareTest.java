/*
 * Checks video sharing during an answered voice call. The test grants audio and camera
 * permissions, injects an incoming call, builds the call screen from its captured intent and
 * answers by voice. A listener records every reported share, and last() finds the latest state for
 * a share's call id. The peer's video share is declined from its dialog and must end disconnected.
 * Our own share, started from the content share button, must be calling to the peer. After the
 * peer accepts, the share's cancel button must end it and show the termination toast.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.VideoShare;
import com.dortatra.wcl.api.CallAPI;
import com.dortatra.wcl.api.VideoShareAPI;
import com.ixvano.android.msg.calls.ui.CallsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * In an answered call the peer's video share is declined; our own camera is shared with the
 * content share button, the peer accepts it and we stop it with the share's cancel button.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentShareTest {

    @Test
    public void aVideoIsSharedInACall() {
        AppDriver.openMainScreen("+351912345678");
        // Granted up front, so the call and camera steps do not stop at a permission request.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        CallAPI engine = COMLibApp.comLibInstance().apis().call();
        VideoShareAPI shares = COMLibApp.comLibInstance().apis().videoShare();
        List<VideoShare> seen = new ArrayList<>();
        // Each state change is appended in order; the latest entry for a call id is that share's
        // current state.
        shares.subscribeEventVideoShareStateChanged((share, id) -> seen.add(share));
        URI peer = new URI.Builder("tel:+351910000002", "").build();
        engine.injectIncomingCall(peer, false);
        // The incoming call starts the call screen, which is built from the captured intent.
        Activity screen = Robolectric.buildActivity(CallsActivity.class, AppDriver.nextStarted(CallsActivity.class)).setup().get();
        AppDriver.idle(300);
        screen.findViewById(R.id.iv_answer_call_voice).performClick();
        // The content share view is checked for null first, since it exists only once the answered
        // call's layout is shown.
        assertTrue(AppDriver.waitFor(() -> screen.findViewById(R.id.iv_call_content_share_video) != null
                && screen.findViewById(R.id.iv_call_content_share_video).isShown()));

        VideoShare incoming = shares.injectIncomingVideoShare(peer);
        AppDriver.idle(300);
        // The peer's share request is shown in a dialog, which is the latest one after the idle.
        View overlay = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppDriver.texts(overlay).contains("wants to turn this into a video call"));
        AppDriver.clickableText(overlay, "Decline").performClick();
        AppDriver.idle(300);
        // The incoming share is looked up by its call id, because shares from both directions go
        // into the same list.
        assertEquals(Call.State.STATE_DISCONNECTED, last(seen, incoming.getCall().getId()).getState());

        // The click goes to the action view inside the content share button.
        screen.findViewById(R.id.iv_call_content_share_video).findViewById(R.id.iv_action).performClick();
        AppDriver.idle(300);
        // The share reported last after the click is taken to be the one just started.
        VideoShare mine = seen.get(seen.size() - 1);
        assertEquals(Call.State.STATE_CALLING, mine.getState());
        assertEquals(peer, mine.getCall().getPeer());
        // Simulates the peer accepting our share by its call id.
        shares.injectVideoShareAccepted(mine.getCall().getId());
        AppDriver.idle(300);
        View cancel = screen.findViewById(R.id.large_holder_actions).findViewById(R.id.ah_iv_cancel);
        // The cancel action is shown only once the accepted share is displayed, so it is polled.
        assertTrue(AppDriver.waitFor(cancel::isShown));
        cancel.performClick();
        AppDriver.idle(300);
        assertEquals(Call.State.STATE_DISCONNECTED, last(seen, mine.getCall().getId()).getState());
        // Ending our own share shows the outgoing-terminated toast.
        assertEquals(screen.getString(R.string.call_video_share_outgoing_terminated), ShadowToast.getTextOfLatestToast());
    }

    /** The last state the engine reported of the share [id]. */
    private static VideoShare last(List<VideoShare> seen, int id) {
        VideoShare found = null;
        for (VideoShare share : seen) {
            if (share.getCall().getId() == id) {
                found = share;
            }
        }
        return found;
    }
}
