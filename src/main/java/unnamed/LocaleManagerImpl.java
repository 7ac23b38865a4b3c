package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.LocaleList;

import com.dortatra.wcl.COMLibApp;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's locale provider: reads the locale from the app's resources (the system locale) and
 * tells its listeners when the system broadcasts a locale change.
 */
public class LocaleManagerImpl implements LocaleProvider {

    private final CopyOnWriteArrayList<LocaleListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Locale locale;

    public LocaleManagerImpl() {
        locale = readLocale();
        Context context = COMLibApp.getContext();
        if (context != null) {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    onSystemLocaleChanged();
                }
            };
            context.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        }
    }

    /** The locale of the app's current configuration, or the JVM default without a context. */
    private static Locale readLocale() {
        Context context = COMLibApp.getContext();
        if (context != null) {
            LocaleList locales = context.getResources().getConfiguration().getLocales();
            if (!locales.isEmpty()) {
                return locales.get(0);
            }
        }
        return Locale.getDefault();
    }

    @Override
    public Locale getLocale() {
        return locale;
    }

    /** Registers a listener for locale changes; a listener already added is not added twice. */
    public void addListener(LocaleListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    /** Rereads the locale and, if it changed, tells every listener. */
    void onSystemLocaleChanged() {
        Locale updated = readLocale();
        if (updated.equals(locale)) {
            return;
        }
        AppLog.info("LocaleManagerImpl", "onSystemLocaleChanged", "locale=" + updated);
        locale = updated;
        for (LocaleListener listener : listeners) {
            listener.onLocaleUpdated();
        }
    }
}
