/*
 * Gives the content resolver of the COMLib application context, read anew on each call.
 */
package unnamed;

import android.content.ContentResolver;

import com.dortatra.wcl.COMLibApp;

/**
 * The application's content resolver.
 */
public final class ContentResolverHolder {
    private ContentResolverHolder() {
    }

    public static ContentResolver get() {
        return COMLibApp.getContext().getContentResolver();
    }
}
