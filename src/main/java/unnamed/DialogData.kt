package unnamed

/** [DialogConfig] under the name the share composer builds its dialogs with. */
typealias DialogData = DialogConfig
