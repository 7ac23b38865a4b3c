package unnamed

/** Checks a module before its manager is built (see [SettingsFactory.verifyModule]). */
object ModuleVerifier {
    @JvmStatic
    fun verifyModule(module: FeatureModule) = SettingsFactory.verifyModule(module)
}
