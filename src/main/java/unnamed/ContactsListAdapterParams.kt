/*
 * Holds the avatar size, border colour, padding and radius for a contacts list, plus two
 * observable checkmark colours.
 */
package unnamed

import androidx.annotation.ColorInt

class ContactsListAdapterParams(
    val avatarSize: ColorResolver,
    @ColorInt val borderColor: Int,
    val padding: Int,
    val radius: Int
) {
    companion object {
        /**
         * Shared by both notifications, it hands each observer call to MainThread.post with a
         * label rather than calling it directly.
         */
        private val NewValueHandler: (Function1<ThemeAttributeColor, Unit>, ThemeAttributeColor) -> Unit =
            { observer: Function1<ThemeAttributeColor, Unit>, newValue: ThemeAttributeColor ->
                MainThread.post("ContactsListAdapterParams.onNewValue") { observer(newValue) }
            }
    }

    val checkmarkColor: Notification<ThemeAttributeColor> = Notification(NewValueHandler)
    val checkmarkDisabledColor: Notification<ThemeAttributeColor> = Notification(NewValueHandler)
}
