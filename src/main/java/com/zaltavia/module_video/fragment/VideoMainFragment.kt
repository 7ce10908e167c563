/*
 * Shows video categories as a tab strip over a ViewPager, with one list page per category.
 * initData asks the view model to load categories, and observeData does the work when they arrive:
 * it flags the first category as selected and hands the list to AllChannelDialog's adapter. It
 * then rebuilds the parallel titles and ids arrays, binds one VideoMainListFragment per id and
 * attaches the tabs. initView shows a back button only when the arguments carry the SHOW_BACK
 * flag. initListener lets a pick in the channel dialog move the pager to that page.
 */
package com.zaltavia.module_video.fragment

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_video.R
import com.zaltavia.module_video.data.VideoCategoryData
import com.zaltavia.module_video.mvvm.factory.VideoModelFactory
import com.zaltavia.module_video.mvvm.viewmodel.VideoListViewModel
import com.zaltavia.module_video.widget.AllChannelDialog
import com.zaltavia.utils.ActivityUtil
import kotlinx.android.synthetic.main.fragment_video_main.*

class VideoMainFragment : BaseMvvmFragment<ViewDataBinding, VideoListViewModel>(){
    /**
     * 标题数据
     */
    private var titles: Array<String> = arrayOf()
    // Kept parallel to titles: index i of both arrays belongs to the same category, and both are
    // rebuilt together on every category emission.
    private var ids: Array<String> = arrayOf()
    companion object FragmentFactory {
        const val SHOW_BACK = "show_back"

        @JvmStatic
        fun create(): VideoMainFragment {
            return VideoMainFragment()
        }

        @JvmStatic
        fun createWithBack(showBack: Boolean): VideoMainFragment {
            // The flag goes into the fragment arguments, which Android restores when the fragment
            // is recreated, so the back button survives configuration changes.
            val fragment = VideoMainFragment()
            val args = Bundle()
            args.putBoolean(SHOW_BACK, showBack)
            fragment.arguments = args
            return fragment
        }

    }




    override fun getLayoutId(): Int {
        return R.layout.fragment_video_main;
    }

    override fun initView() {
        // 根据参数显示返回按钮
        val args = getArguments()
        // No arguments, or no key, both give false, so a fragment from create() never shows the
        // back button.
        val showBack = args?.getBoolean(SHOW_BACK, false) ?: false

        if (showBack) {
            btnBack.setVisibility(View.VISIBLE)
            btnBack.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    // Finishes the host activity only when ActivityUtil reports it available;
                    // otherwise the click does nothing.
                    if (ActivityUtil.isAvailable(getActivity())) {
                        val activity = getActivity()
                        activity?.finish()
                    }
                }
            })
        }

    }

    override fun getTitleBarHeight(): Int {
        return 0;
    }

    override fun initData() {
        // Only starts the load; the result reaches categoryList, whose observer in observeData
        // builds the pages and tabs.
        viewModel.loadCategories();
    }




    /**
     * 设置适配器数据
     */
    private fun bindPagerAdapter(viewPager: ViewPager) {

        // One page per id, in the same order, so page i shows category ids[i] under tab label
        // titles[i]; for example, ids ["a","b"] gives two pages.
        val mFragments: MutableList<VideoMainListFragment> = ArrayList<VideoMainListFragment>()

        for (i in ids.indices) {
            mFragments.add(VideoMainListFragment.newInstance(ids[i]))
        }

        // Uses the child fragment manager because the pages are nested inside this fragment.
        viewPager.setAdapter(
                BaseFragmentAdapter<VideoMainListFragment>(
                        getChildFragmentManager(),
                        mFragments,
                        titles
                )
        )

    }

    override fun initListener() {
        btn_classify.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // The position from the dialog is used directly as the page index, which relies on
                // the dialog list having the same order as the categories given to its adapter.
                AllChannelDialog.show(view_bo, object : AllChannelDialog.OnClick{
                    override fun onclick(postion: Int) {
                        viewpager.setCurrentItem(postion, true);
                    }

                })
            }

        })
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })
    }

    // 创建ViewModel工厂
    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory's getInstance returns null.
        return VideoModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<VideoListViewModel> {
        return VideoListViewModel::class.java
    }

    override fun observeData() {
        // 观察分类数据变化
        viewModel.categoryList.observe(this, Observer { categories: List<VideoCategoryData> ->
            // 处理分类数据
            categories.firstOrNull()?.isSlect = true
            // An empty list flags nothing here and later yields no pages and no tabs.
            AllChannelDialog.mAdapter.setList(categories)
            // Both arrays are reset before appending, so a repeated emission replaces the pages
            // instead of adding to them; each += creates a new array.
            titles = arrayOf()
            ids = arrayOf()
            for (i in categories.indices) {
                titles += categories.get(i).name
                ids +=categories.get(i).id
            }
            bindPagerAdapter(viewpager)
            // The tabs get the same titles array that the adapter received, so tab i labels page
            // i.
            tabs.setViewPager(viewpager, titles)
        })
    }

    // Rotates btn_classify from 0 to 180 degrees about its centre; with a repeat count of 1 the
    // 1000 ms turn plays twice, 2 s in total, restarting from 0 each time and not held at the end.
    fun startRotateAnimation() {
        //设置动画对象，从0旋转到180度
        val rotate = RotateAnimation(
            0f,
            180f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotate.setRepeatCount(1)
        rotate.setDuration(1000)

// 动画开始到结束的变化速率
        rotate.setInterpolator(LinearInterpolator())

// 让图片按照动画变化
        val button = btn_classify!!
        button.startAnimation(rotate)

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
