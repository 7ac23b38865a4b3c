package unnamed;

import androidx.fragment.app.FragmentActivity;

/**
 * A screen that shows a link and whose close action ({@link SwitchActionClickListener}, action 2)
 * finishes its activity. Fragments implement it with their own {@code getActivity()}.
 */
public interface LinkHost {

    /** The activity that shows the screen. */
    FragmentActivity getActivity();
}
