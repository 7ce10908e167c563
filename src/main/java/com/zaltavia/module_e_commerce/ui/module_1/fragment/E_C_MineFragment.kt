/*
 * Builds the "mine" screen of the e-commerce module, filling the user header from the view model's
 * userBusData LiveData and routing button taps to other screens. observeViewModel registers the
 * observer once; each onVisibleChanged call then asks the view model to load user info, and the
 * result reaches the observer. Tapping the login text starts WeChat authorization, sends the
 * returned profile in a signed bind request, and then either resets the session and leaves this
 * activity or reloads user info. A stored preference decides whether the publish icon is shown.
 */
package com.zaltavia.module_e_commerce.ui.module_1.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_HomeAdapter
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.MyButton
import com.zaltavia.view.roundedImageView.RoundedImageView
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The overrides below supply the layout, the view model class and the factory used to build the
 * view model.
 */
class E_C_MineFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): E_C_MineFragment {
            return E_C_MineFragment()
        }
    }

    val adapter = E_C_HomeAdapter(arrayListOf())

    override fun isLazyLoad(): Boolean {
        return false
    }


    override fun updatePublishVisibility() {
        // Only the stored value 1 shows the publish icon; a missing key falls back to 0, so the
        // icon is hidden.
        val publishVisibility = SPUtils.getInstance().get("key_config_navigation_mine_publish",0)
        if(publishVisibility == 1){
            requireView().findViewById<ImageView>(R.id.iv_fabu).visibility = View.VISIBLE
        }else{
            requireView().findViewById<ImageView>(R.id.iv_fabu).visibility = View.GONE
        }
    }

    /**
     * Every handler looks its view up through requireView(), so this must run after the view
     * exists, or it throws IllegalStateException.
     */
    override fun bindClickListeners() {
        requireView().findViewById<MyButton>(R.id.btn_withdraw).setOnClickListener {
            RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
        }
        requireView().findViewById<TextView>(R.id.btn_order).setOnClickListener {
            RouterUtils.navigateTo("/moduleCoreE_Commerce/E_CommerceMyOrderActivity")

        }
        requireView().findViewById<TextView>(R.id.btn_collect).setOnClickListener {
            RouterUtils.navigateTo("/moduleCoreE_Commerce/E_CommerceMyCoolectActivity")

        }
        requireView().findViewById<TextView>(R.id.btn_about_us).setOnClickListener {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                    .withString("url", "http://user.app.example/au").navigation()
        }
        requireView().findViewById<TextView>(R.id.btn_ysxieyi).setOnClickListener {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                    .withString("url", "http://user.app.example/privacyPolicy").navigation()
        }
        requireView().findViewById<TextView>(R.id.btn_yhxy).setOnClickListener {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                    .withString("url", "http://user.app.example/userAgreement").navigation()
        }
        requireView().findViewById<TextView>(R.id.btn_write_off).setOnClickListener {
            RouterUtils.navigateTo("/moduleMine/LogoutActivity")
        }
        requireView().findViewById<TextView>(R.id.btn_feedback).setOnClickListener {
            RouterUtils.navigateTo("/moduleMine/SuggestionActivity")
        }
        requireView().findViewById<TextView>(R.id.btn_contact_us).setOnClickListener {
            ActionRouter.openQq()
        }
        requireView().findViewById<TextView>(R.id.btn_updata).setOnClickListener {
        }
        requireView().findViewById<ImageView>(R.id.iv_fabu).setOnClickListener {
            ActionRouter.openQq()
        }
        // WeChat authorization, then bind the returned account to the current user
        requireView().findViewById<TextView>(R.id.tv_login).setOnClickListener {
            // Only onComplete acts; a start, error or cancel leaves the screen unchanged.
            ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                override fun onStart(media: SHARE_MEDIA?) {
                }

                override fun onComplete(media: SHARE_MEDIA?, action: Int, data: Map<String, String>) {
                    // Keys missing from the result map come through as null and are passed into
                    // the request as they are.
                    val openid = data["openid"]
                    val nickname = data["name"]
                    val headimgurl = data["profile_image_url"]
                    val gender = data["gender"]
                    // Only an exact match with the fixed gender string gives 1; any other value,
                    // including a missing one, gives 2.
                    val sex = if (gender == "男") 1 else 2
                    val unionid = data["unionid"]
                    // The same jsonStr feeds both the request body and the signature, so the
                    // signature covers exactly the text that is sent.
                    val jsonStr = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid, nickname, headimgurl, sex, unionid))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonStr)
                    // Request signature: MD5 of the JSON body followed by its length
                    val sign = MD5Coder.encode(jsonStr + jsonStr.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .bindWxCode(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                // When reload is set, the token is overwritten and the host
                                // activity is finished after routing away, so Back cannot return
                                // to this screen. Otherwise loadUserInfo refreshes userBusData,
                                // and the observer then swaps the login text for the info block
                                // once openid is filled.
                                if (t.data.busData.reload) {
                                    TokenManager.saveToken("")
                                    RouterUtils.navigateTo("/zaltavia/LucencyActivity")
                                    requireActivity().finish()
                                } else {
                                    viewModel.loadUserInfo()
                                }
                            }
                        })
                }

                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                }

                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                }

            })
        }
        requireView().findViewById<TextView>(R.id.tv_logout).setOnClickListener {
            // This wipes every entry in the "login_data_file" preferences before routing to login;
            // unlike the reload path, the current activity stays open.
            SPUtils.getInstance("login_data_file").clear()
            RouterUtils.navigateTo("/moduleLogin/main1")
        }
    }

    override fun getMenuResId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.e_commerce_fragment_mine
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory into a NullPointerException at view model creation.
        return HomeModelFactory.create(requireActivity().application)!!
    }

    override fun observeViewModel() {
        // Each emission rewrites the avatar, the nickname and the ID label. The ID label is the
        // fixed prefix followed by data.id, so an id of 7 shows as "ID：7".
        viewModel?.userBusData?.observe(this, Observer { data ->
            Glide.with(requireView().findViewById<RoundedImageView>(R.id.img_head)).load(data.headimgurl).into(requireView().findViewById<RoundedImageView>(R.id.img_head))
            requireView().findViewById<TextView>(R.id.tv_name).text = data.nickname
            requireView().findViewById<TextView>(R.id.tv_id).text = "ID："+data.id
            // An empty openid means no WeChat account is bound, so the info block is hidden and
            // the login text is shown; any non-empty openid reverses both.
            if(data.openid.isEmpty()){
                requireView().findViewById<LinearLayout>(R.id.ll_info).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_login).visibility = View.VISIBLE
            }else{
                requireView().findViewById<LinearLayout>(R.id.ll_info).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_login).visibility = View.GONE
            }

        })
    }

    override fun onVisibleChanged(visible: Boolean?) {
        super.onVisibleChanged(visible)
        // The visible flag is not checked, so user info is reloaded both when the fragment is
        // shown and when it is hidden.
        viewModel?.loadUserInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
