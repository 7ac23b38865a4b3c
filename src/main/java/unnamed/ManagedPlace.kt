package unnamed

/** A favourite place kept by the account (COMLib's [com.dortatra.wcl.Place]). */
typealias ManagedPlace = com.dortatra.wcl.Place
