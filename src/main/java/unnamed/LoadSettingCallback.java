package unnamed;

/**
 * Takes the value of a network-kept on/off setting read through {@link CacheStoreImpl#readAsync}:
 * the row ({@code option}) shows it and the screen ({@code fragment}) redraws.
 */
public final class LoadSettingCallback {
    public final ListItemOption.ToggleOption option;
    public final WmcBaseFragment fragment;

    public LoadSettingCallback(ListItemOption.ToggleOption option, WmcBaseFragment fragment) {
        this.option = option;
        this.fragment = fragment;
    }

    public void onSettingLoaded(Object value) {
        option.cachedValue = (Boolean) value;
        BaseSetting.observer.notifyStateChanged(fragment);
    }
}
