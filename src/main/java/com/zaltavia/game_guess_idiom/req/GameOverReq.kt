package com.zaltavia.game_guess_idiom.req

/** Body of guessIdioms: gameId = the answer state (0 wrong, 1 right), extra = the reward multiple. */
data class GameOverReq(val gameId: Int, val extra: Int?)
