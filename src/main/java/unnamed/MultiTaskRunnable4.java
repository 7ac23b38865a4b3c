/*
 * Runnable whose mode is set by the constructor used. The fragment constructor makes it show the
 * group chat load failure toast and navigate back to the list. The matrix constructor makes it
 * upload one 3x3 matrix to a GL uniform location.
 */
package unnamed;

import android.opengl.GLES20;

import androidx.fragment.app.FragmentActivity;

import com.ixvano.android.msg.R;

public final class MultiTaskRunnable4 implements Runnable {
    public final int location;
    public final int mode;
    public final Object target;

    public MultiTaskRunnable4(int location, float[] matrix) {
        this.mode = 1;
        this.location = location;
        this.target = matrix;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                BaseChatFragment baseChatFragment = (BaseChatFragment) target;
                FragmentActivity activity = baseChatFragment.getActivity();
                UiUtils.showToast(location, -1, activity);
                baseChatFragment.navigateBackToList();
                return;
            default:
                // Must run on a thread with a current GL context. A count of 1 with no transpose
                // uploads the array from offset 0.
                GLES20.glUniformMatrix3fv(location, 1, false, (float[]) this.target, 0);
                return;
        }
    }

    public MultiTaskRunnable4(BaseChatFragment baseChatFragment) {
        this.mode = 0;
        this.target = baseChatFragment;
        this.location = R.string.group_chat_load_failed;
    }
}
