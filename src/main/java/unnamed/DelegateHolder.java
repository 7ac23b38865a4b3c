package unnamed;

import androidx.annotation.NonNull;

/**
 * Holds a delegate that runs its work when executed (e.g. later, through a {@link DeferredRun}).
 */
public class DelegateHolder {
    /** Work run by {@link #delegate}. */
    public interface Delegate {
        void execute();
    }

    @NonNull
    public final Delegate delegate;

    public DelegateHolder(@NonNull Delegate delegate) {
        this.delegate = delegate;
    }
}
