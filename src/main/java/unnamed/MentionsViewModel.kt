/*
 * View model that holds the current mention list and listens to the repository's mention events
 * for its whole life. The observer is attached in init with observeForever, which is not tied to a
 * lifecycle. It must therefore be detached in onCleared, which also clears both data source caches
 * and the repository.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

class MentionsViewModel(val dataSource: MentionsDataSource) :
    BaseViewModel() {
    var currentText : String = ""

    var currentIndex : Int = -1

    val mentions : MutableLiveData<List<MentionsListItemContainer>> = MutableLiveData()

    val mentionsObserver : MentionsEventObserver = MentionsEventObserver(this)

    companion object {
        // Keeps only the items whose type is 2 and wraps the first of them in a container with
        // fixed arguments, returning null when none match. Every element must be a MentionItem, or
        // the cast throws.
        @JvmStatic
        fun findFirstMention(arrayList: ArrayList<*>) : MentionsListItemContainer? {
            val filterList = ArrayList<Any>()
            val iterator = arrayList.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if ((item as MentionItem).getType() == 2) {
                    filterList.add(item)
                }
            }
            return if (filterList.isEmpty()) {
                null
            } else {
                MentionsListItemContainer(0, filterList.first() as MentionItem, null, 2, 5)
            }
        }
    }

    init {
        (dataSource.repository as IMentionsEventRepository<WmcGroupChatInfo>).getMentionEvents()
            .observeForever(mentionsObserver)
    }

    public override fun onCleared() {
        val dataSource3 = dataSource
        (dataSource3.repository as IMentionsEventRepository<WmcGroupChatInfo>).getMentionEvents()
            .removeObserver(mentionsObserver)
        dataSource3.primaryCache.clear()
        dataSource3.secondaryCache.clear()
        dataSource3.repository.clear()
    }
}
