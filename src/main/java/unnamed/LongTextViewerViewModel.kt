/*
 * loadContent wraps its arguments and this view model in a LoadContentTask, posts it to TaskRunner
 * under the tag "LongTextViewerViewModel.loadContent", and returns without waiting for it.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class LongTextViewerViewModel : ViewModel() {
    val tag = "LongTextViewerViewModel"
    val contentLiveData: MutableLiveData<List<LongTextContent>?> = MutableLiveData()

    fun loadContent(
        title: String,
        subTitle: String = "",
        message: String,
        highlightCriteria: String = "",
        textId: Int = -1,
        status: Int = 2,
        onLoaded: ContentCallback? = null,
    ) {
        // The task takes status and onLoaded before highlightCriteria and textId, which differs
        // from loadContent's parameter order.
        TaskRunner.post(
            tag + ".loadContent",
            6,
            LoadContentTask(
                title,
                subTitle,
                message,
                this,
                status,
                onLoaded,
                highlightCriteria,
                textId
            )
        )
    }
}
