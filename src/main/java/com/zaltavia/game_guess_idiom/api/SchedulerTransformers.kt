package com.zaltavia.game_guess_idiom.api

import c.a.ab
import c.a.ag
import c.a.ah
import c.a.a.b.a_2
import c.a.n.b_2

object SchedulerTransformers {
    private object SchedulerTransformer : ah<Any, Any> {

        override fun apply(observable: ab<Any>): ag<Any> {
            return transform(observable)
        }

        fun transform(observable: ab<Any>): ab<Any> {
            return observable.c(b_2.b()).a(a_2.a())
        }
    }

    @JvmStatic
    fun <T> applySchedulers(): ah<T, T> {
        return SchedulerTransformer as ah<T, T>
    }
}
