/*
 * Holds a SharedPreferences instance and a static application Context, with no behavior of its
 * own.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesHolder {

    public SharedPreferences preferences;

    public static Context $appContext;
}
