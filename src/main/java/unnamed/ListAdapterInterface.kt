package unnamed

import androidx.recyclerview.widget.RecyclerView

/** Base of the app's list adapters, which make their own view holders. */
abstract class ListAdapterInterface : RecyclerView.Adapter<RecyclerView.ViewHolder>()
