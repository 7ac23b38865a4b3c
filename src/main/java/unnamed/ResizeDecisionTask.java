package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Lets the send go on, on the UI thread, once the picked files are resized; when none of them is
 * left, the user is told the files are empty first.
 */
public final class ResizeDecisionTask implements Runnable {
    public final BaseChatMediaExchangeFragment fragment;
    public final int result;
    public final ArrayList files;
    public final ResizeDecision decision;

    public ResizeDecisionTask(@NonNull BaseChatMediaExchangeFragment fragment, int result, @NonNull ArrayList files,
            @NonNull ResizeDecision decision) {
        this.fragment = fragment;
        this.result = result;
        this.files = files;
        this.decision = decision;
    }

    @Override
    public void run() {
        if (!files.isEmpty() || !ActivityStateChecker.isFragmentValid(fragment)) {
            decision.proceed();
            return;
        }
        FileOperationHelper.showEmptyFileWarningDialog(fragment, new OperationCallback() {
            @Override
            public void onConfirm() {
                decision.proceed();
            }

            @Override
            public void onDismiss() {
            }
        });
    }
}
