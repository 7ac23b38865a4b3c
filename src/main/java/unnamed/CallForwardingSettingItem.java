/*
 * List item for the call forwarding toggle. Binding it starts an asynchronous read of the
 * forwarding-enabled setting, and toggling it starts an asynchronous write of the new value. Each
 * request goes through the shared cache store and carries a callback built from this item and the
 * fragment, plus the adapter on a write.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.api.settings.AsyncSettingKey;
import com.dortatra.wcl.api.settings.Settings;

/**
 * Call forwarding toggle item. Reads and writes the forwarding setting asynchronously.
 *
 */
public final class CallForwardingSettingItem extends ListItemOption.ToggleOption
{
    public final SettingsInitializer owner;

    @Override
    public final void onBind(WmcBaseFragment fragment)
    {
        super.onBind(fragment);
        // The holder's instance is cast to CacheStoreImpl, so it must be that class or a
        // ClassCastException is thrown.
        final CacheStore settings = CacheHolder.getInstance();
        final AsyncSettingKey key = Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_ENABLED;
        final LoadSettingCallback callback = new LoadSettingCallback(this, fragment);
        ((CacheStoreImpl) settings).readAsync(settingKey, key, callback);
    }

    @Override
    public final void onValueChanged(WmcBaseFragment fragment, RecyclerView.Adapter adapter, boolean value)
    {
        super.onValueChanged(fragment, adapter, value);
        final CacheStore settings = CacheHolder.getInstance();
        final AsyncSettingKey key = Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_ENABLED;
        final LoadSettingWithAdapterCallback callback = new LoadSettingWithAdapterCallback(this, fragment, adapter);
        // The primitive is boxed into a Boolean before it is passed to the write.
        final Boolean enabled = value;
        ((CacheStoreImpl) settings).writeAsync(settingKey, key, callback, enabled);
    }

    /**
     * Constructor.
     *
     * @param owner item owner
     */
    public CallForwardingSettingItem(final SettingsInitializer owner)
    {
        super(SettingKey.CALL_FORWARDING_ENABLED);
        this.owner = owner;
    }
}
