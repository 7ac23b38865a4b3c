package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * How a screen opened from a chat is shown: its title and subtitle, the chat's theme and the
 * toolbar's action icon.
 */
class ChatActivityParams private constructor(
    @JvmField val titleResId: Int,
    @JvmField val subtitleResId: Int,
    @JvmField val chatTheme: ChatTheme?,
    @JvmField val toolbarIcon: Int,
) : Parcelable {

    class Builder {
        @JvmField var titleResId = 0
        @JvmField var subtitleResId = 0
        @JvmField var chatTheme: ChatTheme? = null
        /** The icon of the toolbar's action (e.g. done), 0 for the default. */
        @JvmField var toolbarIcon = 0

        fun build(): ChatActivityParams = ChatActivityParams(titleResId, subtitleResId, chatTheme, toolbarIcon)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(titleResId)
        dest.writeInt(subtitleResId)
        dest.writeParcelable(chatTheme, flags)
        dest.writeInt(toolbarIcon)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatActivityParams> = object : Parcelable.Creator<ChatActivityParams> {
            override fun createFromParcel(source: Parcel): ChatActivityParams =
                ChatActivityParams(source.readInt(), source.readInt(), source.readParcelable(ChatTheme::class.java.classLoader), source.readInt())

            override fun newArray(size: Int): Array<ChatActivityParams?> = arrayOfNulls(size)
        }
    }
}
