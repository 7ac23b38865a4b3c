package unnamed

/**
 * Marker put on classes that write and read themselves to and from parcels by hand (see
 * [ChatTheme]); the same marker as [ParcelableData].
 */
typealias kg4 = ParcelableData
