/*
 * Defines both sides of the idiom game. The screen drives the presenter: load the day state, load
 * a question, report the answer. The presenter answers through View2. View extends View2 with
 * default bodies that send each show or error callback to a screen handler with a different name.
 * A screen therefore implements only setPresenter and View's six handlers.
 */
package com.zaltavia.game_guess_idiom.presenter

import com.zaltavia.game_guess_idiom.data.GameValueInitResult
import com.zaltavia.game_guess_idiom.data.GameValueResult
import com.zaltavia.game_guess_idiom.data.GaneValueFinishResult

/** Contract between the idiom game screen and IdiomPresenter. */
interface IdiomContract {

    interface Presenter {
        fun loadInitData()
        fun loadGameValue()
        /** gameId: the answer state (0 wrong, 1 right); extra: the reward multiple, if any. */
        fun finishGame(gameId: Int, extra: Int? = null)
    }

    /** The callbacks the presenter makes. */
    interface View2 {
        fun setPresenter(presenter: Presenter)
        fun showInitResult(data: GameValueInitResult)
        fun onInitError(msg: String?)
        fun showGameValue(data: GameValueResult)
        fun onGameValueError(msg: String?)
        fun showFinishResult(result: GaneValueFinishResult)
        fun onFinishError(msg: String?)
    }

    /** The screen's view: the presenter's callbacks routed to the screen's handlers. */
    interface View : View2 {
        fun onInitData(data: GameValueInitResult)
        fun onError(msg: String?)
        fun onGameValue(data: GameValueResult)
        fun onGameError(msg: String?)
        fun onFinish(result: GaneValueFinishResult)
        fun onNetworkError(msg: String?)

        /**
         * Each default forwards one-to-one. If the screen overrides a View2 method itself, the
         * matching handler is no longer reached.
         */
        override fun showInitResult(data: GameValueInitResult) = onInitData(data)
        override fun onInitError(msg: String?) = onError(msg)
        override fun showGameValue(data: GameValueResult) = onGameValue(data)
        override fun onGameValueError(msg: String?) = onGameError(msg)
        override fun showFinishResult(result: GaneValueFinishResult) = onFinish(result)
        /**
         * A failed finishGame goes to onNetworkError, not to onError or onGameError.
         */
        override fun onFinishError(msg: String?) = onNetworkError(msg)
    }
}
