/*
 * Shows a full-screen new-user package dialog with a background image loaded from a URL, and
 * claims the package from the server along two paths. Tapping the image shows a loading spinner
 * and runs showAd, which loads an ad through AdManager; the signed receiveNewUserPackage request
 * is sent when any ad variant opens or when loading fails. Tapping close cancels the dialog and
 * sends the same request straight away. Every successful reply posts EventMessage 6002 on
 * EventBus, toasts the amount, stores the claim time under "key_receive_package" and opens the
 * withdraw route. The Retrofit service is created once, on first use of the object, and shared by
 * all requests.
 */
package com.zaltavia.core.main.dialog

import android.app.ActionBar
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.zaltavia.core.main.R
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.NewUserGetPackageData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.extensions.AdExtensions
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

object NewUserPackageDialog {
    /**
     * Created when the object is first accessed, so RetrofitManager must be ready before
     * showNewUserDialog is first called.
     */
    private val service = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    @JvmStatic
    fun showNewUserDialog(context: Context,imgUrl: String) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle)
            .create()

        val root = LayoutInflater.from(context).inflate(R.layout.dialog_newer_package, null)
        val iv_bg: ImageView = root.findViewById<ImageView>(R.id.iv_bg)!!
        val iv_close: ImageView = root.findViewById<ImageView>(R.id.iv_close)!!
        Glide.with(iv_bg).load(imgUrl).into(iv_bg)
        iv_bg.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The spinner is cancelled only by onAdNone, onAdFailed and the four close
                // callbacks, not by the open callbacks or the claim reply.
                LoadingDialog.show(context)
                showAd(dialog)
            }

        })

        iv_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog is cancelled before the request, so a failed claim leaves no dialog;
                // only onNext is overridden, so errors go to BaseObserver's own handling.
                dialog.cancel()
                val params = RetrofitManager.getInstance().getParams(null)
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                // The signature is the MD5 of the params string with its length appended as
                // decimal text; for example, params "{}" of length 2 is hashed as "{}2".
                val sign = MD5Coder.encode(params + params.length)
                service.receiveNewUserPackage(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<NewUserGetPackageData>>() {
                        override fun onNext(resp: RespDTO<NewUserGetPackageData>) {
                            EventBus.getDefault().post(EventMessage<Any>(6002))
                            ToastUtil.showToast("成功领取新手红包${resp.data.busData.amount}元")
                            // Stores the current epoch milliseconds as a Long, marking when the
                            // package was received.
                            SPUtils.getInstance().put("key_receive_package",System.currentTimeMillis())
                            RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
                        }
                    })
            }
        })
        // Outside touches are ignored but the back key still cancels, and cancelling that way
        // sends no claim.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        dialog.setView(root)
        // Unlike the other dialogs, both width and height fill the screen.
        dialog.window?.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)
        dialog.show()
    }

    /**
     * The AdManager is built on the current activity from ActivityManager, not on the dialog's
     * context, and lives only as long as its callbacks hold it.
     */
    private fun showAd(dialog: AlertDialog) {
        val adManager = AdManager(ActivityManager.getInstance().currentActivity())
        adManager.setLoadCallback(object :AdManager.AdLoadCallback2{
            override fun onLoad(ad_id: String?) {
                // A null ad id throws a NullPointerException instead of being reported.
                EventReporter.reportAdLoad(ad_id?:throw NullPointerException(),1)
            }
        })
        adManager.setActionCallback(object :AdManager.AdActionCallback{
            // With no ad only the spinner closes; the dialog stays open and nothing is claimed.
            override fun onAdNone() {
                LoadingDialog.cancel()
            }

            override fun onAdOpen() {
                // Each variant reports its own slot: onAdOpen sends "1", onAdOpenB "2", onAdOpenC
                // "3" and onAdOpenD "4".
                EventReporter.reportAdShow("1",1)
                // The claim is sent as soon as the ad opens, before it is watched or closed.
                val params = RetrofitManager.getInstance().getParams(null)
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                service.receiveNewUserPackage(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<NewUserGetPackageData>>() {
                        override fun onNext(resp: RespDTO<NewUserGetPackageData>) {
                            EventBus.getDefault().post(EventMessage<Any>(6002))
                            ToastUtil.showToast("成功领取新手红包${resp.data.busData.amount}元")
                            // The dialog is cancelled only on a successful reply; if the claim
                            // fails it stays open.
                            dialog.cancel()
                            SPUtils.getInstance().put("key_receive_package",System.currentTimeMillis())
                            RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
                        }
                    })
            }

            // The claim was already sent in onAdOpen, so closing only hides the spinner and calls
            // AdExtensions.onAdClosed.
            override fun onAdCloseA() {
                LoadingDialog.cancel()
                AdExtensions.onAdClosed()
            }

            // Same claim as onAdOpen, reported as slot "2".
            override fun onAdOpenB() {
                EventReporter.reportAdShow("2",1)
                val params = RetrofitManager.getInstance().getParams(null)
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                service.receiveNewUserPackage(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<NewUserGetPackageData>>() {
                        override fun onNext(resp: RespDTO<NewUserGetPackageData>) {
                            EventBus.getDefault().post(EventMessage<Any>(6002))
                            ToastUtil.showToast("成功领取新手红包${resp.data.busData.amount}元")

                            dialog.cancel()
                            SPUtils.getInstance().put("key_receive_package",System.currentTimeMillis())
                            RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
                        }
                    })
            }

            override fun onAdCloseB() {
                LoadingDialog.cancel()
                AdExtensions.onAdClosed()
            }

            // Same claim as onAdOpen, reported as slot "3".
            override fun onAdOpenC() {
                EventReporter.reportAdShow("3",1)
                val params = RetrofitManager.getInstance().getParams(null)
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                service.receiveNewUserPackage(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<NewUserGetPackageData>>() {
                        override fun onNext(resp: RespDTO<NewUserGetPackageData>) {
                            EventBus.getDefault().post(EventMessage<Any>(6002))
                            ToastUtil.showToast("成功领取新手红包${resp.data.busData.amount}元")

                            dialog.cancel()
                            SPUtils.getInstance().put("key_receive_package",System.currentTimeMillis())
                            RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
                        }
                    })

            }

            override fun onAdCloseC() {
                LoadingDialog.cancel()
                AdExtensions.onAdClosed()
            }

            // Same claim as onAdOpen, reported as slot "4".
            override fun onAdOpenD() {
                EventReporter.reportAdShow("4",1)
                val params = RetrofitManager.getInstance().getParams(null)
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                service.receiveNewUserPackage(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<NewUserGetPackageData>>() {
                        override fun onNext(resp: RespDTO<NewUserGetPackageData>) {
                            EventBus.getDefault().post(EventMessage<Any>(6002))
                            ToastUtil.showToast("成功领取新手红包${resp.data.busData.amount}元")
                            dialog.cancel()
                            SPUtils.getInstance().put("key_receive_package",System.currentTimeMillis())
                            RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
                        }
                    })
            }

            override fun onAdCloseD() {
                LoadingDialog.cancel()
                AdExtensions.onAdClosed()
            }

            // A failed load still claims the package, so the reward does not depend on the ad
            // being shown.
            override fun onAdFailed() {
                LoadingDialog.cancel()
                val params = RetrofitManager.getInstance().getParams(null)
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                service.receiveNewUserPackage(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<NewUserGetPackageData>>() {
                        override fun onNext(resp: RespDTO<NewUserGetPackageData>) {
                            EventBus.getDefault().post(EventMessage<Any>(6002))
                            ToastUtil.showToast("成功领取新手红包${resp.data.busData.amount}元")
                            dialog.cancel()
                            SPUtils.getInstance().put("key_receive_package",System.currentTimeMillis())
                            RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
                        }
                    })
            }

        })
        // Both callbacks are set above, so they are in place for whatever result loading reports.
        adManager.loadAd()
    }

    interface NewUserCallback{
        fun onComplete();
    }
}
