package unnamed;

import android.view.View;

/** The video answer button of the incoming call controls: answers the ringing call as its type asks. */
public final class AnswerVideoClickListener implements View.OnClickListener {
    private final IngoingCallControlFragment fragment;
    /** Which control the listener belongs to, logged with the click. */
    private final int kind;

    public AnswerVideoClickListener(IngoingCallControlFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        AppLog.debug(fragment.tag, "onClick", "answer video call (kind=" + kind + ")");
        fragment.answerCall();
    }
}
