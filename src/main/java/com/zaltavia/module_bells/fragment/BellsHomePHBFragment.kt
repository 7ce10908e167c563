/*
 * Shows five ring charts, each listing three entries picked at random from the bundled
 * ring-data.json asset, and opens a details screen for the tapped chart. loadRingData, started
 * from initData, parses the asset on a worker thread and stores each chart's three BellsData in
 * dataLists. It then switches to the main thread to build one BellsPhbData row per chart and hand
 * the rows to the adapter. Rows, icons and dataLists all use the same chart order, so a tapped
 * row's position picks both its icon and the list passed to BellsDetails1Activity.
 */
package com.zaltavia.module_bells.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_bells.BellsDetails1Activity
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.adapter.BellsHomePHBAdapter
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.module_bells.data.BellsPhbData
import com.zaltavia.module_bells.mvvm.factory.HomeModelFactory
import com.zaltavia.module_bells.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ResUtils
import kotlinx.android.synthetic.main.bells_fragment_bells_home_phb_list.*

class BellsHomePHBFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    // Starts empty, and rows appear only when loadRingData's main-thread step calls setList, so no
    // row can be tapped before dataLists has been filled.
    val adapter = BellsHomePHBAdapter(arrayListOf())
    // Holds one inner list per chart, in display order. It is filled on the worker thread before
    // runOnMainThread is called, so its indexes match the adapter rows once they are shown.
    val dataLists = mutableListOf<List<BellsData>>()
    // Chart icons by row index: icons[0] goes to the first chart built in loadRingData and
    // icons[4] to the last, so the array needs five entries.
    val icons = arrayOf(
        R.mipmap.bells_icon_bsb,
        R.mipmap.bells_icon_rlb,
        R.mipmap.bells_icon_zwb,
        R.mipmap.bells_icon_omb,
        R.mipmap.bells_icon_hgb
    )

    override fun initObservers() {
    }

    override fun getBindingVariableId() = 0

    override fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = adapter
    }

    override fun initData() {
        loadRingData()
    }

    override fun initListener() {
        // Tapping position 2, for example, sends the index 2 and the third chart's three BellsData
        // to the details screen; activity!! throws if the fragment is detached when the tap
        // arrives.
        adapter.setOnItemClickListener { adapter, view, position ->
            RouterUtils.startActivityWithObjects(
                activity!!,
                BellsDetails1Activity::class.java,
                position,
                dataLists[position]
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bells_fragment_bells_home_phb_list
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.create(requireActivity().application)!!
    }

    override fun onBindViewModel(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    // Fills each chart with three random entries from the bundled ring data.
    fun loadRingData() {
        Thread {
            // Parsing runs off the main thread. Every chart below reads elements 0 to 2, so the
            // asset must hold at least three entries or building the rows throws
            // IndexOutOfBoundsException.
            val data = GsonUtil.GsonToList(ResUtils.getAssets("ring-data.json"), BellsData::class.java)
            // Each shuffled() call makes its own permutation, so the five charts are separate
            // picks and one entry can appear in several charts.
            val soaringBells = data.shuffled().take(3)
            val hotBells = data.shuffled().take(3)
            val chineseBells = data.shuffled().take(3)
            val westernBells = data.shuffled().take(3)
            val partyBells = data.shuffled().take(3)
            dataLists.add(soaringBells)
            dataLists.add(hotBells)
            dataLists.add(chineseBells)
            dataLists.add(westernBells)
            dataLists.add(partyBells)
            // The adapter is only updated inside this block, not on the worker thread.
            runOnMainThread {
                val listDatas = mutableListOf<BellsPhbData>()
                listDatas.add(
                    BellsPhbData(
                        icons[0], "飙升榜", soaringBells[0].name, soaringBells[0].artist,
                        soaringBells[1].name, soaringBells[1].artist, soaringBells[2].name, soaringBells[2].artist
                    )
                )
                listDatas.add(
                    BellsPhbData(
                        icons[1], "热铃榜", hotBells[0].name, hotBells[0].artist,
                        hotBells[1].name, hotBells[1].artist, hotBells[2].name, hotBells[2].artist
                    )
                )
                listDatas.add(
                    BellsPhbData(
                        icons[2], "中文榜", chineseBells[0].name, chineseBells[0].artist,
                        chineseBells[1].name, chineseBells[1].artist, chineseBells[2].name, chineseBells[2].artist
                    )
                )
                listDatas.add(
                    BellsPhbData(
                        icons[3], "欧美榜", westernBells[0].name, westernBells[0].artist,
                        westernBells[1].name, westernBells[1].artist, westernBells[2].name, westernBells[2].artist
                    )
                )
                listDatas.add(
                    BellsPhbData(
                        icons[4], "嗨歌榜", partyBells[0].name, partyBells[0].artist,
                        partyBells[1].name, partyBells[1].artist, partyBells[2].name, partyBells[2].artist
                    )
                )
                adapter.setList(listDatas)
            }
        }.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
