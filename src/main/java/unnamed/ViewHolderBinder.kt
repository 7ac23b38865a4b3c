package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A settings list item that binds its own row ([SettingsAdapter] calls [onBindViewHolder]). */
interface ViewHolderBinder {
    fun onBindViewHolder(holder: RecyclerView.ViewHolder)
}
