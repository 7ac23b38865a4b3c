package unnamed

/** Orders the items of a contact list shown by [controller], by name with [comparator]. */
class ItemSorter(@JvmField val controller: RepresentationController, @JvmField val comparator: Comparator<String?>)
