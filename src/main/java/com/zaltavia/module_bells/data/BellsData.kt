/*
 * Holds one ring record for Gson to fill. The property defaults mean a missing JSON field stays an
 * empty string, zero, or false.
 */
package com.zaltavia.module_bells.data

import java.io.Serializable

/**
 * One ring of the asset ring-data.json (parsed with Gson). mp3Url is relative to the ring host
 * (the players and downloads prefix it); duration is in seconds. isplay/select/like are list
 * state only (a playing row, a row whose action box is open, a liked row).
 */
class BellsData : Serializable {
    var id: String = ""
    var name: String = ""
    var artist: String = ""
    var duration: Int = 0
    var playCnt: Int = 0
    var categoryId: String = ""
    var mp3Url: String = ""
    var headUrl: String = ""
    /**
     * The adapters read isplay for the play/stop icon and select for the action box, so these
     * flags must be changed, and the list notified, for a row to update.
     */
    var isplay: Boolean = false
    var select: Boolean = false
    var like: Boolean = false
}
