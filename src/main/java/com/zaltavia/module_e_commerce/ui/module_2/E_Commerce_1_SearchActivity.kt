/*
 * Runs a product search screen. If a keyword arrives in the "obj" extra, the screen opens straight
 * into results. Otherwise it starts with the input focused and the keyboard raised. History tags
 * are read from the stored user record and written back after each new search, and hot-word tags
 * are filled from the view model's hotWords stream. Enter key, search button and tag clicks all
 * funnel into performSearch, which sets the view model keyword and refreshes; the homeData and
 * searchResult observers then feed the shared result adapter. The visibility of rfs_search also
 * acts as screen state, read by loadData and by the back button.
 */
package com.zaltavia.module_e_commerce.ui.module_2

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.Group
import androidx.core.os.HandlerCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshActivity
import com.zaltavia.module_db.GreenDaoManager
import com.zaltavia.module_db.entity.Search
import com.zaltavia.module_db.entity.User
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_1_SearchAdapter
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.SearchViewModel
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceClassfyActivity
import com.zaltavia.utils.SoftInputUtil
import com.zaltavia.utils.SoftKeyBoardListener
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.MyImageView
import com.zaltavia.view.MyTextView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

@Route(path = "/moduleCoreE_Commerce/E_Commerce_1_SearchActivity", name = "电商搜索首页1")
class E_Commerce_1_SearchActivity :
    BaseMvvmRefreshActivity<ViewDataBinding, SearchViewModel>() {
    private var historyAdapter: TagAdapter<Search>? = null
    private var hotAdapter: TagAdapter<String>? = null
    private var greenDaoManager: GreenDaoManager? = null
    private var user: User? = null
    /**
     * Backing list of historyAdapter and the list saved to the user record, so every change here
     * needs historyAdapter.notifyDataChanged to redraw the tags.
     */
    private val historyList: ArrayList<Search> = ArrayList()
    /**
     * Filled only by the hotWords observer, which appends to it rather than replacing it.
     */
    private var hotList: ArrayList<String> = ArrayList()
    private val searchAdapter: E_C_1_SearchAdapter = E_C_1_SearchAdapter(ArrayList())

    override fun getTitleLayoutId(): Int {
        return R.layout.e_commerce_activity_search_title_1
    }

    override fun getTitleResId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ecommerce_search_1
    }

    /**
     * Immersive only when a keyword was passed in, the same condition initRecyclerView uses to
     * open directly on results.
     */
    override fun isImmersive(): Boolean = !intent.getStringExtra("obj").isNullOrEmpty()


    override fun getViewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(application) ?: throw NullPointerException()
    }

    override fun observeViewModel() {
        // The TagAdapter holds hotList itself, so appending and calling notifyDataChanged is
        // enough to show the new tags.
        mViewModel.hotWords.observe(this, Observer { bean ->

            hotList.addAll(bean)

            hotAdapter?.notifyDataChanged()
        })

        // Passes whether the total exceeds 1 as setData's flag, while the searchResult observer
        // below uses a threshold of 0, so a single home item and a single search hit are flagged
        // differently.
        mViewModel.homeData.observe(this, Observer { bean ->
            setData(bean.getList(), bean.getTotalNum() > 1)
        })

        mViewModel.searchResult.observe(this, Observer { bean ->
            setData(bean.getList(), bean.getTotalNum() > 0)
        })
    }

    override fun getRefreshLayout(): SmartRefreshLayout = findViewById(R.id.rfs_search)


    override fun getBaseAdapter(): BaseQuickAdapter<*, *> {
        return searchAdapter
    }

    override fun initRecyclerView() {
        // An incoming keyword is copied into the view model and the results layout made visible;
        // loadData later sees that visibility and calls refreshData.
        if (!intent.getStringExtra("obj").isNullOrEmpty()) {
            mViewModel.searchKeyword = intent.getStringExtra("obj") ?: throw NullPointerException()
            findViewById<SmartRefreshLayout>(R.id.rfs_search).visibility = View.VISIBLE
        } else {
            // Focus is requested from a posted runnable so it runs once the field is attached.
            findViewById<AppCompatEditText>(R.id.etSearch).post(Runnable {
                findViewById<AppCompatEditText>(R.id.etSearch).requestFocus()
                findViewById<AppCompatEditText>(R.id.etSearch).isFocusable = true
                findViewById<AppCompatEditText>(R.id.etSearch).isFocusableInTouchMode = true
            })


            // The keyboard is shown 200 ms later, after the focus request has had a chance to run;
            // the third argument is only the callback token.
            HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), {
                SoftInputUtil.showSoftInput(findViewById<AppCompatEditText>(R.id.etSearch))
            }, 0, 200)
        }

        StatusBarUtils.transparencyBar(this, true)
        greenDaoManager = GreenDaoManager.getInstance(this) ?: throw NullPointerException()
        // Looks up the stored user by the current user ID and uses the first match as the owner of
        // the search history.
        val list = greenDaoManager?.queryUserById(TokenManager.getUseID().toString()) ?: throw NullPointerException()
        if (list.isNotEmpty()) {
            user = list[0]
            // History is shown only when the saved list is non-empty and its first entry is
            // non-null; any other case hides the group and leaves historyList empty.
            if (user?.searchList != null && (user?.searchList?.size ?: throw NullPointerException()) > 0) {
                if (user?.searchList?.get(0) != null) {
                    findViewById<Group>(R.id.historyGroup).visibility = View.VISIBLE
                    historyList.addAll(user?.searchList ?: throw NullPointerException())
                } else {
                    findViewById<Group>(R.id.historyGroup).visibility = View.GONE
                }
            } else {
                findViewById<Group>(R.id.historyGroup).visibility = View.GONE
            }
        } else {
            // With no stored record, a blank User is created so performSearch and the delete
            // button can still assign fields and call updateUser on it.
            user = User()
            findViewById<Group>(R.id.historyGroup).visibility = View.GONE
        }

        // Each tag is a TextView inflated without being attached, showing the Search entry's name.
        historyAdapter = object : TagAdapter<Search>(historyList) {
            override fun getView(parent: FlowLayout, position: Int, t: Search?): View {
                val tv = layoutInflater.inflate(
                    R.layout.e_commerce_flowlayout_search,
                    findViewById(R.id.flowHistory),
                    false
                ) as TextView
                tv.text = t?.getName()
                return tv
            }
        }
        findViewById<TagFlowLayout>(R.id.flowHistory).adapter = historyAdapter

        hotAdapter = object : TagAdapter<String>(hotList) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                // Inflated against flowHistory as the layout parent even though these tags go into
                // flowHot; attachToRoot is false, so nothing is added to it.
                val tv = layoutInflater.inflate(
                    R.layout.e_commerce_flowlayout_search,
                    findViewById(R.id.flowHistory),
                    false
                ) as TextView
                tv.text = t
                return tv
            }
        }
        findViewById<TagFlowLayout>(R.id.flowHot).adapter = hotAdapter

        findViewById<RecyclerView>(R.id.rv_search).adapter = searchAdapter
    }


    /**
     * refreshData runs only when the results layout is already visible, which after
     * initRecyclerView means a keyword came in; hot words are requested every time.
     */
    override fun loadData() {
        if (findViewById<SmartRefreshLayout>(R.id.rfs_search).visibility == View.VISIBLE) {
            mViewModel.refreshData()
        }
        mViewModel.loadHotWords()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setListeners() {
        // Raising the keyboard empties the result adapter and hides the results, returning to the
        // history and hot-word view. Hiding it drops focus and focusability, which the touch
        // listener below restores.
        SoftKeyBoardListener(this)
            .setListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    findViewById<AppCompatEditText>(R.id.etSearch).isFocusable = true
                    findViewById<AppCompatEditText>(R.id.etSearch).isFocusableInTouchMode = true
                    findViewById<AppCompatEditText>(R.id.etSearch).requestFocus()

                    mAdapter.setNewInstance(null)
                    mRefreshLayout.visibility = View.GONE
                }

                override fun keyBoardHide(height: Int) {
                    findViewById<AppCompatEditText>(R.id.etSearch).clearFocus()
                    findViewById<AppCompatEditText>(R.id.etSearch).isFocusable = false
                }
            })

        findViewById<AppCompatEditText>(R.id.etSearch).setOnTouchListener(object :
            View.OnTouchListener {
            // Returning false lets the EditText still handle the touch itself, so cursor placement
            // and selection keep working.
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                findViewById<AppCompatEditText>(R.id.etSearch).isFocusable = true
                findViewById<AppCompatEditText>(R.id.etSearch).isFocusableInTouchMode = true
                findViewById<AppCompatEditText>(R.id.etSearch).requestFocus()
                return false
            }
        })

        findViewById<AppCompatEditText>(R.id.etSearch).setOnKeyListener(object :
            View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Acting only on ACTION_UP runs one search per Enter press instead of one for the
                // down event and another for the up event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                    performSearch(v, findViewById<AppCompatEditText>(R.id.etSearch).text.toString())
                    return true
                }
                return false
            }
        })

        //点击标签搜索
        findViewById<TagFlowLayout>(R.id.flowHistory).setOnTagClickListener(object :
            TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // The position indexes historyList directly because that list is the adapter's own
                // data.
                performSearch(view, historyList[position].getName())
                return true
            }
        })
        findViewById<TagFlowLayout>(R.id.flowHot).setOnTagClickListener(object :
            TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                performSearch(view, hotList[position])
                return true
            }
        })

        //点击跳转详情
        searchAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Opens the details screen with the tapped product's ID.
                RouterUtils.navigateToWithObject(
                    "/moduleCoreE_Commerce/E_Commerce_1_DetailsActivity",
                    searchAdapter.data[position].getId()
                )
            }
        })

    }

    /**
     * Shared search path. Empty text only shows a toast. Any other text is written back into the
     * field, set as the keyword, refreshed with the spinner on, and the keyboard hidden. The
     * results and history are then shown, and the history is updated.
     */
    private fun performSearch(v: View?, s: String) {
        if (TextUtils.isEmpty(s)) {
            ToastUtil.showToast("搜索内容不能为空!")
        } else {
            findViewById<AppCompatEditText>(R.id.etSearch).setText(s)
            mViewModel.searchKeyword = s
            setRefreshing(true)
            mViewModel.refreshData()
            SoftInputUtil.hideSoftInput(v)
            mRefreshLayout.visibility = View.VISIBLE
            findViewById<Group>(R.id.historyGroup).visibility = View.VISIBLE
            // Duplicate check by name against the field text, which equals s after setText; a
            // repeated term is neither re-added nor moved to the front.
            var canAdd = true
            for (search in historyList) {
                if (search.getName() == findViewById<AppCompatEditText>(R.id.etSearch).text.toString()) {
                    canAdd = false
                    break
                }
            }
            if (canAdd) {
                // History is capped at 15 with the newest first. At 15 entries, a new term like
                // "shoes" first removes the entry at index 14, then goes in at index 0, leaving
                // 15.
                if (historyList.size == 15) {
                    historyList.removeAt(historyList.size - 1)
                }
                historyList.add(
                    0,
                    Search(findViewById<AppCompatEditText>(R.id.etSearch).text.toString())
                )
                historyAdapter?.notifyDataChanged() ?: throw NullPointerException()
                // The whole list is saved on every new entry, together with the current user ID; a
                // repeated term saves nothing.
                user!!.user_id = TokenManager.getUseID().toString()
                user!!.searchList = historyList
                greenDaoManager!!.updateUser(user!!)
            }
        }
    }

    /**
     * The branches compare against freshly looked-up views by identity, so only clicks on these
     * exact views act.
     */
    override fun onClick(v: View) {
        when {
            v === findViewById<MyImageView>(R.id.btnBack) -> {
                // Back first closes an open result list and returns to the tags; only a second
                // press, with results hidden, finishes the screen.
                if (findViewById<SmartRefreshLayout>(R.id.rfs_search).visibility == View.VISIBLE) {
                    findViewById<SmartRefreshLayout>(R.id.rfs_search).visibility = View.GONE
                } else {
                    finish()
                }
            }

            v === findViewById<MyTextView>(R.id.tvGoClassfy) -> {
                // Opens the category screen and closes this one.
                RouterUtils.startActivity(this, E_CommerceClassfyActivity::class.java)
                finish()
            }

            v === findViewById<AppCompatButton>(R.id.btnSearch) -> {
                performSearch(v, findViewById<AppCompatEditText>(R.id.etSearch).text.toString())
            }

            // Clearing history empties the in-memory list, stores an empty list on the user record
            // and hides the history group.
            v === findViewById<MyImageView>(R.id.btnDel) -> {
                historyList.clear()
                historyAdapter?.notifyDataChanged()
                user!!.setSearchList(java.util.ArrayList())
                greenDaoManager!!.updateUser(user!!)
                findViewById<Group>(R.id.historyGroup).visibility = View.GONE
            }

            else -> {}
        }
    }
}
