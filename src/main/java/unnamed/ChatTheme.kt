package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.dortatra.wcl.ConversationId

/**
 * A conversation-related theme.
 */
@ParcelableData
class ChatTheme(
    conversationId: ConversationId,
    @ColorInt primaryColor: Int,
    @ColorInt primaryDarkColor: Int,
    isCustomTheme: Boolean
) :
    Parcelable {
    /**
     * Unique identifier of the conversation.
     */
    @JvmField
    val conversationId: ConversationId
    /**
     * Primary color of the theme.
     */
    @JvmField
    @ColorInt
    val primaryColor: Int
    /**
     * Primary dark color of the theme.
     */
    @JvmField
    @ColorInt
    val primaryDarkColor: Int
    /** The colour of the status bar over the chat: the theme's dark primary colour. */
    @get:ColorInt
    val statusBarColor: Int
        get() = primaryDarkColor
    @JvmField
    val isCustomTheme: Boolean
    @JvmField
    val colorFilterLazy: Lazy<PorterDuffColorFilter> = lazy {
        PorterDuffColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Resolves a color from the style's attribute or derives from custom theme.
     *
     * @param context  A `Context`.
     * @param colorRes A color attribute id.
     * @return int A color resolved from style attribute or this theme.
     */
    @ColorInt
    fun resolveColor(context: Context, @AttrRes colorRes: Int): Int {
        // For a custom theme, every attribute resolves to primaryColor and colorRes is ignored.
        // Otherwise the attribute goes through ThemeResolver to a color resource.
        return if (isCustomTheme) primaryColor else ContextCompat.getColor(
            context,
            ThemeResolver.resolveResource(
                colorRes
            )
        )
    }

    /** The colour that marks the chat's elements (selections, indicators): its primary colour. */
    @get:ColorInt
    val accentColor: Int
        get() = primaryColor

    /** The colour state list of the attribute [attr] in this theme (see [resolveColorStateList]). */
    fun getColorStateList(context: Context?, @AttrRes attr: Int): ColorStateList =
        if (context == null) ColorBlender.createStateList(primaryColor) else resolveColorStateList(context, attr)

    /** The tint of the chat's icons: the theme's colours for a custom theme, none otherwise. */
    fun getIconTint(): ColorStateList? = customColorStateList

    /** The tint of the chat's menu icon. */
    fun getMenuIconTint(): ColorStateList = customColorStateList ?: ColorStateList.valueOf(primaryColor)

    /** The colour of toolbars opened from the chat (web pages). */
    @ColorInt
    fun getToolbarColor(): Int = primaryColor

    /**
     * Returns a primary color if theme is custom, otherwise 0.
     *
     * @return int primary color or 0.
     */
    @get:ColorInt
    val primaryColorIfCustom: Int
        get() = if (isCustomTheme) {
            primaryColor
        } else {
            // 0 stands for "not custom", so callers cannot tell it apart from a fully transparent
            // custom color.
            0
        }

    /**
     * Resolves a color state list from the style's attribute or derives from custom theme.
     *
     * @param context  A `Context`.
     * @param colorRes A color attribute id.
     * @return ColorStateList A color state list resolved from style attribute or this theme.
     */
    fun resolveColorStateList(context: Context, @AttrRes colorRes: Int): ColorStateList {
        // Non-custom lookups use !!, so an attribute that resolves to no color state list throws
        // NullPointerException.
        return if (isCustomTheme) ColorBlender.createStateList(primaryColor)
        else ContextCompat.getColorStateList(
            context,
            ThemeResolver.resolveResource(colorRes)
        )!!
    }

    /**
     * Returns a custom color state list derived from theme if theme is custom, otherwise null.
     *
     *
     * It returns a blended color states list with several tones of primary color.
     *
     * @return ColorStateList color state list or null.
     */
    val customColorStateList: ColorStateList?
        get() = if (isCustomTheme) {
            ColorBlender.createStateList(primaryColor)
        } else {
            null
        }

    /**
     * Resolves a dark color state list from the style's attribute or derives from custom theme.
     *
     * @param context  A `Context`.
     * @param colorRes A color attribute id.
     * @return ColorStateList A color state list resolved from style attribute or this theme.
     */
    fun resolveDarkColorStateList(context: Context, @AttrRes colorRes: Int): ColorStateList {
        // Same rule as resolveColorStateList, but the custom case uses the dark blend of
        // primaryColor rather than primaryDarkColor.
        return if (isCustomTheme) ColorBlender.createDarkStateList(primaryColor)
        else ContextCompat.getColorStateList(
            context,
            ThemeResolver.resolveResource(colorRes)
        )!!
    }

    /**
     * Returns a dark custom color state list derived from theme if theme is custom, otherwise null.
     *
     *
     * It returns a blended color states list with several tones of primary color.
     *
     * @return ColorStateList color state list or null.
     */
    val darkCustomColorStateList: ColorStateList?
        get() = if (isCustomTheme) {
            ColorBlender.createDarkStateList(primaryColor)
        } else {
            null
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns the theme's color filter if theme is custom, otherwise null.
     *
     * @return PorterDuffColorFilter A primary color's color filter or null.
     */
    val colorFilter: PorterDuffColorFilter?
        get() = if (isCustomTheme) colorFilterLazy.value else null

    /**
     * Equality covers all four constructor fields. The lazy filter is derived and is excluded.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatTheme) return false

        return conversationId == other.conversationId &&
                primaryColor == other.primaryColor &&
                primaryDarkColor == other.primaryDarkColor &&
                isCustomTheme == other.isCustomTheme
    }

    /**
     * Uses the same fields as equals, so equal themes hash equally.
     */
    override fun hashCode(): Int {
        var result = conversationId.hashCode()
        result = 31 * result + primaryColor
        result = 31 * result + primaryDarkColor
        result = 31 * result + isCustomTheme.hashCode()
        return result
    }

    override fun toString(): String {
        return "WMCChatTheme(" +
                "conversationId=$conversationId" +
                ", primaryColor=$primaryColor" +
                ", primaryDarkColor=$primaryDarkColor" +
                ", isCustomTheme=$isCustomTheme" +
                ')'
    }

    /**
     * The write order (id, primary, dark, custom flag as 1/0) must match the read order in
     * createFromParcel exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(conversationId, flags)
        dest.writeInt(primaryColor)
        dest.writeInt(primaryDarkColor)
        dest.writeInt(if (isCustomTheme) 1 else 0)
    }

    /**
     * Creator for parceling.
     */
    class ChatThemeCreator : Parcelable.Creator<ChatTheme> {
        /**
         * The !! means a parcel holding a null conversation id throws NullPointerException when
         * read.
         */
        override fun createFromParcel(`in`: Parcel): ChatTheme {
            return ChatTheme(
                `in`.readParcelable(
                    ChatTheme::class.java.getClassLoader()
                )!!,
                `in`.readInt(),
                `in`.readInt(),
                `in`.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ChatTheme?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatTheme> = ChatThemeCreator()
    }

    /**
     * ChatTheme constructor.
     */
    init {
        this.conversationId = conversationId
        this.primaryColor = primaryColor
        this.primaryDarkColor = primaryDarkColor
        this.isCustomTheme = isCustomTheme
    }
}
