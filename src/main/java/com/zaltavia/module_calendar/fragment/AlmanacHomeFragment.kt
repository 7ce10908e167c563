/*
 * Shows a daily almanac page built around one Calendar field that holds the selected day. The left
 * and right arrows move that day by one, and each move recomputes the yyyyMMdd1-formatted request
 * date and the constellation title from constellation.json. Each move then asks HomeViewModel for
 * that day's detail and list. Two LiveData observers push the results into the text views and the
 * recycler adapter, so those views change only when the view model emits. The arrow listeners
 * depend on initData having created calendar and bound the adapter first.
 */
package com.zaltavia.module_calendar.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_calendar.R
import com.zaltavia.module_calendar.adapter.TimeAYJdapter
import com.zaltavia.module_calendar.data.AlmanacSCData
import com.zaltavia.module_calendar.data.ConstellationDateData
import com.zaltavia.module_calendar.data.ShowapiResBody
import com.zaltavia.module_calendar.mvvm.factory.HomeModelFactory
import com.zaltavia.module_calendar.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DateUtil
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.file.AssetUtils
import kotlinx.android.synthetic.main.almanac_fragment_home.*
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Description: 日历
 */
class AlmanacHomeFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object{
        @JvmStatic fun newInstance():AlmanacHomeFragment{
            return AlmanacHomeFragment()
        }
    }

    /**
     * The selected day; arrow clicks shift this single instance in place, so every later read sees
     * the moved date.
     */
    var calendar: Calendar? = null
    val adapter:TimeAYJdapter = TimeAYJdapter(arrayListOf())
    /**
     * Request key passed to both view model loads; it stays empty until initData fills it.
     */
    var currentDate:String = ""

    override fun initData() {
        calendar = Calendar.getInstance()
        currentDate = DateUtil.formatDate(calendar?.time, DateUtil.FormatType.yyyyMMdd1)
        tv_time.text = DateUtil.formatDate(calendar?.time, DateUtil.FormatType.yyyyMMdd)
        // first constellation whose date range contains the selected day
        tv_title.text = loadConstellationData().firstOrNull {
            // Parsing with "M.d" and no year puts every date in the same default year, so only
            // month and day are compared. For example, a time of "3.21~4.19" and April 5 gives
            // 3.21 ≤ 4.5 ≤ 4.19, which matches, with both bounds included.
            val format = SimpleDateFormat("M.d")
            val startDate = format.parse( it.time.split(*charArrayOf('~'))[0])
            val endData = format.parse( it.time.split(*charArrayOf('~'))[1])
            // Calendar.MONTH counts from 0, hence plus(1): April is 3, giving "4.5"; the !! throws
            // if calendar is null.
            val targetDate = format.parse("${calendar?.get(Calendar.MONTH)?.plus(1)!!}.${calendar?.get(Calendar.DAY_OF_MONTH)!!}")
            return@firstOrNull !(targetDate < startDate || targetDate > endData)
        }?.name
        mRecyclerViewYiJi.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@AlmanacHomeFragment.adapter
        }
    }
    // the first show loads today's almanac (the arrows load the other days)
    override fun loadData() = refreshAlmanac()

    /**
     * Both requests use the same currentDate, so the detail and the list describe one day; their
     * results arrive later through the observers set in observeData.
     */
    override fun refreshAlmanac(){
        viewModel.loadAlmanacDetail(currentDate)
        viewModel.loadAlmanacList(currentDate)
    }

    override fun initListener() {
        imgLeft.setOnClickListener {
            // Moves back one day, with Calendar rolling over month and year ends, then repeats the
            // title lookup and the reload for the new day.
            calendar?.add(Calendar.DAY_OF_YEAR,-1)
            currentDate = DateUtil.formatDate(calendar?.time, DateUtil.FormatType.yyyyMMdd1)
            tv_time.text = currentDate
            tv_title.text = loadConstellationData().firstOrNull {
                val format = SimpleDateFormat("M.d")
                val startDate = format.parse( it.time.split(*charArrayOf('~'))[0])
                val endData = format.parse( it.time.split(*charArrayOf('~'))[1])
                val targetDate = format.parse("${calendar?.get(Calendar.MONTH)?.plus(1)!!}.${calendar?.get(Calendar.DAY_OF_MONTH)!!}")
                return@firstOrNull !(targetDate < startDate || targetDate > endData)
            }?.name
            refreshAlmanac()
        }
        imgRight.setOnClickListener {
            // Same steps as the left arrow, one day forward.
            calendar?.add(Calendar.DAY_OF_YEAR,+1)
            currentDate = DateUtil.formatDate(calendar?.time, DateUtil.FormatType.yyyyMMdd1)
            tv_title.text = loadConstellationData().firstOrNull {
                val format = SimpleDateFormat("M.d")
                val startDate = format.parse( it.time.split(*charArrayOf('~'))[0])
                val endData = format.parse( it.time.split(*charArrayOf('~'))[1])
                val targetDate = format.parse("${calendar?.get(Calendar.MONTH)?.plus(1)!!}.${calendar?.get(Calendar.DAY_OF_MONTH)!!}")
                return@firstOrNull !(targetDate < startDate || targetDate > endData)
            }?.name
            tv_time.text = currentDate
            refreshAlmanac()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.almanac_fragment_home
    }

    override fun getVariableId(): Int {
        return 0
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory into an exception before any view model is created.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun observeData() {

        viewModel.getAlmanacDetail().observe(this, object : Observer<ShowapiResBody> {
            override fun onChanged(t: ShowapiResBody?) {
                // t!! throws if the view model emits null.
                bindShowapiData(t!!)
            }

            private fun bindShowapiData(data: ShowapiResBody) {
                tv_describe.text = data.nongli
                tv_yi.text = data.yi
                tv_ji.text = data.ji

                // pzbj must hold at least two space-separated parts, or reading index 1 throws.
                val pzbjText = data.pzbj.split(*charArrayOf(' '))
                tv_pzbj_1.text = pzbjText[0]
                tv_pzbj_2.text = pzbjText[1]
                tv_wuxing.text = data.sheng12
                tv_chongsa.text = data.chongsha
                tv_jsyq.text = data.jsyq
                tv_xiongsheng.text = data.tszf
            }

        })

        viewModel.getAlmanacList().observe(this,object : Observer<List<AlmanacSCData.Result>>{
            override fun onChanged(t: List<AlmanacSCData.Result>?) {
                bindAlmanacList(t)
            }

            private fun bindAlmanacList(list: List<AlmanacSCData.Result>?){
                // This is the adapter instance bound to the recycler view in initData, so setting
                // its list is enough to redraw the rows.
                adapter.setList(list)
            }
        })
    }

    private fun loadConstellationData():List<ConstellationDateData>{
        // Reads and parses the asset on every call, which happens at start and on each arrow
        // click; the !! throws if parsing yields null.
        return GsonUtil.GsonToList(AssetUtils.getJson("constellation.json"),ConstellationDateData::class.java)!!
    }
}
