package unnamed

import android.os.Bundle

/**
 * Builds the content of a sheet overlay that shows a fragment: [fragmentType] names the fragment
 * (see the constants of [OverlaySheetFragment]) and [arguments] hold what it shows. An
 * [OverlayRequest] takes it as its content ([OverlayRequest.setContent]) as a
 * [WMCOverlayFragmentSheetType] ([toSheetType]).
 */
class FragmentSheetType(@JvmField val fragmentType: String) {

    /** What the fragment shows; empty when not set. */
    @JvmField
    var arguments: DialogBundle? = null

    /** The sheet content that shows the fragment with its arguments. */
    fun toSheetType(): WMCOverlayFragmentSheetType =
        WMCOverlayFragmentSheetType(fragmentType, arguments ?: DialogBundle(Bundle()))

    companion object {
        /** The content showing the fragment named [fragmentType]. */
        @JvmStatic
        fun create(fragmentType: String): FragmentSheetType = FragmentSheetType(fragmentType)

        /** Same as [create]. */
        @JvmStatic
        fun of(fragmentType: String): FragmentSheetType = create(fragmentType)
    }
}
