package unnamed

/** Told that a Play services task failed; Play services' own listener type, as the callers name it. */
typealias TaskFailureListener = com.google.android.gms.tasks.OnFailureListener
