/*
 * Fetches a set of sleep pictures and shows them in an XBanner. initView starts the Retrofit
 * request and, in the same pass, registers PictureBannerLoader as the banner's item loader. When
 * the response arrives, showBanners hands its items to the banner with the sleep_pic_banner
 * layout. The banner then calls the loader for each page, which plays the item's resource_url as
 * an animated GIF in item_img.
 */
package com.zaltavia.module_sleep.fragment

import android.view.View
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.RetrofitManager1
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_sleep.R
import com.zaltavia.module_sleep.api.ApiService
import com.zaltavia.module_sleep.data.SleepPicData
import com.zaltavia.module_sleep.mvvm.factory.SleepModelFactory
import com.zaltavia.module_sleep.mvvm.viewmodel.SleepViewModel
import com.zaltavia.utils.StatusBarUtils

class SleepPictureFragment : BaseMvvmFragment<ViewDataBinding, SleepViewModel>() {


    /**
     * Assigned in initView before it is used.
     */
    var apiService: ApiService? = null

    companion object {

        @JvmStatic
        fun newInstance(): SleepPictureFragment {
            return SleepPictureFragment()
        }
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), false)
        apiService = RetrofitManager1.getInstance().getmRetrofit().create(ApiService::class.java)
        apiService!!.getSleepPic("YOUR_APP_KEY", "YOUR_TOKEN", "1096", "2", "YOUR_PICTURE_SIGN", "", "")
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<SleepPicData?>() {
                    override fun onNext(sleepPicData: SleepPicData) {
                        showBanners(sleepPicData!!)
                    }

                    fun showBanners(it: SleepPicData) {
                        // The view is looked up when the response arrives; requireView throws if
                        // the fragment's view no longer exists at that point.
                        val banner = requireView().findViewById<XBanner>(R.id.xbanner)
                        banner.setBannerData(R.layout.sleep_pic_banner, it.items)
                    }

                })
        val banner = requireView().findViewById<XBanner>(R.id.xbanner)
        // The loader is set right after subscribing. Pages are bound through it whenever
        // setBannerData supplies items.
        banner.loadImage(PictureBannerLoader)
    }

    // Loads each banner item as an animated GIF
    private object PictureBannerLoader : XBanner.XBannerAdapter {
        /**
         * Each model comes from the items list given to setBannerData and must be a
         * SleepPicData.Items, or the cast throws ClassCastException.
         */
        override fun loadBanner(banner: XBanner?, model: Any, view: View, position: Int) {
            val imageView = view.findViewById<ImageView>(R.id.item_img)
            // Glide.with(imageView) ties the request to the view's lifecycle, and asGif decodes
            // the resource as an animated GIF.
            Glide.with(imageView).asGif().load((model as SleepPicData.Items).resource_url).into(imageView)
        }

    }

    override fun initListeners() {
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory = SleepModelFactory.getInstance(requireActivity().application)!!
    override fun getViewModelClass(): Class<SleepViewModel> = SleepViewModel::class.java
    override fun getPreferredPadding(): Int = 0
    override fun getLayoutId(): Int = R.layout.fragment_picture_sleep

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
