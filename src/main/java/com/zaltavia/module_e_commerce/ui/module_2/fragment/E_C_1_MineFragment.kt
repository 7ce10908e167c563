/*
 * Shows the account screen: it reads a stored flag to decide whether the publish icon appears,
 * wires every menu entry to a shared listener object, and renders the user profile held by
 * HomeViewModel. Profile data flows one way: loadUserInfo on the view model pushes a value into
 * userBusData, the observer casts it, and handleUserInfo fills the header views. The login entry
 * runs a WEIXIN authorization through ShareHelper and posts the returned profile to bindWxCode
 * with an MD5 signature. It then either restarts at the LucencyActivity route or asks the view
 * model to reload the profile. Every view lookup goes through requireView, which throws until the
 * fragment's view exists, so these setup methods rely on running after view creation.
 */
package com.zaltavia.module_e_commerce.ui.module_2.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody

class E_C_1_MineFragment : com.zaltavia.frame.common.mvvm.BaseMvvmFragment<androidx.databinding.ViewDataBinding, com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel>(){
    override fun getLayoutId(): Int {
        return R.layout.e_commerce_1_fragment_mine
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java


    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // Throws NullPointerException when HomeModelFactory.create yields null, so the base class
        // never receives a null factory.
        return HomeModelFactory.create(requireActivity().application) ?: throw NullPointerException()
    }

    override fun getStatusViewId(): Int {
        return 0
    }

    override fun initView() {
        // SPUtils returns the default 0 when the key was never written, which hides the publish
        // icon; only the exact value 1 shows it, and any other value such as 2 hides it too.
        var minePublish = SPUtils.getInstance().get("key_config_navigation_mine_publish",0)
        if(minePublish == 1){
            requireView().findViewById<ImageView>(R.id.iv_fabu).visibility=View.VISIBLE
        }else{
            requireView().findViewById<ImageView>(R.id.iv_fabu).visibility=View.GONE
        }
    }

    override fun initListener() {
        // Each entry gets a shared Kotlin object as its listener, and none of those objects holds
        // state, so one instance can serve every registration. btn_write_off opens the
        // LogoutActivity page, while tv_logout further down clears the stored login data directly.
        requireView().findViewById<TextView>(R.id.btn_withdraw).setOnClickListener(WithdrawClickListener)
        requireView().findViewById<TextView>(R.id.btn_order).setOnClickListener(OrderClickListener)
        requireView().findViewById<TextView>(R.id.btn_collect).setOnClickListener(CollectClickListener)
        requireView().findViewById<TextView>(R.id.btn_about_us).setOnClickListener(AboutUsClickListener)
        requireView().findViewById<TextView>(R.id.btn_ysxieyi).setOnClickListener(PrivacyClickListener)
        requireView().findViewById<TextView>(R.id.btn_yhxy).setOnClickListener(UserAgreementClickListener)
        requireView().findViewById<TextView>(R.id.btn_write_off).setOnClickListener(LogoutPageClickListener)
        requireView().findViewById<TextView>(R.id.btn_feedback).setOnClickListener(FeedbackClickListener)
        requireView().findViewById<TextView>(R.id.btn_contact_us).setOnClickListener(ContactUsClickListener)
        requireView().findViewById<TextView>(R.id.btn_updata).setOnClickListener(UpdataClickListener)


        requireView().findViewById<ImageView>(R.id.iv_fabu).setOnClickListener(PublishClickListener)
        // Login is the only listener built inline, because its callbacks need requireActivity and
        // this fragment's viewModel.
        requireView().findViewById<TextView>(R.id.tv_login).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                ShareHelper.authorize(requireActivity(),
                        SHARE_MEDIA.WEIXIN,
                        object : UMAuthListener{
                            override fun onComplete(share_media: SHARE_MEDIA?, i: Int, data: Map<String, String>) {
                                // Profile fields are read from the authorization result map by
                                // key; an absent key yields null, and that null is passed on into
                                // BindWechatCodeReq.
                                var openId = data.get("openid")
                                var name = data.get("name")
                                var headimgurl = data.get("profile_image_url")
                                // sex becomes 1 only when the gender value equals the literal on
                                // this line; any other value, or a missing gender key, gives 2.
                                var sex =if(data.get("gender") == "男") 1 else 2
                                var unionid = data.get("unionid")
                                // getParams turns the request into one body string that is both
                                // sent as JSON and hashed, so the body and its signature always
                                // come from the same text. For a body of {"a":1}, whose length is
                                // 7, the hashed text is {"a":1}7.
                                val params = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openId,name,headimgurl,sex,unionid))
                                val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                // request signature: MD5 of the body followed by its length
                                val md5Params = MD5Coder.encode(params + params.length)
                                RetrofitManager.getInstance().getmRetrofit()
                                        .create(CommonService::class.java)
                                        .bindWxCode(md5Params, requestBody)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                // When the server reports reload, the saved token is
                                                // overwritten, the LucencyActivity route opens and
                                                // this activity finishes, so the user starts over
                                                // from that route.
                                                if(t.data.busData.reload){
                                                    TokenManager.saveToken("")
                                                    RouterUtils.navigateTo("/zaltavia/LucencyActivity")
                                                    requireActivity().finish()
                                                }else{
                                                    // Otherwise the profile is fetched again, so that
                                                    // handleUserInfo can swap the login button for the
                                                    // info block once openid is filled.
                                                    viewModel.loadUserInfo()
                                                }
                                            }
                                        })
                            }

                            override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {

                            }

                            override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {

                            }

                            override fun onStart(share_media: SHARE_MEDIA?) {

                            }
                        })
            }
        })
        requireView().findViewById<TextView>(R.id.tv_logout).setOnClickListener(LogoutClickListener)
    }

    override fun initObserver() {
        // The observer is bound to this fragment's lifecycle. Every value is cast to
        // UserBaseInfoRsp.BusData, so userBusData must only carry that type, or the cast throws
        // ClassCastException.
        viewModel?.userBusData?.observe(this, object : androidx.lifecycle.Observer<Any> {
            override fun onChanged(t: Any?) {
                val data = t as UserBaseInfoRsp.BusData
                handleUserInfo(data)
            }


        })

    }

    /**
     * Fills the avatar, nickname and ID on every emission; Glide.with(view) ties the image load to
     * that view.
     */
    fun handleUserInfo(data :UserBaseInfoRsp.BusData){
        var view_headimg = requireView().findViewById<CircleImageView>(R.id.img_head)
        Glide.with(view_headimg).load(data.headimgurl).into(view_headimg)

        var view_name = requireView().findViewById<TextView>(R.id.tv_name)
        view_name.setText(data.nickname)

        var view_id = requireView().findViewById<TextView>(R.id.tv_id)
        // For an id of 42, the label reads ID：42.
        view_id.setText("ID："+data.id)

        // An empty openid means no WEIXIN account is bound yet, so the info block is hidden and
        // the login button shown. A non-empty openid reverses both, leaving exactly one of the two
        // visible after every update.
        if(data.openid.length ==0){
            var view_info = requireView().findViewById<LinearLayout>(R.id.ll_info)
            view_info.visibility =View.GONE
            var view_login_info = requireView().findViewById<TextView>(R.id.tv_login)
            view_login_info.visibility = View.VISIBLE
        }else{
            var view_info = requireView().findViewById<LinearLayout>(R.id.ll_info)
            view_info.visibility =View.VISIBLE
            var view_login_info = requireView().findViewById<TextView>(R.id.tv_login)
            view_login_info.visibility = View.GONE
        }

    }


    /**
     * Reloads the profile on every visibility change, including when the fragment becomes hidden,
     * because the argument is not checked; the result arrives through the observer set up in
     * initObserver.
     */
    override fun onVisibleChanged(visible: Boolean?) {
        super.onVisibleChanged(visible)
        viewModel?.loadUserInfo()
    }

    override fun initData() {


    }
    companion object{
        /**
         * JvmStatic lets Java callers write E_C_1_MineFragment.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(): E_C_1_MineFragment {
            return E_C_1_MineFragment()
        }
    }
}
