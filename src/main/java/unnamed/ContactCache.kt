package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * The contacts the address book data source has loaded, by id, with two indexes: the ids of the
 * contacts that have each phone number ([numberIndex]) and each e-mail address ([emailIndex]).
 */
class ContactCache {

    /** The loaded contacts by id. */
    @JvmField
    val contacts: MutableMap<Long, Contact> = ConcurrentHashMap()

    /** The ids of the contacts with each phone number. */
    @JvmField
    val numberIndex: MutableMap<Any, MutableSet<Long>> = ConcurrentHashMap()

    /** The ids of the contacts with each e-mail address. */
    @JvmField
    val emailIndex: MutableMap<Any, MutableSet<Long>> = ConcurrentHashMap()

    /** Empties the cache. */
    fun clear() {
        contacts.clear()
        numberIndex.clear()
        emailIndex.clear()
    }

    companion object {
        /** Files contact [contactId] under each of [entries] in [index]. */
        @JvmStatic
        fun addEntries(index: MutableMap<Any, MutableSet<Long>>, contactId: Long, entries: Collection<*>) {
            for (entry in entries) {
                if (entry != null) {
                    index.getOrPut(entry) { ConcurrentHashMap.newKeySet() }.add(contactId)
                }
            }
        }

        /**
         * Takes contact [oldId] off the entries [oldEntries] of [index] and files contact [newId]
         * under [newEntries]; an entry left with no contact is dropped.
         */
        @JvmStatic
        fun replaceEntries(
            index: MutableMap<Any, MutableSet<Long>>,
            oldId: Long,
            oldEntries: Collection<*>,
            newId: Long,
            newEntries: Collection<*>
        ) {
            for (entry in oldEntries) {
                if (entry == null) {
                    continue
                }
                val ids = index[entry] ?: continue
                ids.remove(oldId)
                if (ids.isEmpty()) {
                    index.remove(entry)
                }
            }
            addEntries(index, newId, newEntries)
        }
    }
}
