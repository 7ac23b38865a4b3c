package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.ixvano.android.msg.calls.ui.CallsActivity;
import com.ixvano.android.msg.calls.ui.dialer.CallsDialerActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * In an answered voice call the call screen's controls mute the microphone, turn the speaker on,
 * hold the call and take it off hold, open the dialer and hang up, each shown on its button (a
 * second tap on hang-up finds no call and does nothing); the hide-video control stays hidden
 * and the video button (asks for video) is offered. The controls shown lie within a 320 dp wide
 * screen, each in a colour of its own (the call back button too), which mute, speaker and hold
 * change when on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InCallControlsTest {

    @Test
    public void theCallControlsChangeTheCall() {
        AppDriver.openMainScreen("+351912345678");
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CallAPI engine = COMLibApp.comLibInstance().apis().call();
        Call call = engine.injectIncomingCall(new URI.Builder("tel:+351910000002", "").build(), false);
        Activity screen = Robolectric.buildActivity(CallsActivity.class, AppDriver.nextStarted(CallsActivity.class)).setup().get();
        AppDriver.idle(300);
        screen.findViewById(R.id.iv_answer_call_voice).performClick();
        assertTrue(AppDriver.waitFor(() -> screen.findViewById(R.id.iv_call_mute) != null && screen.findViewById(R.id.iv_call_mute).isEnabled()));
        View mute = screen.findViewById(R.id.iv_call_mute);
        View hold = screen.findViewById(R.id.iv_call_hold);
        View speaker = screen.findViewById(R.id.iv_call_speaker);
        assertEquals(View.GONE, screen.findViewById(R.id.iv_call_hide_video_call).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_video_call_share_container).getVisibility());
        ViewGroup row = (ViewGroup) mute.getParent();
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            View control = row.getChildAt(i);
            int[] at = new int[2];
            control.getLocationOnScreen(at);
            assertTrue(control + " at " + at[0], !control.isShown() || at[0] >= 0 && at[0] + control.getWidth() <= 320);
            if (control.isShown()) colours.add(colour(control));
        }
        View back = screen.findViewById(R.id.iv_call_back);
        assertTrue(back.isShown());
        colours.add(colour(back));
        assertEquals(8, colours.size());
        int muteOff = colour(mute);
        int speakerOff = colour(speaker);
        int holdOff = colour(hold);

        mute.performClick();
        assertTrue(engine.isMuted(call.getId()));
        assertTrue(mute.isSelected());
        assertNotEquals(muteOff, colour(mute));
        speaker.performClick();
        assertTrue(((AudioManager) AppDriver.app().getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        assertTrue(speaker.isSelected());
        assertNotEquals(speakerOff, colour(speaker));
        hold.performClick();
        assertEquals(Call.MediaStatus.MEDIASTATUS_LOCAL_HOLD, engine.getCall(call.getId()).getAudioStatus());
        assertTrue(AppDriver.waitFor(() -> hold.isSelected() && AppDriver.texts(screen.getWindow().getDecorView()).contains("On hold")));
        assertNotEquals(holdOff, colour(hold));
        hold.performClick();
        assertEquals(Call.MediaStatus.MEDIASTATUS_ACTIVE, engine.getCall(call.getId()).getAudioStatus());
        mute.performClick();
        assertFalse(engine.isMuted(call.getId()));
        AppDriver.skipStartedActivities();
        screen.findViewById(R.id.iv_call_open_dialer).performClick();
        assertTrue(AppDriver.nextStarted(CallsDialerActivity.class).getBooleanExtra("com.ixvano.android.msg.DIALER_IN_CALL", false));

        View hangUp = screen.findViewById(R.id.iv_call_terminate);
        hangUp.performClick();
        assertTrue(engine.getCalls().isEmpty());
        assertFalse(hangUp.isEnabled());
        hangUp.performClick();
        assertTrue(AppDriver.waitFor(screen::isFinishing));
    }

    /** The colour of the picture that the control [view] (or the image it holds) shows now. */
    static int colour(View view) {
        ImageView image = (ImageView) (view instanceof ImageView ? view : ((ViewGroup) view).getChildAt(0));
        Bitmap picture = ((BitmapDrawable) image.getDrawable().getCurrent()).getBitmap();
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 6);
    }
}
