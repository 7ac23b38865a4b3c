package unnamed;

/** The notifiers of the settings screens, by the setting they refresh. */
public final class NotifierRegistry {
    /** Refreshes the screen that shows the "sent by" setting ({@link BaseSetting.SettingBehavior}). */
    public static final BaseSetting.SettingBehavior.Companion SENT_BY = BaseSetting.instance;

    private NotifierRegistry() {
    }
}
