package com.zaltavia.module_bells.player

/** The module has one ring player (utils.AudioPlayer); some screens import it under this package. */
typealias AudioPlayer = com.zaltavia.module_bells.utils.AudioPlayer
