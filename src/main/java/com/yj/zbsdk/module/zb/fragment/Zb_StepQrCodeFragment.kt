/*
 * Displays a QR code image loaded from the resource server and offers three actions: decode it and
 * open the result as a URI, save it to a file, or save it and then launch another app's launcher
 * screen. Each action first checks ZB_TaskStepAdapter.registerState and stops with a
 * register-first prompt when the value is "5". Network loading, decoding and saving run on a plain
 * background Thread. A WaitingDialog is shown beforehand and dismissed from runOnUiThread once the
 * work ends. The image address is computed once in qrContent and shared by the display and by all
 * three actions.
 */
package com.yj.zbsdk.module.zb.fragment

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.common.yj_zxing.decode.BitmapDecoder
import com.google.zxing.client.result.ResultParser
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskStepAdapter
import com.yj.zbsdk.base.BaseFragment
import com.yj.zbsdk.dialog.WaitingDialog
import com.yj.zbsdk.imageloader.core.ImageLoader
import com.yj.zbsdk.support.ImageFileUtil
import com.yj.zbsdk.util.LogUtil
import com.yj.zbsdk.util.ToastUtil2
import com.yj.zbsdk.view.roundedImageView.RoundedImageView

/**
 *
 * description:
 * <br></br>
 * 展示二维码图片，支持识别、保存以及保存后打开微信。
 *
 */
class Zb_StepQrCodeFragment : BaseFragment() {


    /**
     * Built by plain concatenation, so the stored argument is appended to ApiUrls.getResourceUrl()
     * with no separator added. It is computed once and reused by every action.
     */
    val qrContent: String by lazy {
        ApiUrls.getResourceUrl() + arguments!!.getString(ARG_PARAM1)
    }

    override fun isLazyLoadEnabled(): Boolean =
        true

    override fun getLayoutResId(): Int {
        return R.layout.zb_fragment_step_qrcode
    }

    override fun initData() {
        // The hint follows registerState as it is when initData runs; later changes to
        // registerState do not update it.
        requireView().findViewById<TextView>(R.id.item_tv_hint)!!.setVisibility(if (ZB_TaskStepAdapter.registerState == "5") View.VISIBLE else View.GONE)

        ImageLoader.getInstance().displayImage(qrContent, requireView().findViewById<RoundedImageView>(R.id.item_img_qrcode))
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.btn_recognition).setOnClickListener {


            if (ZB_TaskStepAdapter.registerState == "5") {
                ToastUtil2.show("请先报名！")
                return@setOnClickListener
            }


            // Shown on the UI thread before the worker starts, and dismissed inside the
            // runOnUiThread block in both outcomes.
            val toast = WaitingDialog(context)
                    .setMessage("识别中")
            toast.show()
            Thread {
                // Fetching and decoding stay off the main thread. A null result from BitmapDecoder
                // drives the not-recognised branch below.
                val bitmap = ImageFileUtil.loadBitmap(qrContent)
                val finalResult = BitmapDecoder(activity).decode(bitmap)
                // Views and activities may only be touched on the UI thread. If the fragment no
                // longer has an activity, activity?. skips this block.
                activity?.runOnUiThread {
                    if (finalResult == null) {
                        ToastUtil2.show("未识别！")
                    } else {
                        // ResultParser turns the raw ZXing result into a typed result whose
                        // toString gives the text, for example a URL.
                        val codeContent = ResultParser.parseResult(finalResult).toString()
                        // The decoded text is opened as a URI with ACTION_VIEW; when no app
                        // handles it, the text itself is shown instead.
                        val uri = Uri.parse(codeContent)
                        val it = Intent(Intent.ACTION_VIEW, uri)
                        try {
                            startActivity(it)
                        } catch (e: ActivityNotFoundException) {
                            ToastUtil2.show(codeContent)
                        }
                    }
                    toast.dismiss()
                }
            }.start()
        }
        // Applies the same register check as recognition, then saves the image and opens the other
        // app.
        requireView().findViewById<TextView>(R.id.btnWeScan).setOnClickListener {

            if (ZB_TaskStepAdapter.registerState == "5") {
                ToastUtil2.show("请先报名！")
                return@setOnClickListener
            }

            saveQrImageAndOpenWeChat(qrContent)

        }
        requireView().findViewById<TextView>(R.id.btnSaveQr).setOnClickListener(View.OnClickListener {
            if (ZB_TaskStepAdapter.registerState == "5") {
                ToastUtil2.show("请先报名！")
                return@OnClickListener
            }

            saveQrImage(qrContent)
        })
    }


    /**
     * 保存二维码图片
     * @param qrUrl 二维码图片地址
     */
    fun saveQrImage(qrUrl: String?) {

        // showDialog returns the dialog, so the worker thread can dismiss it once saving finishes.
        val toast = WaitingDialog(context)
                .setMessage("识别中").showDialog()

        Thread {
            LogUtil.e("saveImg--->", "$qrUrl<---")
            // The file name is the current time in milliseconds plus a fixed suffix, so saves made
            // in different milliseconds get different names; e.g. 123456 gives
            // "123456wechatQRcode".
            ImageFileUtil.saveBitmap(ImageFileUtil.loadBitmapFromUrl(qrUrl), System.currentTimeMillis().toString() + "wechatQRcode")
            activity?.runOnUiThread {
                toast.dismiss()
            }
        }.start()
    }


    /**
     * 保存二维码图片后打开微信
     * @param qrUrl 二维码图片地址
     */
    fun saveQrImageAndOpenWeChat(qrUrl: String?) {
        val toast = WaitingDialog(context)
                .setMessage("识别中").showDialog()


        Thread {
            LogUtil.e("saveImg--->", "$qrUrl<---")
            ImageFileUtil.saveBitmap(ImageFileUtil.loadBitmapFromUrl(qrUrl), System.currentTimeMillis().toString() + "wechatQRcode")

            activity?.runOnUiThread {
                toast.dismiss()

                // Called only after the save has returned and the dialog is closed, so the saved
                // image exists before the other app opens.
                openWeChat()
            }
        }.start()

    }

    fun openWeChat() {
        try {
            // 跳转到微信主页面上
            val intent = Intent(Intent.ACTION_MAIN)
            // The explicit component names the target package's launcher activity, so no chooser
            // appears. ACTION_MAIN with CATEGORY_LAUNCHER mirrors a launch from the home screen.
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // NEW_TASK starts the app in its own task rather than on top of this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtil2.show("检查到您手机没有安装微信，请安装后使用该功能")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PARAM1 = "param1"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         */
        @JvmStatic
        fun newInstance(param1: String): Zb_StepQrCodeFragment {
            val fragment = Zb_StepQrCodeFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            fragment.arguments = args
            return fragment
        }
    }
}
