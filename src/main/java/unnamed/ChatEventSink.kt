package unnamed

import com.google.android.gms.tasks.OnFailureListener

/** Play services' task failure listener under the name the chat callbacks use. */
typealias ChatEventSink = OnFailureListener
