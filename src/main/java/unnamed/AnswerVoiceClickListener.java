package unnamed;

import android.view.View;

/** The voice answer button of the incoming call controls: answers the ringing call. */
public final class AnswerVoiceClickListener implements View.OnClickListener {
    private final IngoingCallControlFragment fragment;
    /** Which control the listener belongs to, logged with the click. */
    private final int kind;

    public AnswerVoiceClickListener(IngoingCallControlFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        AppLog.debug(fragment.tag, "onClick", "answer voice call (kind=" + kind + ")");
        fragment.answerCallWithType();
    }
}
