/*
 * Opens a chat from a received message, opens its quick share panel and records twice through
 * recordAndRelease. That helper taps the audio item and finds QuickShareRecordAudioFragment
 * anywhere in the fragment tree. It writes 1024 zero bytes to the fragment's recordingPath,
 * optionally registers a duration with Robolectric's metadata shadow, and dispatches ACTION_UP to
 * end the hold. The clip without a duration must have its file deleted and never be among the
 * peer's sent files; the 2000 ms clip must be sent.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.chats.ui.SingleChatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import unnamed.QuickShareRecordAudioFragment;

/**
 * The audio item of a chat's quick share records a clip while held; let go, the clip is sent in
 * the chat. A clip too short to play is dropped. The host's recorder writes no file: the test
 * writes the recorded bytes (and the clip's duration).
 */
@RunWith(RobolectricTestRunner.class)
public class QuickShareAudioTest {

    /**
     * The peer whose message creates the chat; sent files are also looked up by this address.
     */
    private static final String PEER = "tel:+351910000001";

    @Test
    public void aClipRecordedInTheQuickShareIsSentInTheChat() throws IOException {
        // RECORD_AUDIO is granted before anything opens, so the app finds the permission already
        // held when recording starts.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecyclerView chats = AppDriver.openMainScreen("+351912345678").get().findViewById(R.id.lv_chats);
        AppDriver.receiveMessage(PEER, "Say it");
        // The chat row appears once the received message is stored, so its count is polled before
        // the row is clicked.
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 1));
        // Activities started so far are dropped, so the next one read is the chat opened by the
        // click.
        AppDriver.skipStartedActivities();
        chats.getChildAt(0).performClick();
        FragmentActivity chat = Robolectric.buildActivity(SingleChatActivity.class, AppDriver.nextStarted(SingleChatActivity.class)).setup().get();
        AppDriver.idle(500);
        chat.findViewById(R.id.input_quick_share_button).performClick();
        AppDriver.idle(500);

        // With no duration registered, the clip's length cannot be read and the app must treat it
        // as too short.
        String tooShort = recordAndRelease(chat, null);
        assertTrue(AppDriver.waitFor(() -> !new File(tooShort).exists()));
        String clip = recordAndRelease(chat, "2000");
        // The sent file's path is compared with the fragment's recordingPath, so the clip is sent
        // from where it was recorded.
        assertTrue(AppDriver.waitFor(() -> AppDriver.sentFiles(PEER).contains(clip)));
        assertFalse(AppDriver.sentFiles(PEER).contains(tooShort));
    }

    /** Holds the audio item, records (the clip lasts [duration] ms, none: unreadable), lets go. */
    private static String recordAndRelease(FragmentActivity chat, String duration) throws IOException {
        chat.findViewById(R.id.quick_share_item).performClick();
        AppDriver.idle(300);
        QuickShareRecordAudioFragment audio = find(chat.getSupportFragmentManager().getFragments());
        // The fragment's recorder writes no file here, so bytes are written at its path before the
        // release.
        try (FileOutputStream out = new FileOutputStream(audio.recordingPath)) {
            out.write(new byte[1024]); // what the recorder wrote
        }
        // Without this entry the metadata retriever has no duration for the path, which is what
        // makes the first clip unreadable.
        if (duration != null) {
            ShadowMediaMetadataRetriever.addMetadata(audio.recordingPath, MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
        }
        long now = SystemClock.uptimeMillis();
        // Only an up event is dispatched, to the fragment's root view: the hold began with the
        // item click, and releasing it ends the recording.
        audio.requireView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 500f, 900f, 0));
        AppDriver.idle(300);
        return audio.recordingPath;
    }

    /**
     * Depth-first search over the fragments and each one's child fragments, returning the first
     * QuickShareRecordAudioFragment found, or null when none exists.
     */
    private static QuickShareRecordAudioFragment find(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            QuickShareRecordAudioFragment audio = fragment instanceof QuickShareRecordAudioFragment
                    ? (QuickShareRecordAudioFragment) fragment : find(fragment.getChildFragmentManager().getFragments());
            if (audio != null) {
                return audio;
            }
        }
        return null;
    }
}
