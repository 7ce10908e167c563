/*
 * A product search screen that shows the user's saved search history and a list of hot words as
 * tag flows, with a refreshable result list below them. When it is opened with a non-empty "obj"
 * extra, that text becomes the keyword and the results load at once; otherwise the input field is
 * focused and the soft keyboard opens after a short delay. History is read from the GreenDao user
 * record matching TokenManager.useID. search() is the single entry for the button, the Enter key
 * and tag taps: it sets the keyword, refreshes the view model, adds new terms to the front of the
 * history and saves the record.
 */
package com.zaltavia.module_e_commerce.ui.module_1

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.Group
import androidx.core.os.HandlerCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshActivity
import com.zaltavia.module_db.GreenDaoManager
import com.zaltavia.module_db.entity.Search
import com.zaltavia.module_db.entity.User
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_HomeAdapter
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.SearchViewModel
import com.zaltavia.utils.SoftInputUtil
import com.zaltavia.utils.SoftKeyBoardListener
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.MyImageView
import com.zaltavia.view.MyTextView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

@Route(path = "/moduleCoreE_Commerce/E_CommerceSearchActivity", name = "电商搜索首页")
class E_CommerceSearchActivity : BaseMvvmRefreshActivity<ViewDataBinding, SearchViewModel>() {

    /**
     * Wraps searchHistoryList itself, so every change to that list needs notifyDataChanged()
     * before the tags redraw.
     */
    private var searchHistoryAdapter: TagAdapter<Search>? = null
    private var hotWordsAdapter: TagAdapter<String>? = null

    private var greenDaoManager: GreenDaoManager? = null
    private var user: User? = null
    /**
     * Newest term first. search() hands this same list object to user.searchList, so the list on
     * screen and the list that is saved stay the same object.
     */
    private val searchHistoryList = arrayListOf<Search>()
    /**
     * Filled only by the hotWords observer, which appends and never clears, so every emission adds
     * to what is already there.
     */
    private var hotList = arrayListOf<String>()

    private var homeAdapter = E_C_HomeAdapter(arrayListOf())

    override fun onBindToolbarLayout(): Int = R.layout.e_commerce_activity_search_title

    override fun onBindLayout() = R.layout.activity_ecommerce_search

    override fun onBindVariableId() = 0

    // Only enabled when the screen was opened with a search keyword
    override fun enableRefresh(): Boolean = !TextUtils.isEmpty(intent.getStringExtra("obj"))

    override fun onBindViewModel() = SearchViewModel::class.java

    /**
     * The !! throws at startup if the factory returns null.
     */
    override fun onBindViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(application)!!

    /**
     * The two list observers pass different counts to showListData: homeData passes true only when
     * totalNum is above 1, searchResult when it is above 0. For example, totalNum 1 gives false
     * for homeData and true for a search result.
     */
    override fun initViewObservable() {
        mViewModel.hotWords.observe(this){
            hotList.addAll(it)
            hotWordsAdapter?.notifyDataChanged()
        }
        mViewModel.homeData.observe(this){
            showListData(it.list,it.totalNum>1)
        }
        mViewModel.searchResult.observe(this){
            showListData(it.list,it.totalNum>0)
        }
    }

    override fun onBindRefreshLayout(): SmartRefreshLayout = findViewById(R.id.rfs_search)

    override fun onBindAdapter(): BaseQuickAdapter<*, *> = homeAdapter

    override fun initView() {
       if (!TextUtils.isEmpty(intent.getStringExtra("obj"))){
            var obj = intent.getStringExtra("obj")
            mViewModel.searchKeyword = obj!!
           // initData checks this visibility to decide whether to call refresh(), so it must be
           // set here, before initData runs.
           findViewById<SmartRefreshLayout>(R.id.rfs_search).visibility = View.VISIBLE
       }else{
           // post() waits until the field is attached before it takes focus. The keyboard is then
           // opened 200 ms later on the main looper.
           findViewById<AppCompatEditText>(R.id.etSearch).post {
               findViewById<AppCompatEditText>(R.id.etSearch).requestFocus()
               findViewById<AppCompatEditText>(R.id.etSearch).isFocusable = true
               findViewById<AppCompatEditText>(R.id.etSearch).isFocusableInTouchMode = true
           }
           HandlerCompat.postDelayed(Handler(Looper.getMainLooper()),{
               SoftInputUtil.showSoftInput(findViewById<AppCompatEditText>(R.id.etSearch))
           },null,200)
       }
        StatusBarUtils.transparencyBar(this, true)
        greenDaoManager = GreenDaoManager.getInstance(this)
        // Looks up the stored user by the current id as a string. Only the first match is used.
        val queryList = greenDaoManager!!.queryUser(TokenManager.useID.toString())
        if (queryList.isNotEmpty()) {
            user = queryList[0]
            // History shows only when the saved list is non-null, non-empty and its first entry is
            // non-null. Every other case hides the group.
            if (user!!.searchList!=null&&user!!.searchList.size>0){
                if (user!!.searchList[0]!=null){
                    searchHistoryList.addAll(user!!.searchList)
                    findViewById<Group>(R.id.historyGroup).visibility = View.VISIBLE
                }else {
                    findViewById<Group>(R.id.historyGroup).visibility = View.GONE
                }
            }else {
                findViewById<Group>(R.id.historyGroup).visibility = View.GONE
            }
        } else {
            // With no stored record, an empty User is kept. Its user_id is filled in the first
            // time search() saves a new term.
            user = User()
            findViewById<Group>(R.id.historyGroup).visibility = View.GONE
        }
        searchHistoryAdapter = object : TagAdapter<Search>(searchHistoryList){
            override fun getView(parent: FlowLayout?, position: Int, t: Search?): View {
               // attachToRoot is false, so the tag is returned rather than added to the parent.
               // The cast needs the layout root to be a TextView, or it throws ClassCastException.
               return layoutInflater.inflate(R.layout.e_commerce_flowlayout_search, findViewById<TagFlowLayout>(R.id.flowHistory), false).apply {
                   (this as TextView).text = t?.name
               }
            }
        }
        findViewById<TagFlowLayout>(R.id.flowHistory).adapter = searchHistoryAdapter
        hotWordsAdapter =  object : TagAdapter<String>(hotList){
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                return layoutInflater.inflate(R.layout.e_commerce_flowlayout_search, findViewById<TagFlowLayout>(R.id.flowHistory), false).apply {
                    (this as TextView).text = t
                }
            }
        }
        findViewById<TagFlowLayout>(R.id.flowHot).adapter = hotWordsAdapter
        findViewById<RecyclerView>(R.id.rv_search).adapter = homeAdapter

    }

    override fun initData() {
        // Hot words load every time. Results load only when a keyword came in with the intent.
        if (findViewById<SmartRefreshLayout>(R.id.rfs_search).visibility==View.VISIBLE)mViewModel.refresh()
        mViewModel.loadHotWords()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListener()= SoftKeyBoardListener(this).setListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
        override fun keyBoardShow(height: Int) {
            findViewById<AppCompatEditText>(R.id.etSearch).isFocusable = true
            findViewById<AppCompatEditText>(R.id.etSearch).isFocusableInTouchMode = true
            findViewById<AppCompatEditText>(R.id.etSearch).requestFocus()
            // Opening the keyboard empties and hides the result list, which leaves history and hot
            // words in view while the user types.
            mAdapter.setNewInstance(null)
            mRefreshLayout.visibility = View.GONE
        }

        override fun keyBoardHide(height: Int) {
            findViewById<AppCompatEditText>(R.id.etSearch).clearFocus()
            findViewById<AppCompatEditText>(R.id.etSearch).isFocusable = false
        }

    }) .also {
        // Makes the field focusable again after keyBoardHide turned that off. Returning false lets
        // the field handle the touch as usual.
        findViewById<AppCompatEditText>(R.id.etSearch).setOnTouchListener { v, event ->
            findViewById<AppCompatEditText>(R.id.etSearch).isFocusable = true
            findViewById<AppCompatEditText>(R.id.etSearch).isFocusableInTouchMode = true
            findViewById<AppCompatEditText>(R.id.etSearch).requestFocus()
            false
        }
        findViewById<AppCompatEditText>(R.id.etSearch).setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                search(v,findViewById<AppCompatEditText>(R.id.etSearch).text.toString())
                return@setOnKeyListener true
            }
            false
        }
        // The position indexes searchHistoryList directly. This works because the tag adapter was
        // built on that same list.
        findViewById<TagFlowLayout>(R.id.flowHistory).setOnTagClickListener { view, position, parent ->
            search(view,searchHistoryList[position].name)
            true
        }
        findViewById<TagFlowLayout>(R.id.flowHot).setOnTagClickListener { view, position, parent ->
            search(view,hotList[position])
            true
        }
        // Opens the detail screen and passes the id of the tapped item.
        homeAdapter.setOnItemClickListener { adapter, view, position ->
            RouterUtils.navigateToWithObject("/moduleCoreE_Commerce/E_Commerce_1_DetailsActivity",homeAdapter.data[position].id)
        }
    }

    private fun search(view: View?, s: String?) {
        // Null or empty input shows a toast and returns before any state changes.
        if (TextUtils.isEmpty(s)) {
            ToastUtil.showToast("搜索内容不能为空!")
            return
        }
        // Writes the term into the field, so a tapped tag and typed text go through the same path.
        // The history check below reads the term back from the field.
        findViewById<AppCompatEditText>(R.id.etSearch).setText(s)
        mViewModel.searchKeyword = s?:""
        showInitLoadView(true)
        mViewModel.refresh()
        SoftInputUtil.hideSoftInput(view)
        mRefreshLayout.visibility = View.VISIBLE
        findViewById<Group>(R.id.historyGroup).visibility = View.VISIBLE
        // The match is on the exact name. A term already in history stays where it is and is not
        // moved to the front.
        val isNewSearch = searchHistoryList.none { it.name == findViewById<AppCompatEditText>(R.id.etSearch).text.toString() }
        if (isNewSearch) {
            // History holds at most 15 entries; the oldest one is dropped
            if (searchHistoryList.size == 15) {
                // New terms go in at index 0, so the last index is the oldest. With 15 entries,
                // index 14 is removed, the new term is added at 0, and the count stays at 15.
                searchHistoryList.removeAt(searchHistoryList.size - 1)
            }
            searchHistoryList.add(0, Search(findViewById<AppCompatEditText>(R.id.etSearch).text.toString()))
            searchHistoryAdapter!!.notifyDataChanged()
            // Persists the whole history list on the user record, keyed by the current id.
            user!!.user_id = (TokenManager.useID.toString())
            user!!.searchList = (searchHistoryList)
            greenDaoManager!!.saveUser(user!!)
        }
    }


    override fun onClick(v: View) {
        // Each branch compares the clicked view with the view found by id, by reference.
        when(v){
            findViewById<MyImageView>(R.id.btnBack)->{
                // While results are showing, back only hides them. A second press closes the
                // screen.
                if(findViewById<SmartRefreshLayout>(R.id.rfs_search).visibility==View.VISIBLE){
                    findViewById<SmartRefreshLayout>(R.id.rfs_search).visibility = View.GONE
                }else{finish()}
            }
            findViewById<MyTextView>(R.id.tvGoClassfy)->{RouterUtils.startActivity(this,E_CommerceClassfyActivity::class.java);finish()}
            findViewById<AppCompatButton>(R.id.btnSearch)->search(v, findViewById<AppCompatEditText>(R.id.etSearch).text.toString())
            // Clears the list in memory, saves an empty list on the user record and hides the
            // history group.
            findViewById<MyImageView>(R.id.btnDel)->{
                searchHistoryList.clear()
                searchHistoryAdapter?.notifyDataChanged()
                user!!.searchList = (arrayListOf())
                greenDaoManager!!.saveUser(user!!)
                findViewById<Group>(R.id.historyGroup).visibility = View.GONE
            }
        }
    }

}
