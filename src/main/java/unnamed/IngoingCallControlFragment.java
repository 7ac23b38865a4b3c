/*
 * Drives the bottom controls of an incoming call screen: answer by voice, answer by video, reject
 * and a speaker toggle. onActivityCreated sets the first visibility and enabled states and
 * attaches click listeners; onResume registers call state, Bluetooth, wired headset and sound
 * listeners, takes audio focus and refreshes through updateCallControls, and onPause releases them
 * in turn. Once an answer is sent, callActionsDisabled is set, saved across recreation and used to
 * keep the buttons off. Audio route, headset and speaker callbacks push the speaker state to
 * SpeakerController only while a call is ongoing.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.calls.CallsManager;
import com.ixvano.android.msg.components.LoadingImageView;
import com.ixvano.android.msg.utils.ConfigUtils;
import com.ixvano.android.msg.utils.HeadsetWiredController;
import com.dortatra.wcl.CallDefinitions;

import java.util.HashMap;

public final class IngoingCallControlFragment extends WmcBaseFragment implements OverlayActionHandler, CallStateListener, HeadsetWiredController.HeadsetListener, SpeakerStateListener, PermissionHelper.PermissionCallback {
    /**
     * Set true in onActivityCreated and never reset here; onHeadsetMediaButton ignores presses
     * until it is true.
     */
    public boolean viewCreated;
    /**
     * Set by both answer methods; updateCallControls ANDs its negation into the enabled state of
     * the answer and reject buttons.
     */
    public boolean callActionsDisabled = false;
    public View.OnClickListener clickListener;

    public IngoingCallControlFragment() {
        super();
        // Used as the log tag for every log call in this fragment.
        this.tag = "CallsIngoingControlFragment";
    }

    @Override
    public final void onCallStateMapChanged(@NonNull HashMap map) {
        // An empty map is dropped before it reaches PermissionHelper, so no request is made for
        // it.
        if (map.isEmpty()) {
            return;
        }
        PermissionHelper.requestPermissions(map, this);
    }

    @Override
    public final void onAudioRouteChanged() {
        // Route changes are ignored while the fragment is not active or no call is ongoing.
        if (!ActivityStateChecker.isActive(this) || !CallsOngoingState.isCallOngoing()) {
            return;
        }
        if (ConfigUtils.isBluetoothAudio()) SpeakerController.enableSpeaker();
        else SpeakerController.disableSpeaker();
    }

    /**
     * The three action buttons are disabled before the answer is sent so a second tap cannot
     * answer or reject again while the call switches state.
     */
    public final void answerCall() {
        dismissAnswerFragment();
        this.getView().findViewById(R.id.iv_answer_call_video).setEnabled(false);
        this.getView().findViewById(R.id.iv_answer_call_voice).setEnabled(false);
        this.getView().findViewById(R.id.iv_reject_call).setEnabled(false);

        CallsManager.getInstance().answerCall(CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_DEFAULT, null);
        this.callActionsDisabled = true;
    }

    /**
     * A ringing video call is answered as voice only; any other call is answered with the default
     * type.
     */
    public final void answerCallWithType() {
        dismissAnswerFragment();
        this.getView().findViewById(R.id.iv_answer_call_voice).setEnabled(false);
        this.getView().findViewById(R.id.iv_answer_call_video).setEnabled(false);
        this.getView().findViewById(R.id.iv_reject_call).setEnabled(false);

        if (CallsOngoingState.isVideoCall()) {
            CallsManager.getInstance().answerCall(CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_VOICE, null);
        } else {
            CallsManager.getInstance().answerCall(CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_DEFAULT, null);
        }

        this.callActionsDisabled = true;
    }

    @Override
    public final synchronized void onHeadsetMediaButton() {
        if (this.viewCreated && CallsOngoingState.isCallOngoing()) {
            this.runWhenVisible(new HeadsetRunnable(this, 2));
        } else {
            AppLog.debug(this.tag, "headsetMediaButtonPressed", "ignore duplicated headset button action");
        }
    }

    public final void dismissAnswerFragment() {
        // No fragment manager means the fragment is not attached, so there is no dialog to find
        // and the method returns.
        FragmentManager fm = this.getFragmentManager();
        if (fm == null) return;
        // The dialog is looked up by its class name as tag; the instanceof check also covers a
        // missing fragment.
        Fragment fragment = fm.findFragmentByTag(AnswerCallFragment.class.getName());
        if (fragment instanceof AnswerCallFragment) {
            ((AnswerCallFragment) fragment).dismiss();
        }
    }

    public final void updateSpeakerButton() {
        // With no active call, route 0 is used to ask whether the speakerphone is on.
        ActiveCall activeCall = CallsOngoingState.getActiveCall();
        int route = activeCall == null ? 0 : activeCall.getRoute();
        boolean active = SoundUtils.isSpeakerphoneOn(route);
        AppLog.debug(this.tag, "setSpeakerStateButton", "CallUtils.SoundUtils.isSpeakerphoneOn() = "
                + active + " and call = " + activeCall);
        LoadingImageView btn = (LoadingImageView) this.getView().findViewById(R.id.iv_call_speaker);
        btn.setSelected(active);
        // After showing the current speaker state the button leaves its loading state so it can be
        // tapped again.
        btn.setEnabledAfterAnimation(true);
        btn.setLoading(false);
    }

    /**
     * Unlike the answer methods, this also disables the speaker button and does not change
     * callActionsDisabled.
     */
    public final void disableCallButtons() {
        dismissAnswerFragment();
        this.getView().findViewById(R.id.iv_call_speaker).setEnabled(false);
        this.getView().findViewById(R.id.iv_answer_call_voice).setEnabled(false);
        this.getView().findViewById(R.id.iv_answer_call_video).setEnabled(false);
        this.getView().findViewById(R.id.iv_reject_call).setEnabled(false);
    }

    public final void updateSpeakerIcon() {
        ImageView speakerIcon = (ImageView) this.getView().findViewById(R.id.iv_call_speaker);
        // Returns when the speaker view is absent, before any theme lookup.
        if (speakerIcon == null) return;

        // A video call takes the icon from the video attribute, any other call from the voice
        // attribute; a result of -1 leaves the current icon in place.
        if (CallsOngoingState.isVideoCall()) {
            int voice = ThemeResolver.INSTANCE.resolveAttr(R.attr.imageViewCallsBottomBarSpeakerOutgoingVideoIcon);
            if (voice != -1) speakerIcon.setImageResource(voice);
        } else {
            int video = ThemeResolver.INSTANCE.resolveAttr(R.attr.imageViewCallsBottomBarSpeakerOutgoingVoiceIcon);
            if (video != -1) speakerIcon.setImageResource(video);
        }
    }

    /**
     * Recomputes visibility and enabled state from the current call. Example: a ringing voice call
     * gives isIncomingCall true and isVideoCall false, so the speaker row is hidden (8 is
     * View.GONE), the voice answer row is shown (0 is View.VISIBLE), the video row is hidden, and
     * the answer and reject buttons are enabled only if the speaker can be toggled and no answer
     * was sent yet.
     */
    public final void updateCallControls() {
        boolean isIncomingCall = CallsOngoingState.isCallOngoing() && CallsOngoingState.isRinging();
        boolean isVideoCall = CallsOngoingState.isCallOngoing() && CallsOngoingState.isVideoCall();
        boolean canToggleSpeaker = CallsOngoingState.canToggleSpeaker() && !this.callActionsDisabled;
        ActiveCall activeCall = CallsOngoingState.getActiveCall();

        // Without an active call nothing is changed, leaving the last state on screen.
        if (activeCall == null) return;

        // A call that is not ringing, not video and whose speaker can't be toggled has no usable
        // action, so every button is disabled.
        if (!isIncomingCall && !isVideoCall && !canToggleSpeaker) {
            this.disableCallButtons();
            return;
        }

        // The speaker row shows only when the call is not ringing and the current route reports
        // itself available.
        int speakerVisibility = (!isIncomingCall && SoundUtils.getRouteInfo(activeCall.getRoute()).isAvailable()) ? 0 : 8;
        this.getView().findViewById(R.id.rl_call_speaker_container).setVisibility(speakerVisibility);
        // Enabled straight from the call state, without the callActionsDisabled check used for the
        // answer buttons.
        this.getView().findViewById(R.id.iv_call_speaker).setEnabled(CallsOngoingState.canToggleSpeaker());
        updateSpeakerButton();
        updateSpeakerIcon();

        boolean showVideoAnswer = isIncomingCall && isVideoCall;
        this.getView().findViewById(R.id.rl_answer_call_video_container).setVisibility(showVideoAnswer ? View.VISIBLE : View.GONE);
        if (showVideoAnswer) {
            CallsManager.getInstance().getCallType();
        }

        boolean showVoiceAnswer = isIncomingCall && !isVideoCall;
        this.getView().findViewById(R.id.rl_answer_call_voice_container).setVisibility(showVoiceAnswer ? 0 : 8);
        this.getView().findViewById(R.id.iv_answer_call_voice).setEnabled(canToggleSpeaker);
        this.getView().findViewById(R.id.iv_answer_call_video).setEnabled(canToggleSpeaker);
        this.getView().findViewById(R.id.iv_reject_call).setEnabled(canToggleSpeaker);
    }

    @Override
    public final void onBluetoothHeadsetChanged(boolean connected) {
        // Headset changes are ignored while the fragment is not active or no call is ongoing;
        // otherwise connecting enables the speaker and disconnecting disables it.
        if (!ActivityStateChecker.isActive(this) || !CallsOngoingState.isCallOngoing()) {
            return;
        }
        LogHelper.logWithFlag("bluetoothHeadsetConnectionChanged. to: ", this.tag, "onBluetoothHeadsetConnected", connected);
        if (connected) SpeakerController.enableSpeaker();
        else SpeakerController.disableSpeaker();
    }

    @Override
    public final void onCallStateIdle() {
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the view ready for headset presses and clears the answered flag, which is
        // overwritten below if state was saved.
        this.viewCreated = true;
        this.callActionsDisabled = false;

        ActiveCall activeCall = CallsOngoingState.getActiveCall();
        int route = activeCall == null ? 0 : activeCall.getRoute();
        boolean routeAvailable = SoundUtils.getRouteInfo(route).isAvailable();
        // The speaker row is hidden while a call is ringing and whenever the route is not
        // available.
        boolean showSpeaker = routeAvailable && (!CallsOngoingState.isCallOngoing() || !CallsOngoingState.isRinging());
        this.getView().findViewById(R.id.rl_call_speaker_container).setVisibility(showSpeaker ? 0 : 8);

        LoadingImageView speakerBtn = (LoadingImageView) this.getView().findViewById(R.id.iv_call_speaker);
        speakerBtn.setEnabled(CallsOngoingState.canToggleSpeaker());
        speakerBtn.setSelected(SoundUtils.isSpeakerphoneOn(route));
        speakerBtn.setOnClickListener(new SpeakerClickListener(0, this, speakerBtn));
        this.updateSpeakerIcon();

        boolean showVideoAnswer = CallsOngoingState.isCallOngoing() && CallsOngoingState.isRinging() && CallsOngoingState.isVideoCall();
        this.getView().findViewById(R.id.rl_answer_call_video_container).setVisibility(showVideoAnswer ? 0 : 8);
        // The video answer button gets its listener even when its row is hidden, so showing the
        // row later needs no rewiring.
        this.getView().findViewById(R.id.iv_answer_call_video).setOnClickListener(new AnswerVideoClickListener(this, 0));
        if (CallsOngoingState.isCallOngoing() && CallsOngoingState.isRinging() && CallsOngoingState.isVideoCall()) {
            CallsManager.getInstance().getCallType();
        }

        boolean showVoiceAnswer = CallsOngoingState.isCallOngoing() && CallsOngoingState.isRinging();
        this.getView().findViewById(R.id.rl_answer_call_voice_container).setVisibility(showVoiceAnswer ? 0 : 8);
        this.getView().findViewById(R.id.iv_answer_call_voice).setEnabled(CallsOngoingState.canToggleSpeaker());
        this.getView().findViewById(R.id.iv_answer_call_voice).setOnClickListener(new AnswerVoiceClickListener(this, 2));

        this.getView().findViewById(R.id.iv_reject_call).setEnabled(CallsOngoingState.canToggleSpeaker());
        this.getView().findViewById(R.id.rl_reject_call_container).setVisibility(View.VISIBLE);
        this.getView().findViewById(R.id.iv_reject_call).setOnClickListener(new RejectClickListener(this));

        // Restored after the reset at the top, so a recreated screen keeps its buttons off once
        // onResume calls updateCallControls.
        if (savedInstanceState != null) {
            this.callActionsDisabled = savedInstanceState.getBoolean("argument_call_actions_disabled");
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.call_ingoing_control_fragment, container, false);
    }

    @Override
    public final void onDestroyView() {
        // Removes the permission callback that onResume adds; it is kept through pause and removed
        // only here.
        PermissionHelper.removeCallback(this);
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        CallsManager.getInstance().unregisterCallStateListener(this);
        ConfigUtils.unregisterBluetooth(this);
        ConfigUtils.abandonAudioFocus(this.getActivity());
        ConfigUtils.unregisterWired(this);
        SoundUtils.unregisterListener(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        CallsManager.getInstance().registerCallStateListener(this);
        ConfigUtils.registerBluetooth(this);
        ConfigUtils.requestAudioFocus(this.getActivity());
        ConfigUtils.registerWired(this);
        // Refreshed after the listeners and audio focus are set up so the controls reflect the
        // call state at resume time.
        this.updateCallControls();
        SoundUtils.registerListener(this);
        PermissionHelper.addCallback(this);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved so a recreated fragment does not re-enable actions for a call that was already
        // answered.
        outState.putBoolean("argument_call_actions_disabled", this.callActionsDisabled);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onSpeakerStateChanged(boolean enabled) {
        // Ignored unless the ongoing call screen is visible; the speaker controller is only
        // updated while a call is ongoing.
        if (!CallsOngoingState.isOngoingVisible()) return;
        this.runWhenVisible(new ActionRunnable4(this, 2));
        if (!CallsOngoingState.isCallOngoing()) return;
        if (enabled) SpeakerController.enableSpeaker();
        else SpeakerController.disableSpeaker();
    }
}
