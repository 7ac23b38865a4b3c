package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** A toolbar click of a screen; kind 3: the navigation button, which leaves the screen. */
public final class TimerListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int kind;

    public TimerListener(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = fragment.getActivity();
        if (kind == 3 && activity != null) {
            activity.onBackPressed();
        }
    }
}
