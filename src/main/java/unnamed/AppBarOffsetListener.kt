package unnamed

import com.google.android.material.appbar.AppBarLayout

/**
 * Follows an [AppBarLayout] as it collapses: reports how far it is collapsed, from 0 (fully
 * expanded) to 1 (fully collapsed), each time that changes. Subclasses take the change; built
 * for a contact profile it fades the profile's header.
 */
open class AppBarOffsetListener() : AppBarLayout.OnOffsetChangedListener {

    /** The contact profile whose header follows the app bar, when built for one. */
    private var profile: com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment? = null

    /** Follows the app bar of a contact profile: its header fades as the bar collapses. */
    constructor(profile: com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment) : this() {
        this.profile = profile
    }

    private var lastPercentage = -1f

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        val percentage = if (range == 0) 0f else Math.abs(verticalOffset).toFloat() / range
        if (percentage != lastPercentage) {
            lastPercentage = percentage
            onOffsetPercentageChanged(percentage)
        }
    }

    /**
     * The app bar is now collapsed by [offsetPercentage] (0 expanded, 1 collapsed). For a contact
     * profile the header (avatar and names) fades out as the bar collapses.
     */
    open fun onOffsetPercentageChanged(offsetPercentage: Float) {
        val fragment = profile ?: return
        fragment.toolbarOffset = offsetPercentage
        val alpha = 1f - offsetPercentage
        fragment.avatarView?.alpha = alpha
        fragment.nameView?.alpha = alpha
        fragment.organizationView?.alpha = alpha
        fragment.phoneticNameView?.alpha = alpha
        fragment.lastActiveView?.alpha = alpha
    }
}
