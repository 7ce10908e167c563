/*
 * Runs a search screen with three parts: history tags saved per user through GreenDaoManager,
 * hot-search tags, and a paged result list served by SearchViewModel. A keyword comes either from
 * the "obj" intent extra or from typing or tapping a tag. Typed and tapped keywords go through
 * performSearch, which sets viewModel.keyword, calls loadData and records the term. The activity
 * watches viewModel.results and passes each page to setData. historyList is shared by the history
 * tag adapter and the user's stored searchList, so changes to it show up in both places.
 */
package com.zaltavia.module_micro_mall

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.core.os.HandlerCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshActivity
import com.zaltavia.module_db.GreenDaoManager
import com.zaltavia.module_db.entity.Search
import com.zaltavia.module_db.entity.User
import com.zaltavia.module_micro_mall.adapter.Micro_Mall_HomeAdapter
import com.zaltavia.module_micro_mall.mvvm.factory.HomeModelFactory
import com.zaltavia.module_micro_mall.mvvm.viewmodel.SearchViewModel
import com.zaltavia.utils.SoftInputUtil
import com.zaltavia.utils.SoftKeyBoardListener
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.micro_mall_activity_search.*
import kotlinx.android.synthetic.main.micro_mall_activity_search_title.*

@Route(path = "/Modulecore_Micro_Mall/Micro_Mall_SearchActivity", name = " 搜索首页1")
class Micro_Mall_SearchActivity : BaseMvvmRefreshActivity<ViewDataBinding, SearchViewModel>() {

    // Pull-to-refresh is on only when the screen opens with a non-empty "obj" extra. That is the
    // same test initView uses to show results at once.
    override fun isRefreshEnabled(): Boolean {
        return !TextUtils.isEmpty(intent.getStringExtra("obj"))
    }

    override fun getTitleLayoutId(): Int {
        return R.layout.micro_mall_activity_search_title;
    }

    override fun getLayoutId(): Int {
        return R.layout.micro_mall_activity_search
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return rfs_search
    }

    override fun getListAdapter(): BaseQuickAdapter<*, *> {
        return homeAdapter
    }

    private lateinit var historyAdapter: TagAdapter<Search>

    private lateinit var hotAdapter: TagAdapter<String>

    private val historyList = ArrayList<Search>()

    private lateinit var daoManager: GreenDaoManager

    private lateinit var user: User

    private var hotList = arrayListOf<String>()

    private val homeAdapter = Micro_Mall_HomeAdapter(arrayListOf())

    override fun initView() {
        // With a preset keyword, the result list is shown and initData loads it. Otherwise the
        // field takes focus after layout, and the keyboard opens after a 200 ms delay on the main
        // looper.
        if (!TextUtils.isEmpty(intent.getStringExtra("obj"))) {
            val obj = intent.getStringExtra("obj") ?: ""
            viewModel.keyword = obj
            rfs_search.visibility = View.VISIBLE
        } else {
            etSearch.post {
                etSearch.requestFocus()
                etSearch.isFocusable = true
                etSearch.isFocusableInTouchMode = true
            }
            HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), {
                SoftInputUtil.showSoftInput(etSearch)
            }, 0, 200)
        }
        StatusBarUtils.transparencyBar(this, true)
        // The !! throws if getInstance returns null.
        daoManager = GreenDaoManager.getInstance(this)!!
        // If no stored user matches the current id, a new User is used so that later saves still
        // have a record to write.
        val query = daoManager.queryUserById(TokenManager.getUseID().toString())
        if (query.isNotEmpty()) {
            user = query[0]
            /*历史数据*/
            historyList.apply {
                // History is shown only when the stored list is non-null, non-empty and its first
                // entry is non-null. Every other case hides the history group.
                if (user.searchList != null) {
                    if (user.searchList.size > 0) {
                        if (user.searchList[0] != null) {
                            addAll(user.searchList)
                            historyGroup.visibility = View.VISIBLE
                        } else {
                            historyGroup.visibility = View.GONE
                        }
                    } else {
                        historyGroup.visibility = View.GONE
                    }
                } else {
                    historyGroup.visibility = View.GONE
                }
            }
        } else {
            user = User()
            historyGroup.visibility = View.GONE
        }

        //初始化历史adapter
        historyAdapter = object : TagAdapter<Search>(historyList) {
            override fun getView(parent: FlowLayout, position: Int, search: Search?): View {
                val view: TextView = layoutInflater.inflate(
                    R.layout.micro_mall_flowlayout_search,
                    flowHistory, false
                ) as TextView
                view.text = search?.name
                return view
            }
        }
        flowHistory.adapter = historyAdapter
        //初始化热搜Adapter
        hotAdapter = object : TagAdapter<String>(hotList) {
            override fun getView(parent: FlowLayout, position: Int, item: String): View {
                val view: TextView = layoutInflater.inflate(
                    R.layout.micro_mall_flowlayout_search,
                    flowHistory, false
                ) as TextView
                view.text = item
                return view
            }

        }
        flowHot.adapter = hotAdapter

        rv_search.adapter = homeAdapter
    }

    override fun initData() {
        // A load starts here only when initView made the results visible, which happens only with
        // an "obj" keyword.
        if (rfs_search.visibility == View.VISIBLE) {
            viewModel.loadData()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        SoftKeyBoardListener(this).setListener(object :
            SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            // While the keyboard is up, the result list is emptied and hidden, so the history and
            // hot tags show during typing.
            override fun keyBoardShow(height: Int) {
                etSearch.isFocusable = true
                etSearch.isFocusableInTouchMode = true
                etSearch.requestFocus()
                mAdapter.setNewInstance(null)
                mRefreshLayout.visibility = View.GONE

            }

            // Focusability is taken away when the keyboard hides. The touch listener below gives
            // it back on the next tap.
            override fun keyBoardHide(height: Int) {
                etSearch.clearFocus()
                etSearch.isFocusable = false
            }

        })

        etSearch.setOnTouchListener { _, _ ->
            etSearch.isFocusable = true
            etSearch.isFocusableInTouchMode = true
            etSearch.requestFocus()
            // Returning false lets the touch still reach the EditText.
            false
        }

        etSearch.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                performSearch(v, etSearch.text.toString())
                true
            } else {
                false
            }
        }
        flowHistory.setOnTagClickListener { view, position, parent ->
            val search = historyList[position].name
            performSearch(view, search)
            true
        }
        flowHot.setOnTagClickListener { view, position, parent ->
            val search = hotList[position]
            performSearch(view, search)
            true
        }
    }

    private fun performSearch(view: View?, s: String) {
        when {
            // A blank keyword shows a toast, and nothing is loaded or saved.
            TextUtils.isEmpty(s) -> {
                ToastUtil.showToast("搜索内容不能为空!")
            }
            else -> {
                etSearch.setText(s)
                viewModel.keyword = s
                SoftInputUtil.hideSoftInput(view)
                mRefreshLayout.visibility = View.VISIBLE
                historyGroup.visibility = View.VISIBLE
                viewModel.loadData()
                // Only a new term changes the history; a repeated term keeps its current place.
                // etSearch holds s after setText, so the check uses the searched text.
                if (!historyList.any { it.name == etSearch.text.toString() }) {
                    // The list is capped at 15 entries. With 15 already stored, the entry at index
                    // 14 is dropped and the new term goes in at index 0, so the count stays 15.
                    if (historyList.size == 15)
                        historyList.removeAt(historyList.size - 1)
                    historyList.add(0, Search(etSearch.text.toString()))
                    historyAdapter.notifyDataChanged()
                    user.apply {
                        // user_id is set before saving so that a newly created User is stored
                        // under the current id.
                        user_id = ""+TokenManager.getUseID()
                        // searchList is pointed at historyList, so the saved list matches the
                        // shown tags.
                        searchList = historyList
                    }
                    daoManager.saveUser(user)
                }

            }

        }
    }

    override fun getViewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory instance is null.
        return HomeModelFactory.getInstance(application)!!
    }

    override fun onClick(v: View) {
        when (v) {
            btnBack -> {
                // Back first closes a visible result list, and only a second press finishes the
                // activity.
                if (rfs_search.visibility == View.VISIBLE) {
                    rfs_search.visibility = View.GONE
                } else {
                    finish()
                }
            }
            btnSearch -> {
                performSearch(v, etSearch.text.toString())
            }
            btnDel -> {
                // Deleting clears both the list in memory and the stored copy, then hides the
                // history section.
                historyList.clear()
                historyAdapter.notifyDataChanged()
                user.searchList = mutableListOf()
                daoManager.saveUser(user)
                historyGroup.visibility = View.GONE
            }
        }
    }

    override fun initViewObservable() {
        // A page of results: the first replaces the list; more pages follow while some are left.
        viewModel.results.observe(this, Observer {
            // The flag for more pages is page times PAGE_SIZE compared with the total count. With
            // a PAGE_SIZE of 20, page 2 of a 45-item result gives 40 < 45, so loading continues;
            // page 3 gives 60, so it stops.
            setData(it.data, viewModel.page * SearchViewModel.PAGE_SIZE < it.count)
        })

    }

    override fun getBindingVariableId(): Int {
        return 0
    }
}
