/*
 * Pairs the turntable screen with its presenter. The screen asks for the day state and reports a
 * spin's result, and the presenter answers through GameView.
 */
package com.zaltavia.game_turntable.presenter

import com.zaltavia.game_turntable.data.GameFinishResult
import com.zaltavia.game_turntable.data.GameValueResult

/** Contract between the turntable screen and GameResultPresenter. */
interface GameContract {

    interface GamePresenter {
        fun loadGameValue()
        /**
         * gameScore is the id of the part won and gameTimes the reward multiple, the same as
         * GameOverReq.
         */
        fun finishGame(gameScore: Int, gameTimes: Int)
    }

    interface GameView {
        fun setPresenter(mPresenter: GamePresenter)
        fun showGameValue(gameValueResult: GameValueResult)
        fun showFinishResult(finishResult: GameFinishResult)
        fun stopTurntableOnError(message: String?)
        fun showError(message: String?)

        /** The presenter's names for the callbacks above. */
        fun showGameFinish(result: GameFinishResult) = showFinishResult(result)
        /**
         * The two error paths differ: a failed load goes to showError, while a failed finish goes
         * to stopTurntableOnError.
         */
        fun showGameValueError(message: String?) = showError(message)
        fun showGameFinishError(message: String?) = stopTurntableOnError(message)
    }
}
