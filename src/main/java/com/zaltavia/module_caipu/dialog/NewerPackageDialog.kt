/*
 * Shows a full-screen new-user reward dialog whose image, when tapped, loads a rewarded ad. When
 * the ad reports a reward, the reward endpoint is called. A successful reply refreshes the user
 * info, shows the amount in a toast and closes the dialog. One CaipuApi instance serves every
 * call, while each tap creates its own AdManager, with listeners bound to the dialog and view
 * model given to show.
 */
package com.zaltavia.module_caipu.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.NewUserGetPackageData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.extensions.showAdError
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_caipu.R
import com.zaltavia.module_caipu.api.CaipuApi
import com.zaltavia.module_caipu.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody

object NewerPackageDialog {

    /**
     * Created once, on first use of the object, from the shared Retrofit instance.
     */
    private val api = RetrofitManager.getInstance().getmRetrofit().create(CaipuApi::class.java)

    @JvmStatic
    fun show(context: Context, imgUrl: String, mViewModel: HomeViewModel) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_newer_package, null)
        val ivBg = view.findViewById<ImageView>(R.id.iv_bg)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)

        Glide.with(ivBg).load(imgUrl).into(ivBg)
        // Each tap calls loadAd again, creating a separate AdManager.
        ivBg.setOnClickListener { loadAd(dialog, mViewModel) }
        ivClose.setOnClickListener { dialog.cancel() }

        // Outside touches are ignored, but setCancelable(true) still lets the back key cancel the
        // dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.show()
    }

    private fun loadAd(dialog: AlertDialog, model: HomeViewModel) {
        // The manager is tied to whichever activity ActivityManager reports as current, not to the
        // dialog's context.
        val manager = AdManager(ActivityManager.getInstance().currentActivity())
        manager.load()
        manager.setAdLoadCallback(AdLoadListener())
        manager.setAdActionCallback(AdActionListener(model, dialog))
    }


    /**
     * Reports each loaded ad id with the value 1.
     */
    private class AdLoadListener : AdManager.AdLoadCallback2 {
        override fun onLoad(ad_id: String?) {
            EventReporter.reportAdLoad(ad_id!!, 1)
        }
    }

    private class AdActionListener(private val model: HomeViewModel, private val dialog: AlertDialog) : AdManager.AdActionCallback {

        /**
         * Reports the reward under the label "1" before claiming it. onSecondaryReward does the
         * same with "2", while onOtherReward claims without reporting.
         */
        override fun onPrimaryReward() {
            EventReporter.reportReward("1", 1)
            // The same string serves as the request body and as the signature input, so both must
            // come from one value.
            val jsonBody = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonBody)
            // The signature is the MD5 of the JSON body followed by its length in characters. A
            // body of {} is signed as the MD5 of {}2.
            val sign = MD5Coder.encode(jsonBody + jsonBody.length)
            api.getNewUserReward(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer<RespDTO<NewUserGetPackageData>>())
                .subscribe(object : BaseObserver<RespDTO<NewUserGetPackageData>>() {
                    // Only a successful reply reaches here. It reloads user info through the view
                    // model, shows the amount from the response and cancels the dialog.
                    override fun onNext(t: RespDTO<NewUserGetPackageData>) {
                        model.loadUserInfo()
                        ToastUtil.showToast("成功领取新手红包${t.data.busData.amount}元")
                        dialog.cancel()
                    }
                })
        }

        /**
         * A failed ad shows the shared ad error message and leaves the dialog open for another
         * tap.
         */
        override fun onPrimaryError() {
            showAdError()
        }

        override fun onSecondaryReward() {
            EventReporter.reportReward("2", 1)
            val jsonBody = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonBody)
            val sign = MD5Coder.encode(jsonBody + jsonBody.length)
            api.getNewUserReward(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer<RespDTO<NewUserGetPackageData>>())
                .subscribe(object : BaseObserver<RespDTO<NewUserGetPackageData>>() {
                    override fun onNext(t: RespDTO<NewUserGetPackageData>) {
                        model.loadUserInfo()
                        ToastUtil.showToast("成功领取新手红包${t.data.busData.amount}元")
                        dialog.cancel()
                    }
                })
        }

        override fun onSecondaryError() {
            showAdError()
        }

        override fun onAdClick() {
            TODO("Not yet implemented")
        }

        override fun onAdClose() {
            TODO("Not yet implemented")
        }

        override fun onVideoComplete() {
            TODO("Not yet implemented")
        }

        override fun onSkippedVideo() {
            TODO("Not yet implemented")
        }

        override fun onOtherReward() {
            // Sends the same signed request as the primary and secondary reward paths.
            val jsonBody = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonBody)
            val sign = MD5Coder.encode(jsonBody + jsonBody.length)
            api.getNewUserReward(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer<RespDTO<NewUserGetPackageData>>())
                .subscribe(object : BaseObserver<RespDTO<NewUserGetPackageData>>() {
                    override fun onNext(t: RespDTO<NewUserGetPackageData>) {
                        model.loadUserInfo()
                        ToastUtil.showToast("成功领取新手红包${t.data.busData.amount}元")
                        dialog.cancel()
                    }
                })
        }

        override fun onAdShow() {

        }

    }

}
