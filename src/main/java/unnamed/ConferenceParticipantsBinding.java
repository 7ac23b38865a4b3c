/*
 * Wraps an already inflated panel view and looks up its participants list once, when bound, so
 * callers reach both through final fields.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixvano.android.msg.R;

/** The views of the conference participants panel ({@code R.layout.conference_participants_panel}). */
public final class ConferenceParticipantsBinding {

    @NonNull
    public final View root;
    @NonNull
    public final LinearLayout participants;

    private ConferenceParticipantsBinding(@NonNull View root) {
        this.root = root;
        this.participants = root.findViewById(R.id.ll_conference_participants);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Does not inflate anything: the view passed must already hold
     * R.id.ll_conference_participants, and each call builds a new wrapper.
     */
    @NonNull
    public static ConferenceParticipantsBinding bind(@NonNull View view) {
        return new ConferenceParticipantsBinding(view);
    }
}
