/*
 * Shows the store owner's profile page and keeps it in step with MineViewModel. Click listeners
 * send rows to routes, web pages or SDK screens, while each zbUser emission redraws the header,
 * balances, task counts and membership area. Every visibility change calls loadZbUser, so the data
 * refreshes whenever the page is shown or hidden. A head-image change runs through several steps:
 * ChangeHeadDialog shows the picked crop, its confirm button uploads the file, the upload result
 * feeds updateHeadImage, and the zbUserHeadImage emission closes the dialog and reloads the user.
 * userData stays null until the first zbUser emission arrives.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.yj.zbsdk.SDKManager
import com.zaltavia.frame.api.bean.ZbUploadHeadImageData
import com.zaltavia.frame.api.bean.ZbUserData
import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.binding.ChangeHeadDialog
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.ToastUtil

import java.io.File

import kotlinx.android.synthetic.main.fragment_mine_zb_store.*

class MineZbStoreFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    // Factory entry point that only calls the constructor, so the fragment gets no arguments
    // bundle.
    companion object {
        @JvmStatic
        fun newInstance(): MineZbStoreFragment {
            return MineZbStoreFragment()
        }
    }


    // setupViewPager builds one list page per entry, so while this array is empty it builds none.
    private var titles = arrayOf<String>()

    // Written only by the zbUser observer, so the copy button reads the latest emitted user at
    // click time.
    var userData: ZbUserData? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_zb_store
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The factory may come back null, and the elvis then throws at once, so a missing factory
        // fails at view-model creation instead of at a later use.
        return MineModelFactory.createFactory(requireActivity().application) ?: throw NullPointerException()
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    // Most rows share stateless singleton listeners. The copy and VIP handlers are lambdas because
    // they need userData or the context. Before any user loads, the copy lambda copies the text
    // "null", because a null inside a string template renders that way.
    override fun initClickListeners() {
        //发布任务
        iv_fabu.setOnClickListener(ZbPublishClickListener)
        //复制id
        iv_copy.setOnClickListener { CopyUtils.copyText("${userData?.id}");ToastUtil.showToast("复制成功") }
        //未实名制跳转
        tv_go_real_name.setOnClickListener(RealNameClickListener)
        //消息
        ll_message.setOnClickListener(MessageClickListener)
        //发单须知
        ll_fbxz.setOnClickListener(PublishRulesClickListener)
        //服务关注
        ll_gz.setOnClickListener(ServiceFollowClickListener)
        //客服
        ll_kf.setOnClickListener(CustomerServiceClickListener)
        //vip跳转
        iv_vip_banner.setOnClickListener { SDKManager.get().openVipSendPage(context) }
        // Both VIP views open the same SDK page, and observeViewModel keeps exactly one of them
        // visible.
        fl_member.setOnClickListener { SDKManager.get().openVipSendPage(context) }
        //账户余额跳转
        ll_account_balance.setOnClickListener(AccountBalanceClickListener)
        //余额提现
        tv_account_withdraw.setOnClickListener(AccountWithdrawClickListener)
        //保证金跳转
        ll_security_balance.setOnClickListener(SecurityBalanceClickListener)
        //保证金提现
        tv_security_withdraw.setOnClickListener(SecurityWithdrawClickListener)
        //充值
        tv_account_pay.setOnClickListener(AccountPayClickListener)
        //充值保证金
        tv_security_pay.setOnClickListener(SecurityPayClickListener)
        //暂未开放的入口
        ll_syjj.setOnClickListener(SyjjClickListener)
        // Each of these unopened entries only shows the same placeholder toast.
        ll_tjjj.setOnClickListener(TjjjClickListener)
        ll_dtjj.setOnClickListener(DtjjClickListener)
        ll_sx.setOnClickListener(SxClickListener)
        ll_zd.setOnClickListener(ZdClickListener)
        ll_tj.setOnClickListener(TjClickListener)
        //任务
        ll_all_task.setOnClickListener(AllTaskClickListener)
        //任务列表
        ll_task_progressing_count.setOnClickListener(ProgressingCountClickListener)
        // The in-progress row and the all-tasks row open the same web address, while the other
        // count rows each use their own.
        ll_task_pause_count.setOnClickListener(PauseCountClickListener)
        ll_wait_count.setOnClickListener(WaitCountClickListener)
        ll_appeal_count.setOnClickListener(AppealCountClickListener)
    }

    // Texts are built by concatenation, such as "ID:" plus the id, which the lint suppression
    // allows.
    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // Each emission redraws the whole header from scratch, so repeated loads can never leave
        // stale values behind.
        viewModel.zbUser.observe(this, Observer<ZbUserData> {
            userData = it
            Glide.with(img_head).load(it.head_img).into(img_head)
            // The URL is captured per emission, so the dialog opened from the head image always
            // receives the image that is currently shown.
            val headImg = it.head_img
            img_head.setOnClickListener { ChangeHeadDialog.instance.showChangeHeadDialog(this, headImg) }
            tv_name.text = it.name
            tv_already_id.text = "ID:${it.id}"
            // Only a value of 0 shows the real-name prompt, and any other value hides it.
            if (it.real_name_auth == 0) {
                tv_go_real_name.visibility = View.VISIBLE
            } else {
                tv_go_real_name.visibility = View.GONE
            }
            // Amounts are shown unformatted after a yuan sign, so a balance of 12.5 displays as
            // "￥12.5".
            tv_account_balance.text = "￥${it.balance}"
            tv_security_balance.text = "￥${it.deposit}"
            // The three task counts are numbers turned into text, while appeal_count is assigned
            // directly as text.
            tv_task_progressing_count.text = it.count_detail.up_count.toString()
            tv_task_pause_count.text = it.count_detail.suspend_count.toString()
            tv_wait_count.text = it.count_detail.wait_auth_count.toString()
            tv_appeal_count.text = it.appeal_count
            // VIP users see the member frame with their VIP name and no banner, and everyone else
            // sees the reverse.
            if (it.is_employer_vip) {
                tv_member.text = it.employer_vip_name
                fl_member.visibility = View.VISIBLE
                iv_vip_banner.visibility = View.GONE
            } else {
                fl_member.visibility = View.GONE
                iv_vip_banner.visibility = View.VISIBLE
            }
        })

        // The uploaded file's path is prefixed with a fixed host string and saved as the user's
        // head image.
        viewModel.zbUploadHeadImage.observe(this, Observer<ZbUploadHeadImageData> {
            viewModel.updateHeadImage("files.example" + "${it.path}")
        })
        // This fires after the head image is saved. It closes the change dialog if it is showing,
        // then reloads the user so the new image arrives through the zbUser observer.
        viewModel.zbUserHeadImage.observe(this, Observer<Any> {
            val layer = ChangeHeadDialog.instance.dialogLayer
            if (layer != null && layer.isShow()) {
                val layer2 = ChangeHeadDialog.instance.dialogLayer
                layer2?.dismiss()
            }
            viewModel.loadZbUser()
        })
    }

    // Pages are created with childFragmentManager because they live inside this fragment, and each
    // page receives its index in titles.
    private fun setupViewPager(viewpager: ViewPager) {
        val fragments = ArrayList<Fragment>()
        for (i in 0 until titles.size) {
            fragments.add(MineZbStoreListFragment.newInstanceWithParam(i))
        }
        viewpager.adapter = MyFrageStatePagerAdapter(childFragmentManager, fragments)
    }

    // The user is reloaded on every visibility change, whether the fragment became shown or
    // hidden.
    override fun onVisibleChanged(isVisible: Boolean?) {
        super.onVisibleChanged(isVisible)
        viewModel.loadZbUser()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    // Request code 1001 carries the cropped head image. Only the first selected item's cutPath is
    // used, and nothing happens if the user cancels or selects nothing.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 头像选择结果
            1001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val mSelectList = PictureSelector.obtainMultipleResult(data)
                    if (mSelectList != null && mSelectList.size > 0) {
                        ToastUtil.showToast(mSelectList[0].cutPath)
                        // The dialog's image view must exist here, otherwise the elvis throws.
                        Glide.with(ChangeHeadDialog.instance.headImageView ?: throw NullPointerException()).load(mSelectList[0].cutPath).into(ChangeHeadDialog.instance.headImageView ?: throw NullPointerException())
                        // The dialog button turns into a confirm action, so the upload starts only
                        // when the user taps it again.
                        ChangeHeadDialog.instance.changeTextView?.text = "确认"
                        ChangeHeadDialog.instance.changeTextView?.setOnClickListener {
                            val file = File(mSelectList[0].cutPath)
                            viewModel.uploadHeadImage(file)
                        }
                    }
                }
            }
            1002 -> {
                val mSelectList = PictureSelector.obtainMultipleResult(data)
                if (mSelectList!=null){
                    var size = mSelectList.size
                }
            }
        }
    }

    override fun initView() {}

    override fun initData() {}

    override fun getVariableId(): Int {
        return 0
    }
}
