/*
 * When invoked, resolves the enabled and disabled avatar checkmark colors from the context's theme
 * attributes through the color resolver, and pushes each one into the shared list adapter
 * parameters.
 */
package unnamed

import android.content.Context
import com.ixvano.android.msg.R

class AvatarColorInitializer(
    val state: ContactsListAdapterParams,
    val context: Context,
    val colorResolver: ColorResolver
) : () -> Unit {
    override fun invoke() {
        state.checkmarkColor.update(
            ThemeAttributeColor(
                context,
                R.attr.avatarCheckmarkColor,
                colorResolver
            )
        )
        state.checkmarkDisabledColor.update(
            ThemeAttributeColor(
                context,
                R.attr.avatarCheckmarkDisabledColor,
                colorResolver
            )
        )
    }
}
