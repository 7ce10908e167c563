/*
 * Gives the water tab its report call: reportDrink passes its GameDrinkReq to HealthModel.report,
 * and getHealthData is inherited from HealthModel unchanged.
 */
package com.zaltavia.module_earn_health.mvvm.model

import android.app.Application
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_earn_health.data.ReportHealthData
import com.zaltavia.module_earn_health.req.GameDrinkReq
import io.reactivex.Observable

/** The water tab's requests: the health state, and its report. */
class DrinkWaterModel(application: Application?) : HealthModel(application) {
    fun reportDrink(req: GameDrinkReq): Observable<RespDTO<ReportHealthData>> = report(req)
}
