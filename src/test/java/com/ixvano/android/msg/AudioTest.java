/*
 * The test drives the voice features of a chat end to end under Robolectric. It first makes every
 * played source last 4000 ms, grants the microphone and registers free storage. It then injects an
 * incoming audio transfer from PEER and waits for the single chat row it creates. In that chat,
 * tapping the clip's bubble must open the audio player already playing, and the player's control
 * then stops it. Next it opens the recorder from the attachments panel: a 300 ms clip must be
 * discarded and a 4000 ms clip must show up among the files sent to PEER.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;
import com.ixvano.android.msg.media.ui.AudioPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import unnamed.AudioManagerImpl;
import unnamed.AudioRecorderFragment;
import unnamed.AudioServiceLocator;

/**
 * A voice clip recorded in a chat's attachments panel is sent in it (one too short is dropped), and
 * a clip received in the chat plays in the audio player from its bubble.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * The same peer sends the incoming clip and, through its toString form, is the key for the
     * sent files checked at the end.
     */
    private static final URI PEER = new URI.Builder("tel:+351910000001", "").build();

    @Test
    public void aVoiceClipIsRecordedAndSentAndAReceivedOnePlays() throws IOException {
        // The provider ignores the source, so every clip the shadow player opens reports a 4000 ms
        // duration and a preparation delay of zero.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowStatFs.registerStats(AppDriver.app().getExternalFilesDir(null), 100_000, 100_000, 100_000); // free space
        RecyclerView chats = AppDriver.openMainScreen("+351912345678").get().findViewById(R.id.lv_chats);
        COMLibApp.comLibInstance().apis().conversation().injectIncomingFileTransfer(PEER, "hello.m4a",
                new MediaType("audio/mp4"), new byte[2048]);
        // The injected transfer must produce exactly one row before that row can be tapped.
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 1));
        // Clearing activities started so far lets nextStarted below return the intent the row
        // click starts.
        AppDriver.skipStartedActivities();
        chats.getChildAt(0).performClick();
        // Robolectric never launches started activities itself, so the chat screen is built by
        // hand from the recorded intent.
        FragmentActivity chat = Robolectric.buildActivity(SingleChatActivity.class, AppDriver.nextStarted(SingleChatActivity.class)).setup().get();
        AppDriver.idle(500);
        // The received clip plays from its bubble.
        RecyclerView messages = chat.findViewById(R.id.chat_messages_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(messages, "hello.m4a") != null));
        AppDriver.clickableText(messages, "hello.m4a").performClick();
        Intent opened = AppDriver.nextStarted(AudioPlayerActivity.class);
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, opened).setup().get();
        AppDriver.idle(300);
        // The locator's instance is cast to the implementation because isActive and isPlaying are
        // read from it.
        AudioManagerImpl audio = (AudioManagerImpl) AudioServiceLocator.getInstance();
        assertTrue(((TextView) player.findViewById(R.id.tv_audio_player_name)).getText().toString().endsWith("hello.m4a"));
        // Playback is expected to be running as soon as the player is set up, without any tap on
        // play.
        assertTrue(audio.isActive(-1) && audio.isPlaying());
        // Tapping the bottom bar control labelled audio_player_play must leave the audio manager
        // not playing.
        AppDriver.clickableText(player.findViewById(R.id.ab_actionbar_bottom), player.getString(R.string.audio_player_play)).performClick();
        assertFalse(audio.isPlaying());
        chat.findViewById(R.id.input_attach_button).performClick();
        AppDriver.clickableText(chat.findViewById(R.id.input_panel_container), chat.getString(R.string.voice_message_description)).performClick();
        AudioRecorderFragment recorder = recorder(chat);

        // A clip too short is dropped; the next one is sent.
        String shortClip = record(recorder, "300");
        // After the 300 ms clip the recorder is back at its microphone and the file at the
        // recorded path is gone.
        assertTrue(recorder.microphoneView.isShown());
        assertFalse(new File(shortClip).exists());
        String clip = record(recorder, "4000");
        // A clip reported at 4000 ms is kept, and the send button replaces the microphone.
        assertTrue(recorder.sendButton.isShown());
        recorder.sendButton.performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.sentFiles(PEER.toString()).contains(clip)));
    }

    /** Records a clip of {@code duration} ms with the recorder (the host's recorder writes no file: it is written here). */
    private static String record(AudioRecorderFragment recorder, String duration) throws IOException {
        // Tapping the microphone starts a recording; the progress wheel showing is the sign that
        // recording has begun.
        recorder.microphoneView.performClick();
        assertTrue(AppDriver.waitFor(() -> recorder.progressWheel.isShown()));
        try (FileOutputStream out = new FileOutputStream(recorder.getRecordingPath())) {
            out.write(new byte[2048]);
        }
        // Registering the duration for this path makes MediaMetadataRetriever report the given
        // milliseconds, for example "300", when the app reads the file.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(recorder.getRecordingPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
        // The path is read before the recording is stopped, and it is this value that the caller
        // checks.
        String path = recorder.getRecordingPath();
        AppDriver.idle(1500);
        // Tapping the progress wheel ends the recording, and the idle time after it lets the app
        // keep or drop the file.
        recorder.progressWheel.performClick();
        AppDriver.idle(300);
        return path;
    }

    /**
     * The recorder is a child fragment, so the search looks in the input_panel_content container
     * of each top-level fragment and returns the first recorder it finds. If none is found it
     * throws an AssertionError, which fails the test with that message.
     */
    private static AudioRecorderFragment recorder(FragmentActivity chat) {
        for (Fragment screen : chat.getSupportFragmentManager().getFragments()) {
            Fragment panel = screen.getChildFragmentManager().findFragmentById(R.id.input_panel_content);
            if (panel instanceof AudioRecorderFragment) {
                return (AudioRecorderFragment) panel;
            }
        }
        throw new AssertionError("no voice recorder in the chat's panel");
    }
}
