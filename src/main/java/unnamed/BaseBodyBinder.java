package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Binds one part ({@link #body}) of a multimedia message to its view in the message shown by
 * {@link #fragment}.
 */
public abstract class BaseBodyBinder {

    /** The screen that shows the message. */
    @NonNull
    public final Fragment fragment;

    /** The part bound. */
    @NonNull
    public final MessageBodyPart body;

    /** The tag this binder logs under. */
    @NonNull
    public String tag = getClass().getSimpleName();

    protected BaseBodyBinder(@NonNull Fragment fragment, @NonNull MessageBodyPart body) {
        this.fragment = fragment;
        this.body = body;
    }

    /** Binds the part to {@code view}. */
    public abstract void bindView(@NonNull View view);
}
