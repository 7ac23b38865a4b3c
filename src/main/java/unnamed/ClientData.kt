package unnamed

/**
 * The device information a chatbot may ask for: operating system name and version, device maker
 * and model, and the minutes of battery left (-1 when unknown).
 */
data class ClientData(
    val osName: String?,
    val osVersion: String?,
    val manufacturer: String?,
    val deviceModel: String?,
    val batteryRemaining: Int,
)
