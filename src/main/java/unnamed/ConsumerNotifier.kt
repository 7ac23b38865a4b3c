package unnamed

/** Tells the screen showing announcements to show them again (for instance after a theme change). */
interface ConsumerNotifier {
    fun notifyConsumer()
}
