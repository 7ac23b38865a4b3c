package unnamed

// Actions and extras of the intents that IntentHelper builds: the result of a request carries its
// code (EXTRA_ID), message and flag, and the uri the request named (EXTRA_DATA_KEY).
const val ACTION_PRIMARY = "com.ixvano.android.msg.intent.action.ACTION_PRIMARY"
const val ACTION_SECONDARY = "com.ixvano.android.msg.intent.action.ACTION_SECONDARY"
const val ACTION_TERTIARY = "com.ixvano.android.msg.intent.action.ACTION_TERTIARY"
const val ACTION_QUATERNARY = "com.ixvano.android.msg.intent.action.ACTION_QUATERNARY"
const val ACTION_REQUEST = BackupIntents.ACTION_RESULT
const val EXTRA_ID = "com.ixvano.android.msg.intent.extra.EXTRA_RESULT_CODE"
const val EXTRA_MESSAGE = "com.ixvano.android.msg.intent.extra.EXTRA_RESULT_MESSAGE"
const val EXTRA_FLAG = BackupIntents.EXTRA_ALL_THREADS
const val EXTRA_DATA_KEY = BackupIntents.EXTRA_URI
