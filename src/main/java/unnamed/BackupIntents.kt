package unnamed

/** Actions and extras of the results that the app sends to the apps asking it for a backup. */
object BackupIntents {
    const val ACTION_RESULT = "com.ixvano.android.msg.intent.action.ACTION_BACKUP_RESULT"
    const val EXTRA_URI = "com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_URI"
    const val EXTRA_ALL_THREADS = "com.ixvano.android.msg.intent.extra.EXTRA_ALL_THREADS"
}
