package unnamed

/** Makes the managers that need COMLib, once COMLib is up ([ManagerLocator]). */
class ComlibDependentManagersInitializer : Runnable, ManagerInitializer {
    override fun run() {
        DeferredTaskRunnable(this, 1).run()
    }
}
