/*
 * Holds the daily sign-in state as top-level variables and runs its steps in a fixed order.
 * showSignDialog with a day's id, coin flag and amount stores them, then loads a reward video
 * whose listener is an AccountDialogCallback. The account dialog reads the stored values through
 * CaipuAdHelper and finally calls performTaskAndRefresh. That call posts the stored id and redraws
 * the dialog through the BusData overload of showSignDialog. The variables must be set before the
 * video loads, since every later step reads them instead of receiving them.
 */
package com.zaltavia.module_caipu.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.AdLoader
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

// The daily sign-in dialog's shared state and steps (the listeners in CaipuAdHelper.kt and
// AccountDialogCallback use them): the day the user picked (id, coin flag, amount), the sign API,
// showing the sign info, confirming a day (reward video, then the account dialog) and signing.

/** The picked day's rule id, coin flag (1 = coins) and amount; the last picked day wins. */
var signId: String = ""
var signCoin: Int = 0
var signAmount: String = ""

/** The sign-in endpoints (everyDayMarkView / everyDayMark). */
val signApi: CommonService
    get() = RetrofitManager.getInstance().create(CommonService::class.java)

/** Shows the sign info: the streak on the dialog's text and the dialog itself. */
fun showSignDialog(alertDialog: AlertDialog, view: View, busData: SignInfoData.BusData) {
    // Only a TextView gets the streak text; any other view is left as it is, and the dialog is
    // still shown.
    if (view is TextView) {
        view.text = if (busData.today_mark) "今日已签到，已连续签到${busData.continuity_day}天"
        else "已连续签到${busData.continuity_day}天"
    }
    // A refresh after signing reuses a dialog that is already open instead of calling show again.
    if (!alertDialog.isShowing) {
        alertDialog.show()
    }
}

/**
 * Confirms the picked day: the reward video plays, then the account dialog shows the reward and
 * its completion signs the day (AccountDialogCallback -> CaipuAdHelper.performTaskAndRefresh).
 */
fun showSignDialog(alertDialog: AlertDialog, view: View, id: String, coin: Int, amount: String) {
    signId = id
    signCoin = coin
    signAmount = amount
    // The video is loaded on whatever activity is current at the time of the call.
    val loader = AdLoader(ActivityManager.getInstance().currentActivity())
    loader.setListener(AccountDialogCallback(alertDialog, view, "sign"))
    loader.load()
}

/** The account-dialog steps of the sign-in. */
object CaipuAdHelper {
    /** The account dialog's unit: coins (1) or cash of the picked day. */
    @JvmStatic
    fun accountDialogPrimaryValue(): Int = signCoin

    /** The account dialog's amount: the picked day's reward. */
    @JvmStatic
    fun accountDialogSecondaryValue(): String = signAmount

    /** Signs the picked day, then shows the refreshed sign info; a refused sign shows its message. */
    @JvmStatic
    fun performTaskAndRefresh(dialog: AlertDialog, view: View, adPosition: String) {
        val params = RetrofitManager.getInstance().getParams(mapOf("id" to signId, "ad_position" to adPosition))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is the MD5 of the parameter string followed by its own length; for
        // example, a 40-character string is hashed with "40" appended.
        val sign = MD5Coder.encode(params + params.length)
        signApi.everyDaySign(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SignInfoData>>() {
                override fun onNext(t: RespDTO<SignInfoData>) {
                    ToastUtil.showToast("签到成功")
                    // With no data or no busData the toast still shows, but the dialog keeps its
                    // old text.
                    t.data?.busData?.let { showSignDialog(dialog, view, it) }
                }
            })
    }

    /** Fills the account dialog's ad slots with a native express ad. */
    @JvmStatic
    fun showNativeExpressAd(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
        DialogNativeExpressManager(flLayout.context).loadDialogAd(flLayout, flContainer, flLayoutCsj, flContainerCsj)
    }
}
