/*
 * Fragment for the card game that supplies only its layout resource to BaseFragment, which
 * inflates it; newInstance is the factory for creating it.
 */
package com.zaltavia.game_card.fragment

import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.game_card.R

class CardFragment : BaseFragment() {
    companion object {

        @JvmStatic
        fun newInstance(): CardFragment {
            return CardFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_card
    }

    override fun initView() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
