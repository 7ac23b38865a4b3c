package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

/** Opens web links in the app that handles them. */
public final class UrlHelper {
    /** Matches web addresses; reset to a text to find the links in it. */
    public static final Matcher matcher = Patterns.WEB_URL.matcher("");

    private UrlHelper() {
    }

    /** Opens {@code url} (given a scheme when it has none) from {@code activity}. */
    public static void open(@Nullable Activity activity, @Nullable String url) {
        if (activity == null || url == null || url.isEmpty()) {
            return;
        }
        String link = url.matches("(?s)[A-Za-z][A-Za-z0-9+.-]*://.*") ? url : "http://" + url;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            AppLog.warning("UrlHelper", "open", "No app opens " + link);
        }
    }
}
