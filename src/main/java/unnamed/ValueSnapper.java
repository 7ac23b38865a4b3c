package unnamed;

import androidx.annotation.NonNull;

/**
 * Base of the snappers that pull a value tracked by a {@link RotationState} onto fixed targets
 * when it comes within {@link #margin} of one.
 */
public abstract class ValueSnapper {

    /** Tag used in log lines. */
    public final String tag = getClass().getSimpleName();

    /** State holding the current value. */
    @NonNull
    public final RotationState state;

    /** Distance around each target within which the value snaps to it. */
    public final float margin;

    public ValueSnapper(@NonNull RotationState state, float margin) {
        this.state = state;
        this.margin = margin;
    }
}
