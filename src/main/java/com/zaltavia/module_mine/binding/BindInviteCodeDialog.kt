/*
 * Shows a modal dialog where the user types an invite code and submits it to the server. The bind
 * button builds a JSON request, signs it and posts it through CommonService.uploadInviteCode with
 * the RxAdapter transformers. A successful reply shows a toast, closes the dialog and makes the
 * passed MineViewModel reload the user base info. The close icon and a touch outside only cancel
 * the dialog. Each call builds a fresh service, view and dialog, so nothing is shared between
 * calls.
 */
package com.zaltavia.module_mine.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.InviteCodeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Description: 绑定邀请码提示弹窗类
 */
object BindInviteCodeDialog {
    fun show(context: Context, mViewModel: MineViewModel) {
        val mService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        // Declared outside the click listener, so each tap overwrites the same captured variable
        // with the current text.
        var inviteCode: String? = null
        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog = builder.create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_invitation_code_zb, null)
        val mEtInvitationCode = view.findViewById<EditText>(R.id.et_invitation_code)
        val mTvBinding = view.findViewById<TextView>(R.id.tv_binding)
        val mIvClose = view.findViewById<ImageView>(R.id.iv_close)




        /**
         * 关闭弹窗
         */
        mIvClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.cancel()
            }
        })


        /**
         * 绑定邀请码
         */
        mTvBinding.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                inviteCode = mEtInvitationCode.text.toString()
                // Only a fully empty field is rejected here; text made only of spaces passes and
                // is sent unchanged.
                if (inviteCode.isNullOrEmpty().not()) {
                    val json = RetrofitManager.getInstance().getParams(UploadInviteCodeReq(inviteCode!!))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
                    // The signature is computed over the JSON string with its character count
                    // appended, e.g. a body "{}" is signed over "{}2".
                    val sign = MD5Coder.encode(json + json.length)
                    mService.uploadInviteCode(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<Any>() {
                                override fun onNext(t: Any) {
                                    // The reply's fields are never read, so any onNext counts as a
                                    // successful bind; failures are left to BaseObserver.
                                    handleResponse(t as RespDTO<InviteCodeData>)
                                }

                                fun handleResponse(t: RespDTO<InviteCodeData>) {
                                    ToastUtil.showToast("绑定邀请码成功")
                                    dialog.cancel()
                                    // Reloading here means the caller's user data is fetched again
                                    // only after a bind the server accepted.
                                    mViewModel.loadUserBaseInfo()
                                }
                            })
                } else {
                    ToastUtil.showToast("邀请码不能为空")
                }
            }
        })



        dialog.setCanceledOnTouchOutside(true)
        dialog.setView(view)
        val window = dialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }


}
