/*
 * Copies an award-rules response onto a NewsRewardControl. It shows the receive icon only when
 * wait_count is positive, and it starts the reward animation only when amount is positive.
 */
package com.zaltavia.module_caipu.view.timerReward

import android.view.View
import com.zaltavia.frame.api.bean.AwardRulesData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver

class AwardRulesObserver constructor(private val control: NewsRewardControl) :
    BaseObserver<RespDTO<AwardRulesData>>() {

    override fun onNext(respDTO: RespDTO<AwardRulesData>) {
        val busData = respDTO.data.busData
        control.mHasNextReward = busData.has_next
        control.mFinishTime = busData.browse_time
        // today_count goes into a companion field, so every NewsRewardControl instance shares this
        // value.
        NewsRewardControl.mNewsShowTodayNoMoneyTimes=busData.today_count
        control.amount=busData.amount
        if(busData.wait_count>0){
            control.iv_go_receive?.visibility = View.VISIBLE
        }else{
            control.iv_go_receive?.visibility = View.GONE
        }

        if (control.amount>0) {

            control.rewardAnimation(busData)
        }



    }

}
