package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R

/** The base of the app's view models. */
typealias BaseViewModel = androidx.lifecycle.ViewModel

/** The mentions of a group chat: where its changes come from ([repository]) and two caches. */
class MentionsDataSource(val repository: IMentionsEventRepository<*>) {
    val primaryCache = HashMap<URI, IMentionsItem>()
    val secondaryCache = HashMap<URI, IMentionsItem>()
}

/** Gives the changes of a group chat ([T]) that change its mentions. */
interface IMentionsEventRepository<T> {
    fun getMentionEvents(): LiveData<T>

    fun clear()
}

/** A group chat [uri] as the mentions see it: its [participants]. */
class WmcGroupChatInfo(val uri: URI, val participants: List<URI>)

/**
 * Rebuilds the mentions list of [viewModel] from a group chat: "all participants" first, then
 * each participant.
 */
class MentionsEventObserver(private val viewModel: MentionsViewModel) : Observer<WmcGroupChatInfo> {
    override fun onChanged(value: WmcGroupChatInfo) {
        val list = ArrayList<MentionsListItemContainer>()
        list.add(MentionsListItemContainer(0, AllMentionItem(ResourceText(R.string.mention_all)), null, 2, 5))
        for (participant in value.participants) {
            list.add(MentionsListItemContainer(0, ParticipantMentionItem(ContactUtils.getDisplayName(participant) ?: participant.toString(), participant), null, 1, 5))
        }
        viewModel.mentions.value = list
    }
}
