package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Binds an HTML part of a multimedia message: lifting the finger from its view opens the part in
 * the in-app web viewer ({@link WebPreviewTouchListener}).
 */
public final class WebBodyBinder extends BaseBodyBinder {

    public WebBodyBinder(@NonNull Fragment fragment, @NonNull MessageBodyPart body) {
        super(fragment, body);
        tag = "WebBodyBinder";
    }

    @Override
    public void bindView(@NonNull View view) {
        view.setOnTouchListener(new WebPreviewTouchListener(this));
    }
}
