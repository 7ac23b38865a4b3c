package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.AsyncSettingKey;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * The {@link CacheStore} that {@link CacheHolder} creates: its entries by key, and the keys kept
 * in order, both safe to use from several threads. It holds the settings kept with the network
 * (supplementary services: call barring, call forwarding), read and written asynchronously: the
 * answer reaches the callback on the main thread.
 */
public final class CacheStoreImpl implements CacheStore {

    /** The cached values by key; set by {@link CacheHolder} when it creates the store. */
    public ConcurrentHashMap<Object, Object> entries;

    /** The keys in their natural order; set by {@link CacheHolder} when it creates the store. */
    public ConcurrentSkipListSet<Object> orderedKeys;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reads {@code key}, shown by the row of {@code setting}: {@code callback} gets the value last
     * written, or the setting's default when none was.
     */
    public void readAsync(SettingKey<Boolean> setting, AsyncSettingKey<?, ?, ?> key, LoadSettingCallback callback, Object... params) {
        Object value = entries.get(key.toString());
        mainHandler.post(() -> callback.onSettingLoaded(value != null ? value : setting.getDefaultValue()));
    }

    /**
     * Writes {@code key}, shown by the row of {@code setting}: the value is the last of
     * {@code params}; {@code callback} is told the change was applied.
     */
    public void writeAsync(SettingKey<Boolean> setting, AsyncSettingKey<?, ?, ?> key, SettingsAPI.SetAsyncSettingCallback callback, Object... params) {
        entries.put(key.toString(), params[params.length - 1]);
        orderedKeys.add(key.toString());
        mainHandler.post(() -> callback.onAsyncSettingSet(null, new AsyncSettingActionResponse(true)));
    }
}
