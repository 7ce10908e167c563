/*
 * Builds the side-job list from three string arrays that run in parallel, and sends a tapped job
 * either to a web page or to a details screen. initView fills the adapter. initListener reads the
 * tapped Job back from that same adapter by position.
 */
package com.zaltavia.module_part_time.fragment

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.module_part_time.Part_Time_WebActivity
import com.zaltavia.module_part_time.R

/**
 * The 创业 tab: the side jobs on offer (res arrays part_time_avocation_*). A job with a page
 * (a URL or HTML) opens it in Part_Time_WebActivity, the others their details page
 * (/Modulecore_Part_Time/Part_Time_AvocationDetailsActivity, the title as "obj").
 */
class Part_Time_AvocationFragment : BaseFragment() {

    /**
     * page holds the raw entry from the pages array; an empty string means the job has no page of
     * its own.
     */
    class Job(val title: String, val desc: String, val page: String)

    val adapter = object : BaseQuickAdapter<Job, BaseViewHolder>(R.layout.part_time_item_avocation) {
        override fun convert(holder: BaseViewHolder, item: Job) {
            holder.setText(R.id.item_title, item.title).setText(R.id.item_desc, item.desc)
        }
    }

    override fun getLayoutId(): Int = R.layout.part_time_fragment_avocation

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.mRecycleView).adapter = adapter
        val titles = resources.getStringArray(R.array.part_time_avocation_titles)
        val descs = resources.getStringArray(R.array.part_time_avocation_descs)
        val pages = resources.getStringArray(R.array.part_time_avocation_pages)
        // The arrays are matched by index, and the titles array sets the count. With 5 titles,
        // descs and pages each need at least 5 entries or indexing throws; extra entries are
        // ignored.
        adapter.setList(titles.indices.map { Job(titles[it], descs[it], pages[it]) })
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            val job = adapter.data[position]
            // An empty page sends only the title as the route's object. Any other value, whether a
            // URL or HTML, goes to Part_Time_WebActivity together with the title.
            if (job.page.isEmpty()) {
                RouterUtils.navigateToWithObject(DETAILS_PATH, job.title)
            } else {
                Part_Time_WebActivity.start(requireActivity(), job.title, job.page)
            }
        }
    }

    companion object {
        const val DETAILS_PATH = "/Modulecore_Part_Time/Part_Time_AvocationDetailsActivity"

        @JvmStatic
        fun newInstance() = Part_Time_AvocationFragment()
    }
}
