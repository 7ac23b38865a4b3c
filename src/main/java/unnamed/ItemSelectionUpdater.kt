package unnamed

abstract class ItemSelectionUpdater(val representationController: RepresentationController, val rcsInfoProvider: RcsInfoProvider) {

    val sorter = ItemSorter(representationController, ContactUtils.getSortSettings())

    // Selects the first item of each distinct contact; excluded items, repeated contacts and contacts
    // whose name compares equal to the last selected one are deselected.
    fun updateSelection(items: ArrayList<ContactItem>, forceNotSelectedCloneIfNeeded: Boolean) {
        // With selection disabled every contact item is simply cleared; no cloning is done here,
        // whatever forceNotSelectedCloneIfNeeded says.
        if (!representationController.state.isSelectionEnabled) {
            for (item in items) {
                val contactItem = item as? BaseContactItem ?: continue
                contactItem.isSelected = false
            }
            return
        }
        val selectedContacts = ArrayList<ContactRef>()
        val size = items.size
        // Holds the last selected contact, so the name check compares only against that one, not
        // every earlier selection.
        var previous: ContactRef? = null
        for (i in 0 until size) {
            val item = items[i]
            if (item is BaseContactItem) {
                val contact = item.contact
                // Items without a contact, and items that are not BaseContactItem, keep whatever
                // selected state they already had.
                if (contact != null) {
                    if (item.isExcluded) {
                        setItemSelected(false, item, items, i, forceNotSelectedCloneIfNeeded)
                    } else if (selectedContacts.contains(contact)) {
                        setItemSelected(false, item, items, i, forceNotSelectedCloneIfNeeded)
                    } else {
                        val previousData = previous?.data
                        val data = contact.data
                        if (data is NamedContact && previousData is NamedContact) {
                            // Two different contacts whose names compare equal in a row leave only
                            // the first selected; the second is not added to selectedContacts.
                            if (ContactUtils.nameComparator.compare(data.name, previousData.name) == 0) {
                                setItemSelected(false, item, items, i, forceNotSelectedCloneIfNeeded)
                                continue
                            }
                        }
                        setItemSelected(true, item, items, i, forceNotSelectedCloneIfNeeded)
                        selectedContacts.add(contact)
                        previous = contact
                    }
                }
            }
        }
    }

    companion object {

        // Given a position and boolean value, set the selected state for item at the specified position.
        // When cloning is requested and the state changes, the item is replaced by a clone first.
        @JvmStatic
        fun setItemSelected(selected: Boolean, item: BaseContactItem, items: ArrayList<ContactItem>, itemPosition: Int, forceNotSelectedCloneIfNeeded: Boolean) {
            // Cloning happens only when the state actually changes, so a list shared with other
            // holders sees no in-place change for those items.
            val item = if(forceNotSelectedCloneIfNeeded && item.isSelected != selected) {
                items[itemPosition] = item.clone() as BaseContactItem
                items[itemPosition] as BaseContactItem
            } else {
                item
            }
            // This sets the flag on the clone when one was made; the original item passed in is
            // left unchanged.
            item.isSelected = selected
        }

    }


}
