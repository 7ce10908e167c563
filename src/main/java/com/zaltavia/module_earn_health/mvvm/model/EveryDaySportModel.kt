/*
 * Gives the sport tab its report call: reportSport passes its GameSportReq to HealthModel.report,
 * and getHealthData is inherited from HealthModel unchanged.
 */
package com.zaltavia.module_earn_health.mvvm.model

import android.app.Application
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_earn_health.data.ReportHealthData
import com.zaltavia.module_earn_health.req.GameSportReq
import io.reactivex.Observable

/** The sport tab's requests: the health state, and its report. */
class EveryDaySportModel(application: Application?) : HealthModel(application) {
    fun reportSport(req: GameSportReq): Observable<RespDTO<ReportHealthData>> = report(req)
}
