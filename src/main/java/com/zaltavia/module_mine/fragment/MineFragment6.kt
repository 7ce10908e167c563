/*
 * Shows the user's profile screen: a daily joke, profile details, settings entries, a WEIXIN login
 * button and an update check. initData runs first to fill the joke and show or hide the publish
 * icon from shared preferences, and initListeners wires every entry to a route or a request.
 * Results reach the screen only through the view model's userBaseInfo and updateVersion LiveData,
 * which observeData binds. Becoming visible, a 3003 event or a bind without reload all refresh
 * user info, and the observer then decides whether the login button or the info block is shown.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.text.format.Time
import android.view.View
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
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.JokeData
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.file.AssetUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog
import kotlinx.android.synthetic.main.fragment_mine6.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的
 */
class MineFragment6 : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): MineFragment6 = MineFragment6()
    }

    /**
     * The day key and the cached joke both live in the default preferences file, so the logout
     * handler, which clears only the login file, leaves them in place.
     */
    override fun initData() {
        // Time.month is zero-based, which is why one is added below: month 0 with monthDay 5 gives
        // "…年1月5日".
        val t = Time()
        t.setToNow()
        // a new joke is picked once per day and cached
        val day = "${t.year}年${t.month + 1}月${t.monthDay}日"
        // The elvis turns a null stored day into an empty string, which never equals a built day
        // key and so forces a new joke.
        val localDay = SPUtils.getInstance().get("key_sentence_day", "") ?: ""
        val localJoke = SPUtils.getInstance().get("key_sentence_joke", "")
        // On a new day the day key is saved first and loadRandomJoke then saves the joke. On the
        // same day with an empty cached joke, a joke is drawn again but the day is left as it is.
        if (day != localDay) {
            SPUtils.getInstance().put("key_sentence_day", day)
            loadRandomJoke()
        } else {
            if (localJoke.isEmpty()) {
                loadRandomJoke()
            } else {
                tv_joke.text = localJoke
            }
        }
        // Only a stored value of exactly 1 shows the publish icon; the default 0 or any other
        // number hides it.
        val navigationConfig = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        if (navigationConfig == 1){
            iv_fabu.visibility = View.VISIBLE
        }else{
            iv_fabu.visibility = View.GONE
        }
    }

    override fun initListeners() {
        ll_about.setOnClickListener { }

        ll_suggestion.setOnClickListener { RouterUtils.navigate("/moduleMine/SuggestionActivity") }

        ll_contact.setOnClickListener { ActionRouter.openQq() }

        // The check only starts a request; the dialog or the toast comes from the updateVersion
        // observer in observeData.
        ll_update.setOnClickListener { viewModel?.loadUpdateVersion() }

        ll_privacy.setOnClickListener {
            ARouter.getInstance()
                .build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.app.example/privacyPolicy")
                .navigation()
        }

        ll_user_agreement.setOnClickListener {
            ARouter.getInstance()
                .build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.app.example/userAgreement")
                .navigation()
        }

        ll_unsubscribe.setOnClickListener {
            RouterUtils.navigate("/moduleMine/LogoutActivity")
        }

        ll_logout.setOnClickListener {
            // Wipes every key in the login preferences file before routing to the login screen.
            val sp = SPUtils.getInstance("login_data_file")
            sp.clear()
            RouterUtils.navigate("/moduleLogin/main1")
        }

        iv_fabu.setOnClickListener {
            ActionRouter.openQq()
        }

        tv_login.setOnClickListener {
            // Nothing is sent unless authorization completes; cancel, error and start are no-ops.
            ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                override fun onComplete(
                    platform: SHARE_MEDIA?,
                    action: Int,
                    data: Map<String, String>
                ) {
                    val openid = data["openid"]
                    val nickname = data["name"]
                    val headimgurl = data["profile_image_url"]
                    val gender = data["gender"]
                    // Any value other than exactly "男", including a missing key or null, maps to
                    // 2.
                    val sex = if (gender == "男") 1 else 2
                    val unionid = data["unionid"]
                    val req = BindWechatCodeReq(
                        openid = openid,
                        nickname = nickname,
                        headimgurl = headimgurl,
                        sex = sex,
                        union_id = unionid
                    )
                    // The serialized string is built once and used for both the body and the sign,
                    // so the two always describe the same bytes.
                    val content = RetrofitManager.getInstance().getParams(req)
                    val body =
                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    // request signature: MD5 of the body followed by its length
                    val sign = MD5Coder.encode(content + content.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .bindWxCode(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                // When reload is set, the stored token is emptied, another screen
                                // is opened and the host activity is finished. Otherwise user info
                                // is fetched again, and the observer switches the view to the
                                // bound state.
                                if (t.data.busData.reload) {
                                    TokenManager.saveToken("")
                                    RouterUtils.navigate("/zaltavia/LucencyActivity")
                                    requireActivity().finish()
                                } else {
                                    viewModel.loadUserBaseInfo()
                                }
                            }
                        })
                }

                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

                }

                override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {

                }

                override fun onStart(platform: SHARE_MEDIA?) {

                }

            })
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine6

    override fun createViewModelFactory(): ViewModelProvider.Factory =
        MineModelFactory.create(requireActivity().application)!!

    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        // An empty openid marks an unbound account: the info block is hidden and the login button
        // shown, and otherwise the reverse.
        viewModel?.userBaseInfo?.observe(this, Observer<UserBaseInfoRsp.BusData> {
            Glide.with(img_head).load(it.headimgurl).into(img_head)
            tv_name.text = it.nickname
            tv_id.text = "ID：${it.id}"
            if (it.openid.isEmpty()) {
                ll_info.visibility = View.GONE
                tv_login.visibility = View.VISIBLE
            } else {
                ll_info.visibility = View.VISIBLE
                tv_login.visibility = View.GONE

            }
        })
        viewModel?.updateVersion?.observe(this, Observer<UpdateVersionData.BusData> {
            // Only a strictly higher remote version number opens the dialog. For example, 12
            // against an installed 11 shows it, while 11 against 11 shows the up-to-date toast.
            // The apk path is appended to a fixed host.
            if (it.version_number > AppInfoUtils.getVersionCode()) {
                UpdateDialog.show(
                    requireActivity(),
                    "发现新版本",
                    it.version,
                    it.version_number,
                    it.content,
                    "https://upload.app.example/" + it.apk_url,
                    it.update_type
                )
            } else {
                ToastUtil.showToast("已是最新版本")
            }
        })
    }

    override fun onLazyLoad() {
    }

    override fun onVisibilityChanged(visible: Boolean?) {
        super.onVisibilityChanged(visible)
        // Reloads on every visibility change, whatever the value of visible, so returning from
        // other screens shows fresh profile data.
        viewModel?.loadUserBaseInfo()
    }

    /**
     * Delivered on the main thread by EventBus; only code 3003 triggers a reload, and all other
     * codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            3003 -> viewModel?.loadUserBaseInfo()
        }
    }

    /**
     * Parses the bundled asset on each call, takes a random index from 0 until the list size,
     * shows that entry and caches its text, so later starts on the same day reuse it without
     * parsing again.
     */
    private fun loadRandomJoke() {
        val json = AssetUtils.getJson("mine_joke.json")
        val data = GsonUtil.GsonToBean(json, JokeData::class.java)
        val joke = data.joke
        val text = joke[(0 until joke.size).random()].text
        tv_joke.text = text
        SPUtils.getInstance().put("key_sentence_joke", text)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLoadingLayoutId(): Int = 0
}
