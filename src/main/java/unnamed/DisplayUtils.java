package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.URLUtil;

/**
 * Display and screen helpers: orientation, screen sizes, multi-window state, plus the text of an
 * input field and whether an intent has an activity to handle it.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** Whether {@code text} is a web (http or https) URL rather than, say, a local file path. */
    public static boolean isUrl(String text) {
        return URLUtil.isNetworkUrl(text);
    }

    /** Whether the context's current configuration is portrait; false without a context. */
    public static boolean isPortrait(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** Whether the context's current configuration is landscape; false without a context. */
    public static boolean isLandscape(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Whether the screen is at least the large size class; false without a context. */
    public static boolean isLargeScreen(Context context) {
        if (context == null) {
            return false;
        }
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Whether the screen shows two panes side by side (the chat list beside a chat): a large
     * screen in landscape.
     */
    public static boolean isMultiPane(Context context) {
        return isLargeScreen(context) && isLandscape(context);
    }

    /** The number to show for {@code uri} ("" for none). */
    public static String getDisplayNumber(com.dortatra.wcl.URI uri) {
        return uri == null ? "" : ContactUtils.getDisplayNumber(uri);
    }

    /**
     * Whether fullscreen animations (fullscreen stickers) can be shown: the screen is not shared
     * with another app (multi-window).
     */
    public static boolean isFullscreenSupported(Context context) {
        return context != null && !isInMultiWindowMode(context);
    }

    /**
     * Whether banners fit on the screen: the screen is shown in portrait, or is a large one, and
     * the app does not share it with another one.
     */
    public static boolean canShowBanners(Context context) {
        if (context == null) {
            return false;
        }
        return (isPortrait(context) || isLargeScreen(context)) && !isInMultiWindowMode(context);
    }

    /** Whether the activity the context belongs to is in multi-window mode. */
    public static boolean isInMultiWindowMode(Context context) {
        Activity activity = findActivity(context);
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    /** Width and height in pixels of the area the activity's window can use. */
    @SuppressWarnings("deprecation")
    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        if (activity == null) {
            return size;
        }
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /** Full width and height in pixels of the display, including system decorations. */
    @SuppressWarnings("deprecation")
    public static Point getDisplaySize(Activity activity) {
        Point size = new Point();
        if (activity == null) {
            return size;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        size.set(metrics.widthPixels, metrics.heightPixels);
        return size;
    }

    /** Height in pixels of the status bar, or 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The text as {@link #normalizeText}: NFC-normalized and trimmed; null for null. */
    public static String normalize(CharSequence text) {
        return text == null ? null : normalizeText(text.toString());
    }

    /**
     * A text typed by the user in its normal form: composed characters (NFC), without leading and
     * trailing white space.
     */
    public static String normalizeText(String text) {
        return text == null ? null : java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFC).trim();
    }

    /** The text without leading and trailing blanks, or null for null. */
    public static String trim(String text) {
        return text == null ? null : text.trim();
    }

    /** The text as a string, or "" for null. */
    public static String textOf(CharSequence text) {
        return text == null ? "" : text.toString();
    }

    /** Whether some activity can handle the intent. */
    public static boolean canHandle(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        return intent.resolveActivity(context.getPackageManager()) != null
                || !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
