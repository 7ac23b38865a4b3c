package unnamed;

/**
 * The kind of contacts (by the services they have) a picker or an action offers: any contact,
 * RCS contacts, SMS-capable contacts, or those able to share a map or a sketch.
 */
public enum ServiceType {
    ALL,
    RCS,
    SMS,
    SERVICE_TYPE_SHAREDMAP,
    SERVICE_TYPE_SHAREDSKETCH
}
