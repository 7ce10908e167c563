/*
 * Gives the meal tab its report call: reportEat passes its GameEatReq to HealthModel.report, and
 * getHealthData is inherited from HealthModel unchanged.
 */
package com.zaltavia.module_earn_health.mvvm.model

import android.app.Application
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_earn_health.data.ReportHealthData
import com.zaltavia.module_earn_health.req.GameEatReq
import io.reactivex.Observable

/** The meal-subsidy tab's requests: the health state, and its report. */
class EatSubsidyModel(application: Application?) : HealthModel(application) {
    fun reportEat(req: GameEatReq): Observable<RespDTO<ReportHealthData>> = report(req)
}
