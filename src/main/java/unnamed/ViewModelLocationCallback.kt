package unnamed

/** The address of the current location was resolved: [viewModel] keeps it with the location. */
class ViewModelLocationCallback(private val viewModel: LocationViewModel) : LocationCallback {

    override fun onLocationResolved(address: String?, placeId: String?, vcard: String?) {
        viewModel.onCurrentAddressResolved(address)
    }
}
