/*
 * A page with one button, which asks DuoyouAdInitializer to show the game list; the fragment loads
 * no data of its own.
 */
package com.zaltavia.module_findyr.fragment

import android.widget.TextView
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.module_common.config.DuoyouAdInitializer
import com.zaltavia.module_findyr.R

/** The DuoYou games page of the make-money pager: a button that opens the DuoYou game wall. */
class DuoYouGameFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.findyr_fragment_duoyou

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.btn_open_games)!!.setOnClickListener {
            DuoyouAdInitializer.showAdList()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): DuoYouGameFragment = DuoYouGameFragment()
    }
}
