/*
 * Formats dates and times with SimpleDateFormat instances built from themed pattern resources and
 * cached by the requested attribute id. Each pattern comes from a typed array that holds the raw
 * pattern and a flag saying whether to adapt it to the locale's best pattern. A cached formatter
 * fixes its locale, 12/24-hour choice and default time zone when it is built, so the cache is
 * emptied on theme and locale changes. The constructor also registers time-zone and time-set
 * receivers, each given this instance. All cache access is synchronized, which also serializes use
 * of the formatters.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.SparseArray;

import androidx.annotation.ArrayRes;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleableRes;

import com.ixvano.android.msg.WmcApplication;
import com.ixvano.android.msg.locale.LocaleManager;
import com.ixvano.android.msg.themes.ThemesManager;
import com.dortatra.wcl.COMLibApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateTimeFormatterImpl implements DateTimeFormatter, LocaleListener, ThemeListener {

    /**
     * Keyed by the theme attribute id passed in, not by the resolved resource id, so one attribute
     * keeps one formatter until the cache is cleared.
     */
    public final SparseArray<SimpleDateFormat> formatCache;

    /**
     * Read once in the constructor; it selects entry 1 or entry 0 of a time pattern array.
     */
    public boolean is24HourFormat;

    public DateTimeFormatterImpl() {
        boolean initialized = WmcApplication.initialized;
        is24HourFormat = DateFormat.is24HourFormat(COMLibApp.getContext());
        ((LocaleManagerImpl) LocaleManager.getInstance()).addListener(this);
        ((ThemesManagerImpl) ThemesManager.getInstance()).addListener(this);

        AppLog.debug("DateTimeFormatterImpl", "initCache", "mIs24HourFormat="+ is24HourFormat);
        formatCache = new SparseArray<>();

        final TimeZoneChangeReceiver timeZoneReceiver = new TimeZoneChangeReceiver(this);
        final IntentFilter timeZoneFilter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
        ActivityStateChecker.registerReceiver(COMLibApp.getContext(), timeZoneReceiver, timeZoneFilter, true);

        final TimeSetChangeReceiver timeSetReceiver = new TimeSetChangeReceiver(this);
        final IntentFilter timeSetFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        ActivityStateChecker.registerReceiver(COMLibApp.getContext(), timeSetReceiver, timeSetFilter, true);
    }

    @NonNull
    public synchronized String formatDateTime(@NonNull final Date date, @AttrRes final int patternId, final boolean isTime) {
        // A hit reuses the formatter as it was built, so theme or locale changes show only after
        // the cache is cleared.
        SimpleDateFormat df = formatCache.get(patternId);

        if (df != null) {
            return df.format(date);
        }

        // Not in cache, add it!
        final int dateTimePattern = ThemeResolver.INSTANCE.resolveResourceId(patternId);
        final String dateTimeSkeleton;
        // Time arrays hold the 12-hour pattern at index 0, the 24-hour pattern at 1 and the adapt
        // flag at 2. Date arrays hold the pattern at 0 and the flag at 1.
        if (isTime) {
            dateTimeSkeleton = getLocalizedPattern(dateTimePattern, is24HourFormat ? 1 : 0, 2);

        } else {
            final int index = 0;
            dateTimeSkeleton = getLocalizedPattern(dateTimePattern, index, 1);
        }

        final Locale locale = ((LocaleManagerImpl) LocaleManager.getInstance()).getLocale();
        df = new SimpleDateFormat(dateTimeSkeleton, locale);
        df.setTimeZone(TimeZone.getDefault());
        formatCache.put(patternId, df);

        AppLog.debug("DateTimeFormatterImpl", "formatDatetime", "Pattern " + dateTimeSkeleton + " added to cache! isTimePattern=" + isTime +
                ", cache size=" + formatCache.size());

        return df.format(date);
    }

    @NonNull
    public static String getLocalizedPattern(@ArrayRes final int patternArrayRes, @StyleableRes final int patternIndex,
                                             @StyleableRes final int adaptIndex) {
        boolean initialized = WmcApplication.initialized;
        final Context context = COMLibApp.getContext();
        final TypedArray ta = context.getResources().obtainTypedArray(patternArrayRes);
        final String dateTimePattern = ta.getString(patternIndex);
        final boolean adapt = ta.getBoolean(adaptIndex, false);
        // The pattern and the flag are both read before recycle, because the TypedArray must not
        // be used after it is recycled.
        ta.recycle();

        if (adapt) {
            final Locale locale = ((LocaleManagerImpl) LocaleManager.getInstance()).getLocale();
            try {
                return DateFormat.getBestDateTimePattern(locale, dateTimePattern);

            } catch (RuntimeException e) {
                // The failure is reported together with the locale and the pattern, and the
                // unadapted pattern is returned so that formatting still works.
                AppLog.report(new RuntimeException("Message=" + e.getMessage() +
                        ", Locale=" + locale +
                        ", dateTimePattern=" + dateTimePattern));
                return dateTimePattern;
            }
        }

        return dateTimePattern;
    }

    @Override
    public synchronized void onThemeChanged() {
        AppLog.debug("DateTimeFormatterImpl", "onThemeChanged", "Clearing cache!");
        formatCache.clear();
    }

    @Override
    public synchronized void onLocaleUpdated() {
        AppLog.debug("DateTimeFormatterImpl", "onLocaleUpdated", "Clearing cache!");
        formatCache.clear();
    }
}
