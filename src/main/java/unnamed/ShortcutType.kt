package unnamed

import androidx.annotation.IntDef

/**
 * The action of a home screen shortcut, carried by the shortcut intent under
 * "com.ixvano.android.msg.intent.extra.EXTRA_SHORTCUT_ACTION": 1, 2 or 3 (see ShortcutBuildTask).
 */
@IntDef(1, 2, 3)
@Retention(AnnotationRetention.SOURCE)
annotation class ShortcutType
