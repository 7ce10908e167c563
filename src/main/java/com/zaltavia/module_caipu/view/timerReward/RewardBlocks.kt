/*
 * Supplies the network steps for NewsRewardControl as plain functions. Both requests share the
 * signed body built by body() and feed their answers into an AwardRulesObserver bound to the
 * control. The rules step also starts the control's timer when the answer leaves a round to count.
 */
package com.zaltavia.module_caipu.view.timerReward

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.AwardRulesData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.utils.coder.MD5Coder
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType
import okhttp3.RequestBody

// The request steps of NewsRewardControl: fetching the reading rules (task/getCookBookBrowseRule)
// then starting the timer, and claiming a finished round (task/cookBookBrowseReward).

/** The float's vertical position on this activity: a third of the way down. */
fun FragmentActivity.compute(): Int = resources.displayMetrics.heightPixels / 3

/**
 * Builds the base parameters with no extras and returns their signature (the MD5 of the string
 * plus its length) paired with the JSON body.
 */
private fun body(): Pair<String, RequestBody> {
    val params = RetrofitManager.getInstance().getParams(null)
    return MD5Coder.encode(params + params.length) to RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
}

/** Fetches the reading rules; they set the round (AwardRulesObserver), then the timer starts. */
fun awardRulesBlock(control: NewsRewardControl): suspend CoroutineScope.() -> Unit = {
    val (sign, body) = body()
    control.mHomeService.getBrowseRule(sign, body)
        .compose(RxAdapter.schedulersTransformer())
        .compose(RxAdapter.exceptionTransformer())
        .subscribe(object : BaseObserver<RespDTO<AwardRulesData>>() {
            // The answer goes through the rules observer before the check below, so the check
            // reads the state left by this answer.
            private val rules = AwardRulesObserver(control)
            override fun onNext(respDTO: RespDTO<AwardRulesData>) {
                rules.onNext(respDTO)
                // a round left today: count it
                if (control.mHasNextReward) Handler(Looper.getMainLooper()).post { control.startTimer() }
            }
        })
}

/** Claims the finished round; the answer's rules set the next round and play the reward animation. */
suspend fun reportAwardBlock(control: NewsRewardControl) {
    val (sign, body) = body()
    control.mHomeService.claimBrowseReward(sign, body)
        .compose(RxAdapter.schedulersTransformer())
        .compose(RxAdapter.exceptionTransformer())
        .subscribe(AwardRulesObserver(control))
}
