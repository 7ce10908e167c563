/*
 * Provides one shared Rx transformer that runs upstream work on the io scheduler and delivers
 * results on the Android main thread. applySchedulers hands out that single untyped instance cast
 * to whatever element type the caller needs.
 */
package com.zaltavia.game_guess_idiom.api

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerTransformers {
    private object SchedulerTransformer : ObservableTransformer<Any, Any> {

        override fun apply(observable: Observable<Any>): ObservableSource<Any> {
            return transform(observable)
        }

        fun transform(observable: Observable<Any>): Observable<Any> {
            return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }

    @JvmStatic
    fun <T> applySchedulers(): ObservableTransformer<T, T> {
        // The unchecked cast holds at runtime because generics are erased and the transformer only
        // changes schedulers, never the items themselves.
        return SchedulerTransformer as ObservableTransformer<T, T>
    }
}
