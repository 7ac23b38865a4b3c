package unnamed

import com.ixvano.android.msg.R
import com.ixvano.android.msg.themes.ThemesManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's themes (their style resources, [themes]) and the one in use, kept in the preferences.
 * A change of theme is told to the [ThemeListener]s and to the announcement screens subscribed
 * ([subscribeThemeChanges]), which show their announcements again in the new colours.
 */
class ThemesManagerImpl private constructor() : ThemesManager {

    /** The themes the user can choose, as style resources. */
    val themes: MutableList<Any> = mutableListOf(R.style.AppTheme)

    private val listeners = CopyOnWriteArrayList<ThemeListener>()
    private val subscribers = CopyOnWriteArrayList<ConsumerNotifier>()

    /** The theme in use. */
    val currentTheme: Int
        get() = PreferenceStore.getInstance(false).getInt(KEY_THEME, R.style.AppTheme)

    /** Uses [theme] from now on and tells who follows the theme. */
    fun setTheme(theme: Int) {
        if (theme == currentTheme) {
            return
        }
        PreferenceStore.getInstance(false).putInt(KEY_THEME, theme)
        AppLog.info(TAG, "setTheme", "theme=$theme")
        for (listener in listeners) {
            listener.onThemeChanged()
        }
        for (subscriber in subscribers) {
            subscriber.notifyConsumer()
        }
    }

    fun addListener(listener: ThemeListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: ThemeListener) {
        listeners.remove(listener)
    }

    fun subscribeThemeChanges(subscriber: ConsumerNotifier) {
        subscribers.addIfAbsent(subscriber)
    }

    fun unsubscribeThemeChanges(subscriber: ConsumerNotifier) {
        subscribers.remove(subscriber)
    }

    companion object {
        private const val TAG = "ThemesManagerImpl"
        private const val KEY_THEME = "app_theme"

        @JvmStatic
        val instance: ThemesManagerImpl by lazy { ThemesManagerImpl() }
    }
}
