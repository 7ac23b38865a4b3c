package unnamed;

import androidx.fragment.app.DialogFragment;

/**
 * The screen shown over an incoming call to answer it; the call controls dismiss it once the call
 * is answered or rejected from them. It is found by its class name as fragment tag.
 */
public class AnswerCallFragment extends DialogFragment {
}
