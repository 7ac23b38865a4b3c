package unnamed

import com.witsoftware.wmc.uicomponents.recyclerview.BaseRecyclerView

/** A card message told when the screen orientation changes (its cards' sizes change). */
interface CardMessageCallback : BaseRecyclerView.Callback
