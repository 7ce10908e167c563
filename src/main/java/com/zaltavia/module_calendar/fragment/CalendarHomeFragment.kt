/*
 * Keeps the picked day in selectedDate and asks the view model for its almanac whenever loadData
 * runs. A change on the calendar updates the date and reloads it. The observer in observeData
 * writes the answer's 公历, 农历, 宜 and 忌 into four text views.
 */
package com.zaltavia.module_calendar.fragment

import android.widget.CalendarView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_calendar.R
import com.zaltavia.module_calendar.mvvm.factory.HomeModelFactory
import com.zaltavia.module_calendar.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DateUtil
import java.util.Calendar

/** The calendar tab: a month calendar; the picked day's 干支 date, 宜 and 忌 below it (today's at first). */
class CalendarHomeFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): CalendarHomeFragment = CalendarHomeFragment()
    }

    /** The picked day, as the almanac call takes it (yyyy-M-d). */
    var selectedDate: String = DateUtil.formatDate(Calendar.getInstance().time, DateUtil.FormatType.yyyyMMdd1)

    override fun getLayoutId(): Int = R.layout.calendar_fragment_home

    /**
     * getInstance always builds a factory when none is cached, so the non-null assertion holds.
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(requireActivity().application)!!

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun initListener() {
        requireView().findViewById<CalendarView>(R.id.calendarView).setOnDateChangeListener { _, year, month, day ->
            selectedDate = "$year-${month + 1}-$day"
            loadData()
        }
    }

    override fun observeData() {
        // The observer is bound to the view's lifecycle, so no update reaches a destroyed view.
        viewModel.getAlmanacDetail().observe(viewLifecycleOwner) { body ->
            requireView().findViewById<TextView>(R.id.tv_calendar_date).text = body.gongli
            requireView().findViewById<TextView>(R.id.tv_calendar_nongli).text = body.nongli
            requireView().findViewById<TextView>(R.id.tv_calendar_yi).text = body.yi
            requireView().findViewById<TextView>(R.id.tv_calendar_ji).text = body.ji
        }
    }

    override fun loadData() {
        viewModel.loadAlmanacDetail(selectedDate)
    }
}
