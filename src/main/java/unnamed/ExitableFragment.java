package unnamed;

import androidx.fragment.app.FragmentActivity;

/**
 * A screen whose exit action ({@link SwitchActionClickListener}, actions other than 0 to 2)
 * finishes its activity. Fragments implement it with their own {@code getActivity()}.
 */
public interface ExitableFragment {

    /** The activity that shows the screen. */
    FragmentActivity getActivity();
}
