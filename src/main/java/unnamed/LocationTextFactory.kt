package unnamed

import com.dortatra.wcl.URI

/** Builds the text naming a peer: its contact name (or number), in a text style. */
class LocationTextFactory {

    /** What to build: the peer's address and the style of the text. */
    class LocationParams {
        @JvmField
        var uri: URI? = null

        @JvmField
        var style: TextStyles.Style? = null

        fun setStyle(style: TextStyles.Style) {
            this.style = style
        }
    }

    fun build(params: LocationParams): CharSequence {
        val name = ContactUtils.getDisplayName(params.uri) ?: ContactUtils.getDisplayNumber(params.uri)
        val style = params.style ?: return name
        return TextStyles.apply(name, style)
    }
}
