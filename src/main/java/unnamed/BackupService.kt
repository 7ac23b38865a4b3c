package unnamed

/** Hands out the app's [IntentCreator] to the provisioning notifications. */
object BackupService {
    @JvmStatic
    fun getIntentCreator(): IntentCreator = IntentCreator
}
