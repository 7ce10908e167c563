/*
 * Shows a two-page pager whose second page opens only after a loginZb result with a non-zero
 * employer id, or through an incoming 3004 event. onVisible reloads the user base info. Each
 * result rebinds tab_2's click, and the first result also applies the saved tab preference. When
 * union_id is empty, a WeChat authorization through ShareHelper and a signed bindWxCode request
 * run before loginZb. The loginZb observer stores the tokens and then either switches to page 1 or
 * shows the phone binding dialog. The tabPosition field and the view model's LiveData carry the
 * state between these steps.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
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
import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.config.ZbSdkInitializer
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.binding.BindingPhoneDialog
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.module_share.utils.AndroidIdHelper
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.NoScrollViewPager
import kotlinx.android.synthetic.main.fragment_mine_zb.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Views from fragment_mine_zb are reached through Kotlin synthetic properties, so they can be used
 * only while this fragment's view exists.
 */
class MineZbFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    // Number of user info updates handled; the saved tab is applied only on the first one
    var tabPosition = 0
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        // Page order matters: index 0 is MineZbUserFragment and index 1 is MineZbStoreFragment.
        // Every setCurrentItem call, the header styling and the saved-tab mapping (1 to page 0, 2
        // to page 1) depend on it.
        val fragments: MutableList<Fragment> =
            java.util.ArrayList()
        fragments.add(MineZbUserFragment.newInstance())
        fragments.add(MineZbStoreFragment.newInstance())
        // With two pages, a limit equal to the page count keeps the hidden page attached, so
        // switching tabs recreates neither child's view.
        viewpager.offscreenPageLimit = fragments.size
        // childFragmentManager is used because the pages are nested inside this fragment.
        val adapter = MyFrageStatePagerAdapter(childFragmentManager, fragments)
        viewpager.adapter = adapter
    }


    override fun initListener() {
        // Indexed by pager position, so it must list the headers in the same order as the
        // fragments list; a third page without a third header would throw at tvViews[position].
        val tvViews = arrayOf(tvTab1, tvTab2)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Runs for swipes and for each setCurrentItem call in this file that changes the item,
            // so jumps made in code restyle the headers too.
            override fun onPageSelected(position: Int) {
                // Every header loses fake bold before the selected one gains it, so exactly one
                // header is bold after each selection.
                for (i in tvViews.indices) {
                    setTextFakeBold(tvViews[i], false)
                }
                setTextFakeBold(tvViews[position], true)
                tvTab1.setBackgroundResource(R.drawable.mine_zb_bg_tag_left)
                tvTab1.setTextColor(Color.parseColor("#ffffff"))

                tvTab2.setBackgroundResource(R.drawable.mine_zb_bg_tag_right1)
                tvTab2.setTextColor(Color.parseColor("#000000"))

                // At position 0, tvTab1 gets the highlighted left background with white text,
                // tvTab2 the plain right background with black text, and iv_tag2_icon is shown.
                // Any other position swaps the two looks and hides the icon.
                if (position == 0) {
                    tvTab1.setBackgroundResource(R.drawable.mine_zb_bg_tag_left)
                    tvTab1.setTextColor(Color.parseColor("#ffffff"))

                    tvTab2.setBackgroundResource(R.drawable.mine_zb_bg_tag_right1)
                    tvTab2.setTextColor(Color.parseColor("#000000"))

                    iv_tag2_icon.visibility = View.VISIBLE

                } else {
                    tvTab1.setBackgroundResource(R.drawable.mine_zb_bg_tag_left1)
                    tvTab1.setTextColor(Color.parseColor("#000000"))

                    tvTab2.setBackgroundResource(R.drawable.mine_zb_bg_tag_right)
                    tvTab2.setTextColor(Color.parseColor("#ffffff"))

                    iv_tag2_icon.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Only the first tab gets a fixed listener here. tab_2's listener is assigned in
        // observeData because it needs the latest user info.
        tab_1.setOnClickListener {
            viewpager.setCurrentItem(0, true)
        }

    }

    override fun getLayoutId() = R.layout.fragment_mine_zb
    /**
     * The elvis throw turns a null factory into an immediate NullPointerException instead of
     * passing null on.
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.create(requireActivity().application)
            ?: throw NullPointerException()

    }

    override fun getViewModelClass() = MineViewModel::class.java

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        // Uses the fragment as lifecycle owner. The loads started by this file come from onVisible
        // and from the successful bind callbacks.
        viewModel?.userBaseInfo?.observe(this, object : Observer<UserBaseInfoRsp.BusData> {
            override fun onChanged(o: UserBaseInfoRsp.BusData) {
                // Copied into locals so the listeners built below capture this update's values. A
                // later update replaces tab_2's listener with one holding newer values.
                val id = o.id
                val nickname = o.nickname
                val openid = o.openid
                val headimgurl = o.headimgurl
                // Limits the saved-tab logic to one run per fragment instance. The first update
                // raises tabPosition to 1, so the reload started by a successful bind skips this
                // block.
                if (tabPosition == 0) {
                    tabPosition++
                    val position: Int? =
                        SPUtils.getInstance().get("key_zb_tab_position", 1)

                    // The stored value defaults to 1 when nothing is saved. A value of 1 opens
                    // page 0; a value of 2 starts the login path, and page 1 appears only if
                    // loginZb then reports a non-zero employer id; any other value leaves the
                    // pager as it is.
                    if (position != null && position == 1) {
                        viewpager.setCurrentItem(0, true)
                    } else if (position != null && position == 2) {
                        // With an empty union_id, WeChat authorization and bindWxCode run before
                        // loginZb. Otherwise loginZb runs at once with this update's nickname,
                        // avatar and openid.
                        if (o.union_id.isEmpty()) {
                            // 获取登陆授权 是否需要获取用户信息
                            ShareHelper.authorize(
                                requireActivity(),
                                SHARE_MEDIA.WEIXIN,
                                object : UMAuthListener {
                                    // Missing keys in the profile map give null, which goes into
                                    // BindWechatCodeReq as is. loginZb later receives empty
                                    // strings in place of a null name, avatar or openid.
                                    override fun onComplete(


                                        platform: SHARE_MEDIA?,
                                        action: Int,
                                        data: Map<String, String>
                                    ) {

                                        val openId = data["openid"]
                                        val name = data["name"]
                                        val profile_image_url = data["profile_image_url"]
                                        // Only a gender equal to the literal maps to 1; any other
                                        // value, including a missing key, maps to 2.
                                        val sex = if (data["gender"] == "男") 1 else 2
                                        val union_id = data["unionid"]

                                        // 保存到后台
                                        val jsonBody = RetrofitManager.getInstance().getParams(
                                            BindWechatCodeReq(
                                                openId,
                                                name,
                                                profile_image_url,
                                                sex,
                                                union_id
                                            )
                                        )
                                        // The body and the signature must come from the same
                                        // jsonBody string so that they match.
                                        val requestBody = RequestBody.create(
                                            MediaType.get(RetrofitManager.JsonMediaType),
                                            jsonBody
                                        )

                                        // The signature input is the JSON text followed by its
                                        // character count. For a body {"a":1}, which is seven
                                        // characters long, MD5Coder.encode receives {"a":1}7.
                                        val sign = MD5Coder.encode(jsonBody + jsonBody.length)

                                        // Only onNext is overridden, so failures are left to
                                        // BaseObserver after the RxAdapter transformers.
                                        RetrofitManager.getInstance().getmRetrofit()
                                            .create(CommonService::class.java)
                                            .bindWxCode(sign, requestBody)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object :
                                                BaseObserver<Any>() {
                                                override fun onNext(t: Any) {
                                                    // The cast is unchecked because generic arguments
                                                    // are erased, so a response of another shape fails
                                                    // only when data.busData.reload is read.
                                                    val t =
                                                        t as RespDTO<BusDataDTO<BindWechatCodeData>>
                                                    // When reload is false, the code posts event 3003
                                                    // and reloads the user info, which refreshes
                                                    // union_id and tab_2's listener. It then logs in
                                                    // with the WeChat name and avatar rather than the
                                                    // stored nickname.
                                                    if (!t.data.busData.reload) {
                                                        EventBus.getDefault().post(
                                                            EventMessage<Int>(
                                                                3003
                                                            )
                                                        )
                                                        viewModel.loadUserBaseInfo()

                                                        viewModel.loginZb(
                                                            id.toInt(),
                                                            name ?: "",
                                                            ZbSdkInitializer.appIndex,
                                                            profile_image_url ?: "",
                                                            AndroidIdHelper.getAndroidId(context),
                                                            DeviceIdUtils.getOaid(),
                                                            UTDevice.getUtdid(context),
                                                            MD5Coder.loginSign(
                                                                id.toInt(),
                                                                ZbSdkInitializer.appIndex,
                                                                ZbSdkInitializer.appKey
                                                            ),
                                                            openId ?: ""
                                                        )
                                                    } else {
                                                        // When reload is true, the stored token becomes an
                                                        // empty string, the LucencyActivity route opens and
                                                        // the host activity is finished.
                                                        TokenManager.saveToken("")
                                                        RouterUtils.navigateTo("/zaltavia/LucencyActivity")
                                                        requireActivity().finish()
                                                    }

                                                }
                                            })


                                    }

                                    // Cancel, error and start are ignored, so a failed
                                    // authorization leaves the pager in place, and tab_2 can start
                                    // it again.
                                    override fun onCancel(
                                        p0: SHARE_MEDIA?,
                                        p1: Int
                                    ) {

                                    }

                                    override fun onError(
                                        p0: SHARE_MEDIA?,
                                        p1: Int,
                                        p2: Throwable?
                                    ) {

                                    }

                                    override fun onStart(p0: SHARE_MEDIA?) {

                                    }

                                })
                        } else {
                            // Here the profile fields come from the user info itself. loginSign is
                            // derived from the user id, appIndex and appKey.
                            viewModel.loginZb(
                                id.toInt(),
                                nickname,
                                ZbSdkInitializer.appIndex,
                                headimgurl,
                                AndroidIdHelper.getAndroidId(context),
                                DeviceIdUtils.getOaid(),
                                UTDevice.getUtdid(context),
                                MD5Coder.loginSign(
                                    id.toInt(),
                                    ZbSdkInitializer.appIndex,
                                    ZbSdkInitializer.appKey
                                ),
                                openid
                            )
                        }
                    }
                }
                // Reassigned on every update, replacing the earlier listener. With an empty
                // union_id a tap runs the same authorize-and-bind flow as above; otherwise a tap
                // logs in directly.
                if(o.union_id.isEmpty()){
                    tab_2.setOnClickListener {




                        // 获取登陆授权 是否需要获取用户信息
                        ShareHelper.authorize(
                            requireActivity(),
                            SHARE_MEDIA.WEIXIN,
                            object : UMAuthListener {
                                override fun onComplete(


                                    platform: SHARE_MEDIA?,
                                    action: Int,
                                    data: Map<String, String>
                                ) {

                                    val openId = data["openid"]
                                    val name = data["name"]
                                    val profile_image_url = data["profile_image_url"]
                                    val sex = if (data["gender"] == "男") 1 else 2
                                    val union_id = data["unionid"]

                                    // 保存到后台
                                    val jsonBody = RetrofitManager.getInstance().getParams(
                                        BindWechatCodeReq(
                                            openId,
                                            name,
                                            profile_image_url,
                                            sex,
                                            union_id
                                        )
                                    )
                                    val requestBody = RequestBody.create(
                                        MediaType.get(RetrofitManager.JsonMediaType),
                                        jsonBody
                                    )

                                    val sign = MD5Coder.encode(jsonBody + jsonBody.length)

                                    RetrofitManager.getInstance().getmRetrofit()
                                        .create(CommonService::class.java)
                                        .bindWxCode(sign, requestBody)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object :
                                            BaseObserver<Any>() {
                                            override fun onNext(t: Any) {
                                                val t =
                                                    t as RespDTO<BusDataDTO<BindWechatCodeData>>
                                                // The outcome splits the same way as in the
                                                // first-update path: reload false reloads and logs
                                                // in, and reload true clears the token and leaves
                                                // the screen.
                                                if (!t.data.busData.reload) {
                                                    EventBus.getDefault().post(
                                                        EventMessage<Int>(
                                                            3003
                                                        )
                                                    )
                                                    viewModel.loadUserBaseInfo()

                                                    viewModel.loginZb(
                                                        id.toInt(),
                                                        name ?: "",
                                                        ZbSdkInitializer.appIndex,
                                                        profile_image_url ?: "",
                                                        AndroidIdHelper.getAndroidId(context),
                                                        DeviceIdUtils.getOaid(),
                                                        UTDevice.getUtdid(context),
                                                        MD5Coder.loginSign(
                                                            id.toInt(),
                                                            ZbSdkInitializer.appIndex,
                                                            ZbSdkInitializer.appKey
                                                        ),
                                                        openId ?: ""
                                                    )
                                                } else {
                                                    TokenManager.saveToken("")
                                                    RouterUtils.navigateTo("/zaltavia/LucencyActivity")
                                                    requireActivity().finish()
                                                }

                                            }
                                        })


                                }

                                override fun onCancel(
                                    p0: SHARE_MEDIA?,
                                    p1: Int
                                ) {

                                }

                                override fun onError(
                                    p0: SHARE_MEDIA?,
                                    p1: Int,
                                    p2: Throwable?
                                ) {

                                }

                                override fun onStart(p0: SHARE_MEDIA?) {

                                }

                            })
                    }

                }else{
                    tab_2.setOnClickListener {
                        // Each tap repeats the login, and the loginZb observer then chooses
                        // between page 1 and the phone dialog.
                        viewModel.loginZb(
                            id.toInt(),
                            nickname,
                            ZbSdkInitializer.appIndex,
                            headimgurl,
                            AndroidIdHelper.getAndroidId(context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(context),
                            MD5Coder.loginSign(
                                id.toInt(),
                                ZbSdkInitializer.appIndex,
                                ZbSdkInitializer.appKey
                            ),
                            openid
                        )
                    }
                }

            }
        })
        // The token and user id are stored before the branch, so they are saved even when the
        // dialog is shown instead of page 1.
        viewModel?.loginZb?.observe(this, Observer {
            TokenManager.saveZBToken(it.token)
            TokenManager.saveZBUserID(it.info.id)
            // A zero users_employer_id shows BindingPhoneDialog and keeps the current page.
            if (it.info.users_employer_id != 0) {
                viewpager.setCurrentItem(1, true)
            } else {
                BindingPhoneDialog.showBindingPhoneDialog(requireContext())
            }
        })
    }


    override fun initData() {

    }

    override fun getTitleRes(): Int {
        return 0
    }


    /**
     * Reloads on every call whatever the visible value is, and this reload feeds the userBaseInfo
     * observer and its one-time saved-tab handling.
     */
    override fun onVisible(visible: Boolean?) {
        super.onVisible(visible)
        viewModel.loadUserBaseInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Fake bold keeps the same typeface. postInvalidate schedules a redraw, so the call also works
     * off the main thread. A null view does nothing, and exceptions are swallowed.
     */
    private fun setTextFakeBold(view: TextView?, isBold: Boolean) {
        try {
            view?.paint?.isFakeBoldText = isBold
            view?.postInvalidate()
        } catch (ingonre: Exception) {
        }
    }


    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread, so the pager can be changed here
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Int>) {
        // Other codes are ignored here, including the 3003 posted by the bind callbacks.
        if (event.code == 3004) {

            val position: Int? = event.data

            // Uses the same 1 and 2 mapping as the saved preference, but 2 opens page 1 directly
            // without the login check. Null or other values do nothing.
            if (position != null && position == 1) {
                viewpager.setCurrentItem(0, true)
            } else if (position != null && position == 2) {
                viewpager.setCurrentItem(1, true)
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(): MineZbFragment {
            return MineZbFragment()
        }
    }

}
