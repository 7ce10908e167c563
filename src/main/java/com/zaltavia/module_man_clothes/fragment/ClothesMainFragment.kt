/*
 * Builds the clothes home screen. initData fetches the channel list once, then one article list
 * fragment is made per channel and handed to the view pager and tab strip. Titles and kind ids are
 * collected side by side from the response, so page i shows channel i and requests articles for
 * kindIds[i]. The view model comes from HomeModelFactory, but no observers are registered here.
 */
package com.zaltavia.module_man_clothes.fragment

import android.annotation.SuppressLint
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.api.ApiManager
import com.zaltavia.module_man_clothes.api.ManClothesApiService
import com.zaltavia.module_man_clothes.data.ManClothesChannelData
import com.zaltavia.module_man_clothes.mvvm.factory.HomeModelFactory
import com.zaltavia.module_man_clothes.mvvm.viewmodel.ClothesViewModel
import com.zaltavia.utils.StatusBarUtils
import kotlinx.android.synthetic.main.fragment_clothes_main.*

class ClothesMainFragment : BaseMvvmFragment<ViewDataBinding, ClothesViewModel>() {

    var apiService: ManClothesApiService? = null

    // Runs parallel to kindIds: entry i of both arrays comes from the same channel, and setupPager
    // relies on the two having equal length.
    private var titles = emptyArray<String>()
    private var kindIds = emptyArray<Int>()

    companion object Factory {
        @JvmStatic
        fun newInstance(): ClothesMainFragment {
            return ClothesMainFragment()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), true)

        loadChannels()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_clothes_main
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun initListeners() {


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


    private fun setupPager(viewPager: ViewPager) {
        // Pages are built in channel order. Example: channels with kind ids 7 and 9 give two list
        // fragments whose arguments carry 7 and 9.
        val fragments: ArrayList<Fragment> = ArrayList()
        for (index in titles.indices) {
            fragments.add(ClothesMainArticleListFragment.newInstance(kindIds[index]))
        }


        // childFragmentManager makes the pages children of this fragment, so they are managed
        // inside its lifecycle.
        viewPager.adapter = BaseFragmentAdapter(childFragmentManager, fragments, titles)
    }


    private fun loadChannels() {

        // A new service is created on each call, and the request's arguments are fixed strings.
        apiService = ApiManager.getInstance().retrofit.create(ManClothesApiService::class.java)
        apiService!!.getSchoolKinds("335", "android", "xiaomi")
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<ManClothesChannelData>() {
                override fun onNext(t: ManClothesChannelData) {
                    // The result is dropped once this fragment's view is gone.
                    if (view == null) return

                    // Both arrays grow by one per channel. The pager and tabs are set once, after
                    // the last channel, so each list is made and loaded once. An empty channel list
                    // leaves the pager without an adapter.
                    for (channel in t.data) {
                        titles += channel.title
                        kindIds += channel.kind_id
                    }
                    if (titles.isNotEmpty()) {
                        setupPager(viewpager)
                        // The tab strip is bound after the pager has its adapter, using the same
                        // titles array that labels the pages.
                        tabs.setViewPager(
                            viewpager, titles
                        )

                    }


                }
            })
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }


}
