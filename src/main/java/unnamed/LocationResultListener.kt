package unnamed

/**
 * Gets the address a location was resolved to: street, city and country (each may be empty).
 */
interface LocationResultListener {
    fun onLocationResult(street: String?, city: String?, country: String?)
}
