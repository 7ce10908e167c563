/*
 * Shows a store home screen made of five grids. Four grids are filled from one main-index request,
 * where each server section is matched to its adapter by section name. The fifth grid is filled
 * from a separate group-list request. Tapping an item in any of the first four grids opens
 * ClothesGroupListActivity with a hard-coded Subcategories value chosen only by the tapped
 * position. initViews attaches the layout managers and adapters before it starts either request,
 * so any result that arrives is applied to adapters already on screen.
 */
package com.zaltavia.module_man_clothes.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.activity.ClothesGroupListActivity
import com.zaltavia.module_man_clothes.adapter.ManClothesGroupListAdapter
import com.zaltavia.module_man_clothes.adapter.ManClothesStoreMain1Adapter
import com.zaltavia.module_man_clothes.adapter.ManClothesStoreMain2Adapter
import com.zaltavia.module_man_clothes.adapter.ManClothesStoreMain3Adapter
import com.zaltavia.module_man_clothes.adapter.ManClothesStoreMain4Adapter
import com.zaltavia.module_man_clothes.api.ApiManager
import com.zaltavia.module_man_clothes.api.ManClothesApiService
import com.zaltavia.module_man_clothes.data.ManClothesStoreClassifyGroupData
import com.zaltavia.module_man_clothes.data.ManClothesStoreClassifyListData.Subcategories
import com.zaltavia.module_man_clothes.data.ManClothesStoreMainData
import com.zaltavia.module_man_clothes.mvvm.factory.HomeModelFactory
import com.zaltavia.module_man_clothes.mvvm.viewmodel.ClothesViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import kotlinx.android.synthetic.main.fragment_clothes_store.*

class ClothesStoreFragment : BaseMvvmFragment<ViewDataBinding, ClothesViewModel>() {
    /**
     * 获取xmlid
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_clothes_store
    }

    // The five adapters are built with empty lists when the fragment is constructed, so they exist
    // before initViews attaches them. Each response swaps in its data through setList, and a
    // section that never arrives stays empty.
    val summerSaleAdapter: ManClothesStoreMain1Adapter = ManClothesStoreMain1Adapter(arrayListOf())
    val featuredAdapter: ManClothesStoreMain2Adapter = ManClothesStoreMain2Adapter(arrayListOf())
    val trendStyleAdapter: ManClothesStoreMain3Adapter = ManClothesStoreMain3Adapter(arrayListOf())
    val accessoryAdapter: ManClothesStoreMain4Adapter = ManClothesStoreMain4Adapter(arrayListOf())
    // Only this adapter gets no click listener in initViews, so taps on recycler5 items open
    // nothing.
    val groupListAdapter: ManClothesGroupListAdapter = ManClothesGroupListAdapter(arrayListOf())

    @SuppressLint("SetTextI18n")
    override fun initStatusBar() {
        // requireActivity throws IllegalStateException if the fragment is not attached, so this
        // must run while the fragment has a host activity.
        StatusBarUtils.transparencyBar(requireActivity(), true)
    }

    override fun initViews() {
        // Each grid pairs a span count with a matching GridItemDecoration column count and a dp
        // spacing converted to pixels. For example, recycler1 uses 2 columns with 10dp, and
        // recycler2 uses 3 columns with 5dp. Keep the two counts equal when changing a grid.
        recycler1.layoutManager = GridLayoutManager(activity, 2)
        recycler1.addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(10f)))
        recycler1.adapter = summerSaleAdapter

        recycler2.layoutManager = GridLayoutManager(activity, 3)
        recycler2.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(5f)))
        recycler2.adapter = featuredAdapter

        recycler3.layoutManager = GridLayoutManager(activity, 3)
        recycler3.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler3.adapter = trendStyleAdapter

        recycler4.layoutManager = GridLayoutManager(activity, 2)
        recycler4.addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(10f)))
        recycler4.adapter = accessoryAdapter

        recycler5.layoutManager = GridLayoutManager(activity, 2)
        recycler5.addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(10f)))
        recycler5.adapter = groupListAdapter

        // The listeners are stateless singleton objects with no reference to this fragment. Each
        // one maps a position to a fixed category, so reordering items on the server changes what
        // a tap opens.
        summerSaleAdapter.setOnItemClickListener(Main1ItemClickListener)
        featuredAdapter.setOnItemClickListener(Main2ItemClickListener)
        trendStyleAdapter.setOnItemClickListener(Main3ItemClickListener)
        accessoryAdapter.setOnItemClickListener(Main4ItemClickListener)

        // The two requests run independently, with no ordering between their responses. Each one
        // fills only its own adapters, so either can finish first.
        requestMainData()
        requestClassifyData()
    }

    /**
     * 绑定viewmodel
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws NullPointerException if the factory's getInstance returns null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    /**
     * 获取viewmodel类
     */
    override fun getViewModelClass(): Class<ClothesViewModel> {
        return ClothesViewModel::class.java
    }

    override fun getExtraLayoutId(): Int {
        return 0
    }

    /**
     * initdata
     */
    override fun initData() {

    }

    /**
     * 请求主要数据
     */
    private fun requestMainData() {
        // A new service is created on every call and stored in the shared apiService field.
        // Because it is assigned just before use, the !! on the next line cannot fail here.
        apiService = ApiManager.getInstance().getServiceCreator().create(ManClothesApiService::class.java)
        // Only onNext is overridden. Error handling is left to BaseObserver, so a failed request
        // leaves the four grids as they were.
        apiService!!.getStoreMainIndex("335", "android", "xiaomi")
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<ManClothesStoreMainData>() {
                    override fun onNext(t: ManClothesStoreMainData) {
                        handleMainData(t)
                    }
                })


    }

    private fun handleMainData(t: ManClothesStoreMainData) {
        // Every section is compared against all four names with separate ifs, not else-ifs.
        // Sections whose names match none of them are ignored. If a name appears twice, the later
        // section's list replaces the earlier one, because setList replaces the adapter's
        // contents.
        for (index in 0 until t.data.size) {
            if (t.data[index].name == "夏日折扣季") {
                // Drops the first item of this section before it is shown, so tapping position 0
                // in recycler1 maps to the server's second item. The position-to-category table in
                // Main1ItemClickListener depends on this shift. An empty section is shown as it
                // arrives.
                if (t.data[index].data.isNotEmpty()) {
                    t.data[index].data.removeAt(0)
                }
                summerSaleAdapter.setList(t.data[index].data)
            }
            if (t.data[index].name == "精选单品专区") {
                // Unlike the first section, this list and the two below are shown without dropping
                // any item, so their click tables index the server's order directly.
                featuredAdapter.setList(t.data[index].data)
            }
            if (t.data[index].name == "热门风格") {
                trendStyleAdapter.setList(t.data[index].data)
            }
            if (t.data[index].name == "鞋包配饰") {
                accessoryAdapter.setList(t.data[index].data)
            }
        }
    }

    /**
     * 请求分组数据
     */
    private fun requestClassifyData() {
        apiService = ApiManager.getInstance().getServiceCreator().create(ManClothesApiService::class.java)
        // This request writes to the same apiService field as requestMainData and replaces the
        // instance stored there.
        apiService!!.getStoreGoodsList("1", "50", "335", "android", "xiaomi")
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<ManClothesStoreClassifyGroupData>() {
                    override fun onNext(t: ManClothesStoreClassifyGroupData) {
                        handleClassifyData(t)
                    }
                })
    }

    private fun handleClassifyData(t: ManClothesStoreClassifyGroupData) {
        // The grid shows the inner data list nested inside the response's data object.
        groupListAdapter.setList(t.data.data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Shared by both request methods. After initViews runs, it holds whichever service was created
    // last.
    var apiService: ManClothesApiService? = null

    // Handles positions 0 to 3 and ignores any other position. Because handleMainData drops the
    // server's first item, a tap on the first visible card (position 0) reaches the server's
    // second item but opens Subcategories("12", ...).
    private object Main1ItemClickListener : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            when (position) {
                // Navigation starts from ActivityStack's top activity rather than from this
                // fragment's context, because the singleton object holds no fragment reference.
                // This relies on the store's host being the top activity when the tap happens.
                0 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("12", "短袖T恤", ""))

                1 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("125", "大码T恤", ""))

                2 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("10", "长袖衬衫", ""))

                3 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("20", "短袖衬衫", ""))
            }
        }
    }

    // Covers positions 0 to 8, which is three rows in the 3-column recycler2. Taps at position 9
    // or later do nothing. Several first-argument values repeat entries from other tables, for
    // example "12", "125" and "20" from Main1ItemClickListener.
    private object Main2ItemClickListener : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            when (position) {
                0 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("5", "束脚裤", ""))

                1 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("19", "短裤", ""))

                2 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("12", "短袖T恤", ""))

                3 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("15", "休闲裤", ""))

                4 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("26", "休闲鞋", ""))

                5 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("20", "短袖衬衫", ""))

                6 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("30", "帽子", ""))

                7 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("125", "大码T恤", ""))

                8 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("13", "牛仔裤", ""))
            }
        }
    }

    // Six positions for the 3-column recycler3, so two rows. Unlike the first two tables, these
    // pass empty strings for both the second and third constructor arguments.
    private object Main3ItemClickListener : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            when (position) {
                0 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("36", "", ""))

                1 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("87", "", ""))

                2 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("6", "", ""))

                3 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("18", "", ""))

                4 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("85", "", ""))

                5 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("11", "", ""))
            }

        }
    }

    // Four positions for the 2-column recycler4, also with empty second and third arguments. The
    // value "26" also appears at position 4 of Main2ItemClickListener, and "30" at position 6.
    private object Main4ItemClickListener : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            when (position) {
                0 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("26", "", ""))

                1 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("52", "", ""))

                2 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("66", "", ""))

                3 -> RouterUtils.startActivityWithObject(ActivityStack.getInstance().topActivity,
                        ClothesGroupListActivity::class.java,
                        Subcategories("30", "", ""))

            }

        }
    }

    // Returns a plain instance with no arguments bundle, so the fragment needs no setup before it
    // is shown.
    companion object {
        @JvmStatic
        fun newInstance(): ClothesStoreFragment {
            return ClothesStoreFragment()
        }
    }
}
