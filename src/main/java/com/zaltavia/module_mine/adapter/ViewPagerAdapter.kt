/*
 * Feeds the income detail pager. The screen passes tabs in through setData, and the pager asks
 * this adapter for each position's fragment and title from that same list.
 */
package com.zaltavia.module_mine.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.zaltavia.module_mine.bean.TabItem
import com.zaltavia.module_mine.fragment.RecordListFragment

/** Pages of the income detail screen: one RecordListFragment per tab, titled by the tab. */
class ViewPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val tabs = ArrayList<TabItem>()

    fun setData(list: List<TabItem>) {
        tabs.clear()
        tabs.addAll(list)
        // Without this call, the pager would keep the old page count and titles after the list is
        // replaced.
        notifyDataSetChanged()
    }

    /**
     * Builds a new fragment on each call, and the state adapter calls it again after it destroys
     * an off-screen page. The tab's type is the fragment's only input.
     */
    override fun getItem(position: Int): Fragment = RecordListFragment.newInstance(tabs[position].type)

    override fun getCount(): Int = tabs.size

    override fun getPageTitle(position: Int): CharSequence = tabs[position].title
}
