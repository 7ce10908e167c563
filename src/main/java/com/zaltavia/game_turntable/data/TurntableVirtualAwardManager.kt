/*
 * Holds a fixed list for the winners marquee; none of it comes from the server.
 */
package com.zaltavia.game_turntable.data

/** The made-up winners shown in the marquee under the wheel. */
object TurntableVirtualAwardManager {

    data class VirtualAward(val name: String?, val goodName: String?)

    @JvmStatic
    val awardList: List<VirtualAward> = listOf(
        VirtualAward("用户138****2046", "0.3元"),
        VirtualAward("用户159****8812", "500金币"),
        VirtualAward("用户186****3370", "1元"),
        VirtualAward("用户135****9021", "1000金币"),
        VirtualAward("用户177****5163", "0.5元")
    )
}
