/*
 * Shows the user profile page: a random guest label on open, an optional WEIXIN login that swaps
 * in the returned name and avatar, and a set of rows that open other screens. The four order rows
 * all open ClothesMyOrderActivity and differ only in the integer 0 to 3 they pass. Support and
 * publish clicks go through shared listener objects that both call ActionRouter.openQq(). The
 * level row uses a listener that does nothing.
 */
package com.zaltavia.module_man_clothes.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.activity.ClothesCouponActivity
import com.zaltavia.module_man_clothes.activity.ClothesMyOrderActivity
import com.zaltavia.module_man_clothes.activity.ClothesNoticeActivity
import com.zaltavia.module_man_clothes.activity.ClothesSettingActivity
import com.zaltavia.module_man_clothes.mvvm.factory.HomeModelFactory
import com.zaltavia.module_man_clothes.mvvm.viewmodel.ClothesViewModel
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.utils.picture.GlideEngine
import kotlinx.android.synthetic.main.fragment_clothes_mine.*

class ClothesMineFragment : BaseMvvmFragment<ViewDataBinding, ClothesViewModel>() {

    // Twenty candidate guest ids. initData shows one of them until a successful login replaces the
    // name.
    private val guestIds = arrayOf(
        "1000001",
        "1000002",
        "1000003",
        "1000004",
        "1000005",
        "1000006",
        "1000007",
        "1000008",
        "1000009",
        "1000010",
        "1000011",
        "1000012",
        "1000013",
        "1000014",
        "1000015",
        "1000016",
        "1000017",
        "1000018",
        "1000019",
        "1000020"
    )

    companion object Factory {
        @JvmStatic
        fun newInstance(): ClothesMineFragment {
            return ClothesMineFragment()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

        // indices.random() picks uniformly from 0..19, so with index 4 the label shows 1000005.
        val random = (guestIds.indices).random()
        tv_name.text = "游客:${guestIds[random]}"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_clothes_mine
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun initListeners() {

        iv_setting.setOnClickListener {
            RouterUtils.startActivity(requireContext(), ClothesSettingActivity::class.java)
        }

        tv_login.setOnClickListener {

            ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                override fun onComplete(
                    platform: SHARE_MEDIA?,
                    action: Int,
                    data: MutableMap<String, String>
                ) {

                    // Either key may be absent. A missing name leaves the name view empty, and a
                    // missing avatar URL becomes an empty string for the image loader.
                    val name = data["name"]
                    val headUrl = data["profile_image_url"]
                    tv_name.text = name
                    GlideEngine.createGlideEngine()
                        .loadhead(requireContext(), headUrl ?: "", img_head)

                    // The login button is hidden only on success. onStart, onError and onCancel do
                    // nothing, so a failed or cancelled login keeps the guest label and the
                    // button.
                    tv_login.visibility = View.GONE

                }

                override fun onStart(platform: SHARE_MEDIA?) {

                }

                override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                }

                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                }
            })

        }

        ll_dfk.setOnClickListener {

            // Rows ll_dfk, ll_dfh, ll_qbdd and ll_shdd pass 0, 1, 2 and 3 respectively as the
            // object handed to ClothesMyOrderActivity.
            RouterUtils.startActivityWithObject(
                requireContext(),
                ClothesMyOrderActivity::class.java,
                0
            )
        }

        ll_dfh.setOnClickListener {
            RouterUtils.startActivityWithObject(
                requireContext(),
                ClothesMyOrderActivity::class.java,
                1
            )
        }

        ll_qbdd.setOnClickListener {
            RouterUtils.startActivityWithObject(
                requireContext(),
                ClothesMyOrderActivity::class.java,
                2
            )
        }

        ll_shdd.setOnClickListener {
            RouterUtils.startActivityWithObject(
                requireContext(),
                ClothesMyOrderActivity::class.java,
                3
            )
        }

        ll_yhq.setOnClickListener {

            RouterUtils.startActivity(requireContext(), ClothesCouponActivity::class.java)
        }

        // A shared singleton listener. ServiceClickListener and PublishClickListener both call the
        // same ActionRouter.openQq().
        ll_kf.setOnClickListener(ServiceClickListener)

        ll_gwxz.setOnClickListener {
            RouterUtils.startActivity(requireContext(), ClothesNoticeActivity::class.java)

        }
        // Tapping this row has no effect.
        ll_hydj.setOnClickListener(EmptyClickListener)
        iv_fabu.setOnClickListener(PublishClickListener)
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {

        // A null factory is turned into a NullPointerException instead of being returned.
        return HomeModelFactory.getInstance(requireActivity().application) ?: throw NullPointerException()
    }

    override fun getViewModelClass(): Class<ClothesViewModel> {
        return ClothesViewModel::class.java
    }

    override fun initObserver() {

    }


    override fun onDestroyView() {
        super.onDestroyView()

    }


}
