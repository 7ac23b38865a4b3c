package unnamed

import com.dortatra.wcl.HistoryID

/**
 * An item of the media exchange grid: the history entry it stands for, its view type (see
 * [BasePreviewItem] for the types) and what can be done with it.
 */
interface AdapterItem {

    val historyId: HistoryID

    fun getType(): Int

    fun canForward(): Boolean = false

    fun canShare(): Boolean = false

    fun canSave(): Boolean = false
}
