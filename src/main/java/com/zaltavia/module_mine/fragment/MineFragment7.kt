/*
 * Drives the mine screen: a date header with a sentence picked once per day, the user's profile,
 * and rows that open other screens or check for updates. The base fragment calls bindDateInfo,
 * bindClickListeners and observeViewModel. The first reads and writes the default SPUtils store,
 * and the last reacts to MineViewModel's userBaseInfo and updateVersion LiveData. Profile reloads
 * come from three places: visibility changes, EventBus messages with code 3003, and a finished
 * account bind. Signing in runs a ShareHelper authorization, posts the returned profile to
 * bindWxCode, and then either reloads the profile or restarts through LucencyActivity when
 * busData.reload is set.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.text.format.Time
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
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
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.SentenceData
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.file.AssetUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog
import kotlinx.android.synthetic.main.fragment_mine7.*
import java.util.Calendar
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment7 : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    @SuppressLint("SetTextI18n")
    override fun bindDateInfo() {
        val time = Time()
        time.setToNow()
        // android.text.format.Time counts months from 0, so one is added. The year-month-day
        // string built next is only used as the once-a-day cache key.
        val month = time.month + 1
        val date = "${time.year}年${month}月${time.monthDay}日"
        // Month and day are zero-padded to two digits, so month 3 shows as 03 and month 11 as 11.
        if (month >= 10) {
            tv_month.text = "${month}"
        } else {
            tv_month.text = "0${month}"
        }
        if (time.monthDay >= 10) {
            tv_day.text = "${time.monthDay}"
        } else {
            tv_day.text = "0${time.monthDay}"
        }
        tv_week.text = getWeekDayText()
        // On first run all three stored values are the defaults, so the date check below differs
        // and a sentence is picked and saved.
        val sp_date = SPUtils.getInstance().get("key_sentence_day", "")
        val sentence_eng = SPUtils.getInstance().get("key_sentence_eng", "")
        val sentence_chn = SPUtils.getInstance().get("key_sentence_chn", "")
        // a new sentence is picked once per day; otherwise the cached one is shown
        if (date != sp_date) {
            SPUtils.getInstance().put("key_sentence_day", date)
            loadRandomSentence()
        } else {
            // On the same day, if either cached text is blank the sentence is drawn again, so a
            // half-stored pair is replaced rather than shown.
            if (sentence_eng.isNotEmpty()) {
                if (sentence_chn.isNotEmpty()) {
                    tv_sentence_english.text = sentence_eng
                    tv_sentence_chinese.text = sentence_chn
                } else {
                    loadRandomSentence()
                }
            } else {
                loadRandomSentence()
            }
        }
        // Only a stored value of 1 shows the publish icon; an absent key reads as 0 and hides it.
        if (SPUtils.getInstance().get("key_config_navigation_mine_publish", 0) == 1) {
            iv_fabu.visibility = View.VISIBLE
        } else {
            iv_fabu.visibility = View.GONE
        }
    }

    /**
     * Most rows use shared stateless listener objects. The update row asks the view model instead,
     * and its result arrives through updateVersion in observeViewModel.
     */
    override fun bindClickListeners() {
        ll_about.setOnClickListener(AboutClickListener)
        ll_suggestion.setOnClickListener(SuggestionClickListener)
        ll_contact.setOnClickListener(ContactClickListener)
        ll_update.setOnClickListener {
            viewModel?.loadUpdateVersion()
        }
        ll_privacy.setOnClickListener(PrivacyClickListener)
        ll_user_agreement.setOnClickListener(UserAgreementClickListener)
        ll_unsubscribe.setOnClickListener(UnsubscribeClickListener)
        tv_logout.setOnClickListener(ClearLoginClickListener)
        iv_fabu.setOnClickListener(PublishClickListener)
        tv_login.setOnClickListener {
            // Authorization runs through ShareHelper with SHARE_MEDIA.WEIXIN; start, error and
            // cancel do nothing, so only onComplete leads anywhere.
            ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                override fun onStart(p0: SHARE_MEDIA?) {
                }

                override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
                    val openId = data["openid"]
                    val nickname = data["name"]
                    val headimgurl = data["profile_image_url"]
                    // Only a gender value exactly equal to 男 maps to 1; any other value, or a
                    // missing one, maps to 2.
                    val sex = if (data["gender"] == "男") {
                        1
                    } else {
                        2
                    }
                    val unionid = data["unionid"]
                    val bindWechatCodeReq = BindWechatCodeReq(openid = openId, nickname = nickname, headimgurl = headimgurl, sex = sex, union_id = unionid)
                    // The request is serialized once, and that same text is both the body and the
                    // signature input, so the two stay in step.
                    val content = RetrofitManager.getInstance().getParams(bindWechatCodeReq)
                    val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    // request signature: MD5 of the JSON body followed by its length
                    val sign = content + content.length
                    // For a 25-character body the hashed string is the body with 25 appended, and
                    // the digest goes in as bindWxCode's first argument.
                    val encodeSign = MD5Coder.encode(sign)
                    // The call runs through RxAdapter's scheduler and exception transformers; only
                    // onNext is overridden here.
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .bindWxCode(encodeSign, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                // When busData.reload is set, the saved token is overwritten with
                                // an empty value, the app routes to LucencyActivity and this
                                // activity finishes. Otherwise the profile is fetched again so the
                                // header switches state.
                                if (t.data.busData.reload) {
                                    TokenManager.saveToken("")
                                    RouterUtils.navigateTo("/zaltavia/LucencyActivity")
                                    requireActivity().finish()
                                } else {
                                    viewModel.loadUserBaseInfo()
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
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine7
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory into a NullPointerException when the view model is created.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // An empty openid shows tv_login and hides ll_info, and a non-empty one does the reverse,
        // so a bind flips them after the next loadUserBaseInfo.
        viewModel?.userBaseInfo?.observe(this, Observer { userBaseInfo ->
            Glide.with(img_head).load(userBaseInfo.headimgurl).into(img_head)
            tv_name.text = userBaseInfo.nickname
            tv_id.text = "ID："+userBaseInfo.id
            if (userBaseInfo.openid.isEmpty()) {
                ll_info.visibility = View.GONE
                tv_login.visibility = View.VISIBLE
            } else {
                ll_info.visibility = View.VISIBLE
                tv_login.visibility = View.GONE
            }
        })
        // This compares the server's version_number with the installed version code. For example,
        // server 12 against installed 11 opens UpdateDialog with apk_url appended to the download
        // base, while an equal or lower number shows a toast.
        viewModel?.updateVersion?.observe(this, Observer { updateVersion ->
            if (updateVersion.version_number > com.zaltavia.utils.AppInfoUtils.getVersionCode()) {
                UpdateDialog.show(requireActivity(), "发现新版本", updateVersion.version, updateVersion.version_number, updateVersion.content, "https://upload.mineapp.example/" + updateVersion.apk_url, updateVersion.update_type)
            } else {
                ToastUtil.showToast("已是最新版本")
            }
        })
    }

    /**
     * This runs on every visibility change, whether shown or hidden, and reloads the profile each
     * time after the base class handles the change.
     */
    override fun onVisibilityChanged(isVisible: Boolean?) {
        super.onVisibilityChanged(isVisible)
        viewModel?.loadUserBaseInfo()
    }

    /**
     * EventBus delivers on the main thread; only code 3003 triggers a profile reload, and other
     * codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            3003 -> viewModel?.loadUserBaseInfo()
        }
    }

    /**
     * This parses mine_sentence.json from assets on every call and uses one index for both texts,
     * so eng and chn come from the same entry. Both are saved for reuse on the same day. An empty
     * sentence list makes random() throw NoSuchElementException.
     */
    private fun loadRandomSentence() {
        val json = AssetUtils.getJson("mine_sentence.json")
        val data = GsonUtil.GsonToBean(json, SentenceData::class.java)
        val random = (0 until data.sentence.size).random()
        tv_sentence_english.text = data.sentence[random].eng
        tv_sentence_chinese.text = data.sentence[random].chn
        SPUtils.getInstance().put("key_sentence_eng", data.sentence[random].eng)
        SPUtils.getInstance().put("key_sentence_chn", data.sentence[random].chn)
    }

    override fun lazyLoad() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getToolbarTitleId(): Int = 0

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
     * seven labels: Sunday gives 0 and Saturday gives 6.
     */
    private fun getWeekDayText(): String {
        val weekDays =
            arrayListOf<String>("日", "一", "二", "三", "四", "五", "六")
        val calendar = Calendar.getInstance()
        val weekDay = calendar.get(Calendar.DAY_OF_WEEK)
        return weekDays[weekDay - 1]
    }


    companion object {
        /**
         * Builds a new fragment on every call; nothing is cached.
         */
        @JvmStatic
        fun getInstance(): MineFragment7 = MineFragment7()
    }
}
