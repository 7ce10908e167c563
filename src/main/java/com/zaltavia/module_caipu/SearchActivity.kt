/*
 * Drives the recipe search screen: a search starts from a CategoryReq passed under "obj", from
 * typed text, or from a history or hot tag. performSearch checks the text, hands a CategoryReq to
 * SearchViewModel, starts the refresh and records the term in a history list that is saved on a
 * User row through GreenDaoManager. The view model's categoryEvent fills the result header and the
 * two-column list. Its hotEvent fills the hot tags. On page one, list ads from the previous
 * results are destroyed before the new page is set, then a fresh AdInserter places ads into the
 * list. Showing the keyboard hides the results, and the back button hides them before it closes
 * the screen.
 */
package com.zaltavia.module_caipu

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.HandlerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshActivity
import com.zaltavia.module_ad.data.AdType
import com.zaltavia.module_ad.manager.AdInserter
import com.zaltavia.module_ad.manager.BannerAdManager5
import com.zaltavia.module_caipu.adapter.HomeAdapter
import com.zaltavia.module_caipu.databinding.ActivitySearchBinding
import com.zaltavia.module_caipu.decoration.HomeItemDecoration
import com.zaltavia.module_caipu.mvvm.factory.HomeModelFactory
import com.zaltavia.module_caipu.mvvm.viewmodel.SearchViewModel
import com.zaltavia.module_caipu.req.CategoryReq
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_db.GreenDaoManager
import com.zaltavia.module_db.entity.Search
import com.zaltavia.module_db.entity.User
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.SoftInputUtil
import com.zaltavia.utils.SoftKeyBoardListener
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.android.synthetic.main.activity_search_title.*
import kotlinx.android.synthetic.main.header_search_result.*

@Route(path = "/moduleHome/SearchActivity", name = "菜谱搜索页面")
class SearchActivity: BaseMvvmRefreshActivity<ActivitySearchBinding, SearchViewModel>() {
    // Created in initView on fl_banner with the two search listeners attached, and destroyed in
    // onDestroy.
    private var bannerAd: BannerAdManager5? = null
    var adHelper: AdInserter? = null
    private val searchViewModel get() = viewModel
    // The cast holds because createAdapter returns a HomeAdapter.
    private val recyclerAdapter get() = mAdapter as HomeAdapter
    override fun getTitleLayoutId(): Int {
        return R.layout.activity_search_title
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun hasIntentExtras(): Boolean {
        return intent.extras != null
    }

    override fun getViewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the provider returns null, so a missing factory fails at view model
        // creation.
        return HomeModelFactory.HomeModelFactoryProvider.create(application)!!
    }

    // Backs historyAdapter, so every change here needs notifyDataChanged. It is kept newest first,
    // capped at 15 by performSearch, and written back to user.searchList.
    private val historyList: ArrayList<Search> = ArrayList()
    // Backs hotAdapter and is replaced as a whole on each hotEvent.
    private var hotList: ArrayList<String> = ArrayList()

    private var historyAdapter: TagAdapter<Search>? = null
    private var hotAdapter: TagAdapter<String>? = null
    private var greenDaoManager: GreenDaoManager? = null
    // Is either the stored row for TokenManager.useID or a new User, so performSearch and btnDel
    // can always save through it.
    private var user: User? = null

    override fun initView() {
        bannerAd = BannerAdManager5(this, fl_banner)
        bannerAd?.apply {
            loadAds()
            setOnAdIdListener(SearchAdMessageListener())
            setOnBannerAdListener(SearchAdStateListener())
        }
        adHelper = AdInserter(this)
        val obj = intent.extras?.getSerializable("obj") as? CategoryReq
        if (obj != null) {
            // A CategoryReq under "obj" is taken as a search request; without one the page opens
            // for typing.
            searchViewModel.search(obj)
            refview.visibility = View.VISIBLE
        } else {
            // Posting defers the focus request until etSearch has been laid out. The keyboard is
            // then requested 200 ms later on the main looper, with 0 as the token.
            etSearch.post {
                etSearch.requestFocus()
                etSearch.isFocusable = true
                etSearch.isFocusableInTouchMode = true
            }
            HandlerCompat.postDelayed(
                Handler(Looper.getMainLooper()),
                {
                    SoftInputUtil.showSoftInput(etSearch)
                },
                0,
                200
            )
        }
        StatusBarUtils.transparencyBar(this, true)


        greenDaoManager = GreenDaoManager.getInstance(this)
        val queryUser = greenDaoManager!!.queryUser(TokenManager.useID.toString())
        // Only the first matching row is used.
        if (queryUser.isNotEmpty()) {
            user = queryUser[0]
            user!!.searchList?.let {
                // History is shown only when the saved list is non-empty and its first entry is
                // non-null. Otherwise the group stays hidden.
                if (it.size > 0 && it[0] != null) {
                    historyList.addAll(it)
                    historyGroup.visibility = View.VISIBLE
                } else {
                    historyGroup.visibility = View.GONE
                }
            } ?: run {
                historyGroup.visibility = View.GONE
            }
        } else {
            historyGroup.visibility = View.GONE
            // A blank User is kept so later saves have an object. performSearch sets user_id
            // before the first save.
            user = User()
        }

        // The tag views are bound directly to historyList. A null entry gives a tag with null
        // text.
        historyAdapter = object : TagAdapter<Search>(historyList) {
            override fun getView(parent: FlowLayout, i: Int, t: Search?): View? {
                val view = layoutInflater.inflate(
                    R.layout.flowlayout_search,
                    flowHistory, false
                ) as TextView
                view.text = t?.name
                return view
            }
        }

        flowHistory.adapter = historyAdapter


        hotAdapter = object : TagAdapter<String>(hotList) {
            override fun getView(parent: FlowLayout, i: Int, t: String): View? {
                val view = layoutInflater.inflate(
                    R.layout.flowlayout_search,
                    flowHistory, false
                ) as TextView
                view.text = t
                return view
            }
        }
        flowHot.adapter = hotAdapter


        // The results are a vertical two-column staggered grid.
        val layoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )

        recview.apply {
            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // This recomputes which column each item sits in whenever the scroll state
                        // changes.
                        layoutManager.invalidateSpanAssignments()
                    }
                }
            )
            // With no item animator, the notifyItemChanged calls from AdInserter redraw rows in
            // place without an animation.
            itemAnimator = null
            setHasFixedSize(true)
            setLayoutManager(
                layoutManager
            )
            addItemDecoration(
                HomeItemDecoration(
                    2,
                    DensityUtils.dp2px(8f)
                )
            )
            adapter = recyclerAdapter
        }

        // The header is added only after the adapter is attached, so it sits above the results.
        initHead()

    }

    override fun refreshData() {
        // When results are showing, the list is reset before loading. Otherwise only loadData
        // runs.
        if (refview.visibility == View.VISIBLE) {
            searchViewModel.resetList()
        }
        searchViewModel.loadData()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setListeners() {
        // A showing keyboard empties the adapter and hides the results, which returns the screen
        // to history and hot tags. A hidden keyboard drops focus and focusability.
        SoftKeyBoardListener(this).setListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                etSearch.isFocusable = true
                etSearch.isFocusableInTouchMode = true
                etSearch.requestFocus()
                recyclerAdapter.setNewInstance(null)
                refview.visibility = View.GONE
            }

            override fun keyBoardHide(height: Int) {
                etSearch.clearFocus()
                etSearch.isFocusable = false
            }

        })

        // Focusability is restored on touch because keyBoardHide turned it off. Returning false
        // lets the EditText still handle the touch itself.
        etSearch.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                etSearch.isFocusable = true
                etSearch.isFocusableInTouchMode = true
                etSearch.requestFocus()
                return false
            }

        })

        etSearch.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only the key-up of Enter searches, so one press runs one search. Returning true
                // consumes the event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                    performSearch(v, etSearch.text.toString())
                    return true
                }
                return false
            }
        })

        flowHistory.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // Tag positions match historyList indexes because the adapter was built on that
                // same list.
                val name = historyList[position].name
                performSearch(view, name)
                return true
            }
        })

        flowHot.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                val text = hotList[position]
                performSearch(view, text)
                return true
            }
        })

        recyclerAdapter.setOnItemClickListener(OnItemClickListener { _, _, _ -> })
    }

    // Every search path ends here: it validates the text, searches, shows the results, then
    // updates and persists history.
    private fun performSearch(v: View?, text: String) {
        // Empty text shows a toast and stops before any state changes.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast("搜索内容不能为空!")
            return
        }
        // Putting the text into etSearch matters, because the history check below reads etSearch
        // rather than the text argument.
        etSearch.setText(text)
        searchViewModel.search(
            CategoryReq(
                title = text
            )
        )
        showLoadingDialog(true)
        // Starts the refresh layout's refresh after the view model holds the new request.
        refview.autoRefresh()
        SoftInputUtil.hideSoftInput(v)

        refview.visibility = View.VISIBLE
        historyGroup.visibility = View.VISIBLE

        // isHas is true when the term is not yet in history. For example, with history ["a","b"],
        // searching "b" changes nothing, while searching "c" inserts it at the front.
        val isHas = historyList.none {
            it.name == etSearch.text.toString()
        }
        if (isHas) {
            // At 15 entries the last, oldest entry is dropped before the insert, so the size stays
            // at 15.
            if (historyList.size == 15) {
                historyList.removeAt(historyList.size - 1)
            }
            historyList.add(0, Search(etSearch.text.toString()))

            historyAdapter!!.notifyDataChanged()
            // The whole list is saved on each new term, and user_id is set each time.
            user!!.user_id = TokenManager.useID.toString()
            user!!.searchList = historyList
            greenDaoManager!!.saveUser(user!!)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        searchViewModel.categoryEvent.observe(this, Observer {
            val tag = it.isRecommend
            // A recommend result means nothing matched. The header names the request's title, or
            // its categoryName when the title is empty, and renders recommendTag as HTML.
            if (tag) {
                tvNoContent.visibility = View.VISIBLE
                tvRecommend.visibility = View.VISIBLE
                val name =
                    if (TextUtils.isEmpty(searchViewModel.currentCategory().title)) searchViewModel.currentCategory().categoryName else searchViewModel.currentCategory().title
                tvNoContent.text = "未搜索到${name}的内容"
                tvRecommend.text = Html.fromHtml(it.recommendTag)
            } else {
                tvNoContent.visibility = View.GONE
                tvRecommend.visibility = View.GONE
            }

            handleCategoryData(it)
        })

        searchViewModel.hotEvent.observe(this, Observer {
            // The list is replaced wholesale, so the tags always reflect the latest hot terms.
            it.let {
                hotList.clear()
                hotList.addAll(it.busData)
                hotAdapter?.notifyDataChanged()
            }
        })
    }

    // 分类列表
    fun handleCategoryData(rto: CategoryData) {
        // 刷新状态，清理广告
        if (searchViewModel.page == 1) {
            // Before page one replaces the list, each old ad row with type "1" or "2" has its ad
            // object destroyed. Rows with no adData or type are skipped by the elvis continue.
            for (item in recyclerAdapter.data) {
                if (!item.isAd) continue
                when (item.adData?.type ?: continue) {
                    "1" -> {
                        item.adData?.csj?.destroy()
                    }
                    "2" -> {
                        item.adData?.gdt?.destroy()
                    }
                    "3" -> {
                        ToastUtil.showToast("加载快手信息流")
                    }
                    "4" -> {
                        ToastUtil.showToast("加载搜狗信息流")
                    }
                }
            }
            recyclerAdapter.adItems.clear()
        }

        // Hands the page and its hasNext flag to the base refresh activity.
        setData(rto.busData, rto.hasNext)

        val listData = recyclerAdapter.data
        // A new AdInserter is built for each page, given the full list size and the size of the
        // page just loaded.
        val adHelper = AdInserter(this)
        adHelper.listSize = listData.size
        adHelper.busDataSize = rto.busData.size
        adHelper.setAdClickListener(object: AdInserter.AdClickListener {
            override fun onAdClick(ad: AdType) {
                val busData = CategoryData.BusData(
                    isAd = true,
                    adData = ad
                )
                // An ad is inserted at ad.position only while the list is longer than that
                // position. For example, with 10 rows an ad at position 12 is dropped.
                if (recyclerAdapter.data.size > ad.position)
                    recyclerAdapter.addData(ad.position, busData)
            }
        })
        adHelper.setAdChangeListener(object: AdInserter.AdChangeListener {
            override fun onAdChanged(position: Int) {
                // Redraws only the row at the reported position.
                recyclerAdapter?.notifyItemChanged(position)
            }
        })
        adHelper.show()
    }

    override fun getPageId(): Int = ModuleConstants.PAGE_ID

    override fun onClick(v: View) {
        when (v) {
            btnBack -> {
                // The first back press hides the results, and the second closes the screen.
                if (refview.visibility == View.VISIBLE) {
                    refview.visibility = View.GONE
                } else {
                    finish()
                }
            }

            tvGoClassfy -> {
                // Opens ClassifyActivity and closes this screen.
                RouterUtils.startActivity(this, ClassifyActivity::class.java)
                finish()
            }

            btnSearch -> {
                val text = etSearch.text.toString()
                performSearch(v, text)
            }
            btnDel -> {
                // Clears history in memory and on the stored user, then hides the group. user is
                // set by initView on every path, so the !! holds after it.
                historyList.clear()
                historyAdapter?.notifyDataChanged()
                user!!.searchList = ArrayList()
                greenDaoManager!!.saveUser(user!!)
                historyGroup.visibility = View.GONE
            }
        }
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return refview
    }

    override fun createAdapter(): BaseQuickAdapter<*, *>? {
        // Starts empty, and the recyclerAdapter cast relies on this type.
        return HomeAdapter(ArrayList())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner and, as on a page-one refresh, every list ad of type "1" or "2".
        bannerAd?.destroy()
        for (item in recyclerAdapter.data) {
            if (!item.isAd) continue
            when (item.adData?.type ?: continue) {
                "1" -> {
                    item.adData?.csj?.destroy()
                }
                "2" -> {
                    item.adData?.gdt?.destroy()
                }
                "3" -> {
                    ToastUtil.showToast("加载快手信息流")
                }
                "4" -> {
                    ToastUtil.showToast("加载搜狗信息流")
                }
            }
        }
        recyclerAdapter.adItems.clear()
    }

    private fun initHead() {
        // recview's parent provides layout params for inflation. The view is not attached there
        // but added as the adapter header.
        val rlContent = recview.parent as ViewGroup
        val view = layoutInflater.inflate(R.layout.header_search_result, rlContent, false)
        recyclerAdapter.addHeaderView(view)
    }
}
