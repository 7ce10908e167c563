/*
 * Builds the refreshable home screen: a product list whose adapter carries an inflated header with
 * a banner, a search box and shortcut buttons. initAdapterAndHeader creates headerView and adds it
 * to homeAdapter. initViews and initListeners then wire that header, and initViews asks the
 * ViewModel for home data. The homeData LiveData passes each E_C_HomeData to setData from the
 * refresh base class. Header taps open either a titled web page or a module route, and list taps
 * open the details route for the tapped item's id.
 */
package com.zaltavia.module_e_commerce.ui.module_1.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_HomeAdapter
import com.zaltavia.module_e_commerce.data.E_C_Banner
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceWebActivity

class E_C_HomeFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance() = E_C_HomeFragment()
    }

    /**
     * The RecyclerView, the header, createAdapter and the item click listener all use this one
     * instance.
     */
    val homeAdapter = E_C_HomeAdapter(mutableListOf())
    /**
     * Null until initAdapterAndHeader runs; later setup reaches the header only through safe
     * calls, so the header wiring is skipped rather than failing while it is missing.
     */
    private var headerView: View? = null

    override fun getLayoutId(): Int = R.layout.e_commerce_fragment_home

    override fun initAdapterAndHeader(view: View?) {
        super.initAdapterAndHeader(view)
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.adapter = homeAdapter
        // Inflated with the RecyclerView as parent, then stored and added to homeAdapter as its
        // header in one step.
        headerView = createHeaderView(mRecyclerView).also { homeAdapter.addHeaderView(it) }
    }

    override fun initViews() {
        headerView?.apply {
            // Registers BannerImageLoader, which sets each item's ImageView from the banner's
            // drawable resource id.
            findViewById<XBanner>(R.id.header_xbanner)?.loadImage(BannerImageLoader)
            // Two banners in this order, so position 0 is the first image and position 1 the
            // second; each uses the banner item layout.
            findViewById<XBanner>(R.id.header_xbanner)?.setBannerData(
                R.layout.banner,
                mutableListOf(
                    E_C_Banner(R.mipmap.e_commerce_home_banner2),
                    E_C_Banner(R.mipmap.e_commerce_home_banner3)
                )
            )
            findViewById<XBanner>(R.id.header_xbanner).setOnItemClickListener { _, _, _, position ->
                when (position) {
                    0 -> E_CommerceWebActivity.launcher.launch(
                        activity!!,
                        "折上折",
                        "http://jingpage.com/#/double?app_key=APP_KEY_1"
                    )
                    1 -> E_CommerceWebActivity.launcher.launch(
                        activity!!,
                        "0元购",
                        "http://jingpage.com/#/firstOrder?app_key=APP_KEY_2"
                    )
                }
            }
            // The search box opens the plain search route through the shared listener.
            findViewById<LinearLayout>(R.id.btnSearch).setOnClickListener(SearchClickListener)
        }
        // Loading starts after the header is wired; results arrive through the homeData observer.
        viewModel.loadHomeData()
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.create(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun observeViewModel() {
        viewModel.homeData.observe(this, object : Observer<Any> {
            override fun onChanged(homeData: Any) {
                handleHomeData(homeData as E_C_HomeData)
            }

            private fun handleHomeData(data: E_C_HomeData) {
                // The second argument is whether totalNum is positive: totalNum 0 gives false and
                // totalNum 12 gives true, whatever the list size.
                setData(data.list, data.totalNum > 0)
            }
        })
    }

    override fun initListeners() {
        // Buttons 1, 2, 5, 6 and 7 and the day image open fixed web pages by title and URL;
        // buttons 3, 4 and 8 reuse the shared route listeners.
        headerView?.findViewById<TextView>(R.id.btn_1)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                E_CommerceWebActivity.launcher.launch(
                    activity!!,
                    "0元购",
                    "http://jingpage.com/#/firstOrder?app_key=APP_KEY_2"
                )
            }
        })
        headerView?.findViewById<TextView>(R.id.btn_2)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                E_CommerceWebActivity.launcher.launch(
                    activity!!,
                    "1元购",
                    "http://jingpage.com/#/tmallOne?app_key=APP_KEY_3"
                )
            }
        })
        headerView?.findViewById<TextView>(R.id.btn_3)?.setOnClickListener(CasualSnackClickListener)
        headerView?.findViewById<TextView>(R.id.btn_4)?.setOnClickListener(EventPrefectureClickListener)
        headerView?.findViewById<TextView>(R.id.btn_5)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                E_CommerceWebActivity.launcher.launch(
                    activity!!,
                    "限时爆款",
                    "http://jingpage.com/#/ddq?app_key=APP_KEY_4"
                )
            }
        })
        // Opens the same title and URL as banner position 0, just as btn_1 matches banner position
        // 1.
        headerView?.findViewById<TextView>(R.id.btn_6)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                E_CommerceWebActivity.launcher.launch(
                    activity!!,
                    "折上折",
                    "http://jingpage.com/#/double?app_key=APP_KEY_1"
                )
            }
        })
        headerView?.findViewById<TextView>(R.id.btn_7)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                E_CommerceWebActivity.launcher.launch(
                    activity!!,
                    "9.9包邮",
                    "http://jingpage.com/#/nineMail?app_key=APP_KEY_5"
                )
            }
        })
        headerView?.findViewById<TextView>(R.id.btn_8)?.setOnClickListener(ClassifyClickListener)
        headerView?.findViewById<ImageView>(R.id.btn_day)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                E_CommerceWebActivity.launcher.launch(
                    activity!!,
                    "每日大数据",
                    "http://jingpage.com/#/fqb?app_key=APP_KEY_6"
                )
            }
        })
        // Routes to the details screen with the id of the item at position in homeAdapter.data.
        homeAdapter.setOnItemClickListener { _, _, position ->
            RouterUtils.navigateToWithObject("/moduleCoreE_Commerce/E_CommerceDetailsActivity", homeAdapter.data[position].id)
        }
    }

    /**
     * Found with requireView, so the fragment's view must exist when this is called.
     */
    override fun createRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById(R.id.refview)
    }

    /**
     * Hands the base class the same instance the RecyclerView shows.
     */
    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return homeAdapter
    }

    override fun getPageOffset(): Int {
        return 0
    }

    override fun isAutoRefresh(): Boolean {
        return true
    }

    private fun createHeaderView(parent: ViewGroup): View {
        // attachToRoot is false, so the view takes the RecyclerView's layout params but is
        // attached only when the adapter adds it as a header.
        return layoutInflater.inflate(R.layout.e_m_header_home, parent, false)
    }
}
