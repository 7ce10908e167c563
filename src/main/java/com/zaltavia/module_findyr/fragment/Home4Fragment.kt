/*
 * Loading runs one way. loadData asks the view model for the make-money config. The shouZhuanData
 * observer then copies its video URL into the companion's videoUrl and its jumps into entries, and
 * refreshes the grid. The entry adapter and GameItemClickListener hold the same entries list, so
 * refilling it in place keeps cells and clicks in step. The crowd-sourcing task list is a child
 * fragment added once.
 */
package com.zaltavia.module_findyr.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_findyr.NewsTaskVideo3Activity
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.adapter.GameItemClickListener
import com.zaltavia.module_findyr.data.ShouZhuanData
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.picture.GlideEngine

/**
 * The make-money home tab: the entries of the make-money config (each opens its ActionRouter
 * action: search tasks, try-play tasks, the crowd-sourcing SDK), the tutorial video and the
 * crowd-sourcing task list (CrowdsourcingTaskFragment). It keeps the tutorial video URL of the
 * config in [videoUrl], which every task list page reads.
 */
class Home4Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * Typed Any so the same list can go to both the adapter and GameItemClickListener; this
     * fragment only puts ShouZhuanData.Jump items in it.
     */
    val entries = ArrayList<Any>()

    val entryAdapter: BaseQuickAdapter<Any, BaseViewHolder> =
        object : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.findyr_item_entry, entries) {
            override fun convert(holder: BaseViewHolder, item: Any) {
                // The cast holds because this fragment fills entries only from data.jumps; any
                // other item type would throw ClassCastException.
                val jump = item as ShouZhuanData.Jump
                holder.setText(R.id.tv_entry_name, jump.name)
                GlideEngine.createGlideEngine().loadImage(context, jump.img, holder.getView<ImageView>(R.id.iv_entry_icon))
            }
        }

    override fun getLayoutId(): Int = R.layout.findyr_fragment_home4

    override fun getViewModelFactory(): ViewModelProvider.Factory =
        HomeModelFactory.getInstance(requireActivity().application)!!

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun initView() {
        val rvEntries = requireView().findViewById<RecyclerView>(R.id.rv_entries)!!
        rvEntries.layoutManager = GridLayoutManager(requireContext(), 3)
        rvEntries.adapter = entryAdapter
        // The listener is given the same list object that the adapter shows.
        entryAdapter.setOnItemClickListener(GameItemClickListener(entries))

        // The task list is added only when fl_tasks is empty, so a restored child fragment is not
        // added a second time.
        if (childFragmentManager.findFragmentById(R.id.fl_tasks) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_tasks, CrowdsourcingTaskFragment.newInstance("2"))
                .commit()
        }
    }

    override fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.btn_course)!!.setOnClickListener {
            // videoUrl stays "" until the config arrives, or when the config has no video, so an
            // early tap gets a toast instead of the player.
            if (TextUtils.isEmpty(videoUrl)) {
                ToastUtil.showToast("暂无视频！")
            } else {
                RouterUtils.startActivityWithObject(requireContext(), NewsTaskVideo3Activity::class.java, videoUrl)
            }
        }
    }

    override fun observeLiveData() {
        viewModel.shouZhuanData.observe(this, Observer { data ->
            videoUrl = data.video_url ?: ""
            // Clearing first means a repeated config replaces the entries instead of doubling
            // them.
            entries.clear()
            entries.addAll(data.jumps)
            entryAdapter.notifyDataSetChanged()
            requireView().findViewById<RecyclerView>(R.id.rv_entries)!!.visibility =
                if (entries.isEmpty()) View.GONE else View.VISIBLE
        })
    }

    override fun loadData() {
        viewModel.loadShouZhuanData()
    }

    companion object {
        /** The tutorial video of the task pages (make-money config video_url); "" until loaded. */
        @JvmStatic
        var videoUrl: String = ""

        @JvmStatic
        fun newInstance(): Home4Fragment = Home4Fragment()
    }
}
