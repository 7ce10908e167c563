/*
 * Lists the goods of one subcategory in a two-column grid and loads them page by page. initView
 * reads the Subcategories object from the "obj" extra, shows its name, requests the first page,
 * and registers a load-more listener that requests whatever page pageNumber holds. renderGroups
 * replaces the list on page 1 and appends on later pages. An empty page ends load-more. pageNumber
 * is advanced after every response, empty or not.
 */
package com.zaltavia.module_man_clothes.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.adapter.ManClothesGroupListAdapter
import com.zaltavia.module_man_clothes.api.ApiManager
import com.zaltavia.module_man_clothes.api.ManClothesApiService
import com.zaltavia.module_man_clothes.data.ManClothesStoreClassifyGroupData
import com.zaltavia.module_man_clothes.data.ManClothesStoreClassifyListData
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import kotlinx.android.synthetic.main.activity_clothes_group_list.*

class ClothesGroupListActivity : BaseActivity(){
    override fun isTitleBarVisible(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_clothes_group_list
    }

    var clothesApi: ManClothesApiService? = null
    val adapter = ManClothesGroupListAdapter(ArrayList<ManClothesStoreClassifyGroupData.GroupData>())
    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
        recycler.layoutManager = GridLayoutManager(context, 2)
        recycler.addItemDecoration(
            GridItemDecoration(
                2,
                DensityUtils.dp2px(10f)
            )
        )
        recycler.adapter = adapter
        // This throws if the "obj" extra is missing or is not a Subcategories.
        val subcategory = intent.getSerializableExtra("obj") as ManClothesStoreClassifyListData.Subcategories
        findViewById<TextView>(R.id.tv_title).text = subcategory.name
        requestGroupPage(subcategory.subCateId)
        // Stops the adapter from triggering load-more by itself when the first page does not fill
        // the screen.
        adapter.loadMoreModule.enableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestGroupPage(subcategory.subCateId)
        }
    }

    override fun initRecycler() {

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
    // The next page to request. It starts at 1, and only renderGroups advances it.
    var pageNumber = 1
    private fun requestGroupPage(subCateId:String){
        clothesApi = ApiManager.getInstance().getRetrofit().create(ManClothesApiService::class.java)
        // The page number is sent as a string along with the subcategory id and fixed request
        // parameters.
        clothesApi!!.getStoreGoodsList(pageNumber.toString(),subCateId,"335","android","xiaomi")
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<Any>() {
                override fun onNext(o: Any) {
                    renderGroups(o as ManClothesStoreClassifyGroupData)
                }
            })
    }
    private fun renderGroups(t:ManClothesStoreClassifyGroupData){
        // Example: a first page with items goes to setList and pageNumber becomes 2. A second page
        // with items is appended and pageNumber becomes 3. An empty third page calls loadMoreEnd,
        // so the listener fires no more.
        if (t.data.data.isNotEmpty()){
            if (pageNumber==1){
                adapter.setList(t.data.data)
            }else{
                adapter.addData(t.data.data)
            }
            adapter.loadMoreModule.loadMoreComplete()
        }else{
            adapter.loadMoreModule.loadMoreEnd()
        }
        // This runs on empty responses too, so pageNumber also moves past the final page.
        pageNumber++
    }
}
