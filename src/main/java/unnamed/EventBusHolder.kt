package unnamed

/** Holds the app's [EventBus]. */
object EventBusHolder {
    private val bus = EventBus()

    @JvmStatic
    fun instance(): Any = bus
}
