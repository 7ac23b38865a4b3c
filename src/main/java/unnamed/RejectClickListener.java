package unnamed;

import android.view.View;

import com.ixvano.android.msg.calls.CallsManager;

/** The reject button of the incoming call controls: ends the ringing call and disables the buttons. */
public final class RejectClickListener implements View.OnClickListener {
    private final IngoingCallControlFragment fragment;

    public RejectClickListener(IngoingCallControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ActiveCall call = CallsOngoingState.getActiveCall();
        if (call == null) {
            AppLog.warning(fragment.tag, "onClick", "reject ignored, no active call");
            return;
        }
        fragment.disableCallButtons();
        fragment.callActionsDisabled = true;
        CallsManager.getInstance().terminateCall(call.getCallId());
    }
}
