/*
 * Settings entry whose availability depends on its type, plus static string helpers used
 * elsewhere. isAvailable treats type 3 as needing RCS itself, while any other type also accepts
 * the feature flag. The reset removes a single preference key.
 */
package unnamed;

import kotlin.ULong;
import kotlin.ULongArray;
import kotlin.jvm.functions.Function1;

public final class RcsNotificationSetting implements ChatReadListener, PreviewEventListener {
    public final int type;

    public RcsNotificationSetting(int type) {
        this.type = type;
    }

    public static Object invokeWithElement(long[] values, int index, Function1 function) {
        // Java cannot name Kotlin's mangled ULongArray.get/ULong.box; the element is boxed as a
        // ULong through the stdlib's Java-visible parser instead (the same unsigned bits).
        return function.invoke(kotlin.text.UStringsKt.toULongOrNull(Long.toUnsignedString(values[index])));
    }

    public static String concat(String s, String s1, String s2, String s3, String s4) {
        // Joins five strings in order, for example "a","b","c","d","e" gives "abcde".
        return new StringBuilder(s).append(s1).append(s2).append(s3).append(s4).toString();
    }

    public static String appendTwo(StringBuilder builder, String s, String s1) {
        // Appends to the caller's builder, so the builder keeps the added text after the call
        // returns its full contents.
        builder.append(s);
        builder.append(s1);
        return builder.toString();
    }

    public static StringBuilder builderOf(String s, String s1, String s2, String s3, int capacity) {
        // Capacity only presizes the builder; it does not limit the length.
        return new StringBuilder(capacity).append(s).append(s1).append(s2).append(s3);
    }

    public static void logJoined(String s, String s1, String tag, String method) {
        // The first two arguments are joined with no separator before logging under the given tag
        // and method.
        AppLog.logDebug(tag, method, new StringBuilder(s).append(s1).toString());
    }

    @Override
    public void resetPlaySoundSetting() {
        PreferenceStore.getStore(false).remove("setting_notification_in_chat_play_sound");
    }

    @Override
    public boolean isAvailable() {
        // With type 3 only RCS being enabled counts; for example, type 1 with RCS off but the
        // feature flag on is available, while type 3 in the same state is not.
        return this.type != 3 ? ConfigManager.instance.isRcsEnabled() || FeatureFlags.isFeatureEnabled() : ConfigManager.instance.isRcsEnabled();
    }
}
