package com.zaltavia.module_ggl.req

/** Body of gameOver: the card settled (id) and the reward multiple chosen. */
data class GameOverReq(val gameId: Int, val multiple: Int)
