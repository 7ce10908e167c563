package com.zaltavia.game_turntable.req

/** Body of finishGame: gameScore = the id of the part won, gameTimes = the reward multiple. */
data class GameOverReq(val gameScore: Int, val gameTimes: Int)
