package unnamed;

import androidx.annotation.NonNull;

import com.ixvano.android.msg.BaseActivity;

/**
 * Ends a share once what was shared has been sent: closes the share screen when
 * {@link #finish} (see {@link ChatTypeUtils#finishShareWithForward}). Runs on the UI thread.
 */
public final class ShareCompletionRunnable implements Runnable {

    @NonNull
    public final BaseActivity activity;
    public final boolean finish;

    public ShareCompletionRunnable(@NonNull BaseActivity activity, boolean finish) {
        this.activity = activity;
        this.finish = finish;
    }

    @Override
    public void run() {
        ChatTypeUtils.finishShareWithForward(activity, finish);
    }
}
