package unnamed;

/** A screen that follows the capabilities of its contacts. */
public interface CapabilitiesListener extends CapabilityCallback {
}
