package unnamed

/** Holds the settings' behaviour helpers ([BaseSetting.SettingBehavior]'s static ones). */
object SettingBehaviourHolder {

    /** The helpers that refresh the settings shown by a screen. */
    @JvmField
    val behaviour: BaseSetting.SettingBehavior.Companion = BaseSetting.SettingBehavior
}
