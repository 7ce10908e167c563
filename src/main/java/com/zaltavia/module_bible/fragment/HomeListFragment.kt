/*
 * Lists the books of one testament in a four-column grid and opens a book's details when tapped.
 * newInstance stores the testament code under "param". initData calls
 * DbAssetCopier.copyDatabase("bible.db") on an io thread and then, on the main thread, fills the
 * adapter from queryBibleIds with that code. The click listener takes the tapped row from
 * adapter.data and sends its sn, fullName and chapterNumber to BibleDetailsActivity.
 */
package com.zaltavia.module_bible.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_bible.BibleDetailsActivity
import com.zaltavia.module_bible.R
import com.zaltavia.module_bible.adapter.ItemAdapter
import com.zaltavia.module_bible.mvvm.factory.HomeModelFactory
import com.zaltavia.module_bible.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_bible.utils.BibleGreenDaoManager
import com.zaltavia.module_bible.utils.DbAssetCopier
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.decoration.GridItemDecoration
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.bible_fragment_home_list.*

/**
 * 圣经-首页-界面
 */
class HomeListFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    // Starts with an empty list so initRecyclerView can attach it before initData fills it through
    // setList.
    val adapter = ItemAdapter(ArrayList())

    companion object {
        @JvmStatic
        fun newInstance(param: String): HomeListFragment {
            val fragment = HomeListFragment()
            val bundle = Bundle()
            // initData reads this "param" key back; a fragment created without it throws there on
            // !!.
            bundle.putString("param", param)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bible_fragment_home_list
    }

    override fun onVisible() {

    }

    override fun initRecyclerView() {
        mRecyclerView.layoutManager = GridLayoutManager(activity,4)
        // The span count of 4 must match the GridLayoutManager above; the spacing is 14dp
        // converted to pixels.
        mRecyclerView.addItemDecoration(GridItemDecoration(4, DensityUtils.dp2px(14f)))
        mRecyclerView.adapter = adapter
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        //先准备数据库，再加载书卷列表
        Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
            DbAssetCopier.copyDatabase("bible.db")
            emitter.onNext(true)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{
                if(it) {
                    // setList replaces the whole list, so loading again does not duplicate books.
                    adapter.setList(BibleGreenDaoManager.getInstance(Utils.getAppContext()).queryBibleIds(arguments?.getString("param")!!))
                }
            }
    }

    override fun bindListeners() {
        // Position i indexes adapter.data, so the sn, fullName and chapterNumber passed, in that
        // order, all belong to the tapped book.
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            RouterUtils.startActivityWithObjects(activity,BibleDetailsActivity::class.java,adapter.data[i].sn,adapter.data[i].fullName,adapter.data[i].chapterNumber)
        }
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun shouldLoadOnVisible(): Boolean = true

    override fun getHeaderHeight(): Int = 0
}
