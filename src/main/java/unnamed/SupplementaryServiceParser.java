package unnamed;

/**
 * A screen listing settings rows whose state follows the network services (the registration,
 * the supplementary services): it has its rows' behaviours subscribe to the events they follow
 * while it is shown ({@link DialogManager.OverlayTileProvider#subscribeRegistration}) and
 * redraws a row when its state changes.
 */
public abstract class SupplementaryServiceParser extends WmcBaseFragment {
}
