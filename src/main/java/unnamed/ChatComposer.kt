package unnamed

/** The composer's media panels under the name some callers use: the same as [PanelController]. */
typealias ChatComposer = PanelController
