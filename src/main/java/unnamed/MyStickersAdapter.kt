/*
 * Binds the user's sticker packages into rows for MyStickersFragment, on top of StoreItemsAdapter,
 * whose items and editing flag drive each bind. A row shows the package title, or the item id when
 * the item is not a ShareStoreItem with a title. The delete button and the drag handle appear only
 * while editing. Touching the handle starts a drag through the fragment's ItemTouchHelper. Delete
 * opens a confirmation dialog that carries the package id and the row position, and the answer is
 * handled outside this adapter.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R

/**
 * The user's sticker packages: one row each with its title; while editing, a row can be deleted
 * (after the user confirms) or dragged by its handle to another position.
 */
class MyStickersAdapter(private val fragment: MyStickersFragment) : StoreItemsAdapter<StoreItem>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.my_stickers_title)
        val delete: View = view.findViewById(R.id.my_stickers_delete)
        val handle: View = view.findViewById(R.id.my_stickers_handle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.my_stickers_item, parent, false))

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder as Holder
        val item = items[position]
        // Falls back to the id when the item is not a ShareStoreItem or its info or title is null.
        row.title.text = (item as? ShareStoreItem)?.info?.title ?: item.getId()
        row.delete.visibility = if (editing) View.VISIBLE else View.GONE
        row.handle.visibility = if (editing) View.VISIBLE else View.GONE
        // Reads bindingAdapterPosition at click time rather than the bound position, so a row
        // moved by a drag reports where it is now.
        row.delete.setOnClickListener { confirmDelete(item, row.bindingAdapterPosition) }
        row.handle.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                // The drag starts on the first touch of the handle, and returning false leaves the
                // event unconsumed.
                fragment.itemTouchHelper?.startDrag(row)
            }
            false
        }
    }

    /** Asks the user to confirm the deletion of [item] (at [position]). */
    private fun confirmDelete(item: StoreItem, position: Int) {
        // NO_POSITION means the row is no longer bound to the adapter, so no dialog is shown.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val context = fragment.context ?: return
        val data = DialogBundle(Bundle())
        // The package id and the row position travel in the dialog's data bundle for whoever
        // handles the answer.
        data.put("com.ixvano.android.msg.STORE_ITEM_PACKAGE_ID", item.getId())
        data.put("com.ixvano.android.msg.POSITION", position)
        val delete = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE")
        delete.label = context.getString(R.string.store_delete_pack_button)
        val cancel = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
        cancel.label = context.getString(R.string.store_delete_pack_cancel)
        val config = DialogConfig(
            "com.ixvano.android.msg.STORE_DELETING_PACK", true, true, false,
            context.getString(R.string.store_delete_pack_title), context.getString(R.string.store_delete_pack_message),
            false, arrayListOf(delete.build(), cancel.build()), ArrayList<WmcDialogOption>(),
            data, DialogBundle(Bundle()), null, null
        )
        WmcDialogHelper.show(fragment, config)
    }
}
