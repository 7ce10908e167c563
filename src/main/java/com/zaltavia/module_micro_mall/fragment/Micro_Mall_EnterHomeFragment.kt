/*
 * Runs the shop-entry application form: shop avatar, shop name, main category, sourcing advantage,
 * product images, contact phone, WeChat and agreement consent. The avatar comes from a photo
 * dialog whose callback stores the path and shows the image. Product images come from a picker
 * that the grid's footer tile launches with request code 1001, and onActivityResult appends the
 * results to the image adapter. The category dialog writes its choice into a text view. The apply
 * button then reads all of this state and validates it in a fixed order.
 */
package com.zaltavia.module_micro_mall.fragment

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_micro_mall.R
import com.zaltavia.module_micro_mall.adapter.Micro_Mall_DetailsImgAdapter
import com.zaltavia.module_micro_mall.mvvm.factory.HomeModelFactory
import com.zaltavia.module_micro_mall.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_micro_mall.widget.CategoryDialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.picture.MultiMediaUtil
import com.zaltavia.view.MyButton
import com.zaltavia.view.PhotoSelectDialog
import de.hdodenhof.circleimageview.CircleImageView

class Micro_Mall_EnterHomeFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {


    /**
     * A stateless listener kept as one shared instance. Tapping the agreement text opens the
     * agreement screen through its router path.
     */
    private class AgreementClickListener private constructor() : View.OnClickListener {

        override fun onClick(v: View) {
            RouterUtils.navigateTo("/Modulecore_Micro_Mall/Micro_Mall_AgreementActivity")
        }

        companion object {

            val instance = AgreementClickListener()
        }
    }


    companion object {

        @JvmStatic
        fun newInstance(): Micro_Mall_EnterHomeFragment {
            return Micro_Mall_EnterHomeFragment()
        }

        /**
         * create is an alias for newInstance and returns a fresh fragment the same way.
         */
        @JvmStatic
        fun create(): Micro_Mall_EnterHomeFragment = newInstance()
    }


    /**
     * The avatar path stays empty until the photo dialog's callback sets it, and the apply check
     * stops while it is empty.
     */
    private var shopImagePath: String = ""

    fun setShopImagePath(shopImagePath: String) {
        this.shopImagePath = shopImagePath
    }

    fun getShopImagePath(): String {
        return shopImagePath
    }

    /**
     * Holds product image paths and starts empty. Its size sets the picker's remaining limit and
     * is also checked against the minimum of 4 on apply.
     */
    private val imageAdapter = Micro_Mall_DetailsImgAdapter(ArrayList<String>())


    fun getImageAdapter(): Micro_Mall_DetailsImgAdapter {
        return imageAdapter
    }


    //获取Viewmodel实例
    override fun onBindViewModel(): Class<HomeViewModel> {
        //具体的MVVM中的VM实现类
        return HomeViewModel::class.java
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        return createViewModelFactory()
    }

    override fun initView() {
        // Sets up a 3-column grid whose 10dp gaps are converted to pixels for the current screen
        // density.
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).layoutManager = GridLayoutManager(activity, 3)
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).adapter = imageAdapter
        // Flow footer mode lets the add-image tile sit in the grid after the last image instead of
        // taking a full row.
        imageAdapter.setFooterViewAsFlow(true)
        // The lazy footer view outlives a single initView call. Adding a view that already has a
        // parent throws on Android, so it is only added while it is unattached.
        if (footAddView.parent == null) {
            imageAdapter.addFooterView(footAddView)
        }
    }

    override fun initListener() {

        footAddView.setOnClickListener(object :View.OnClickListener{
            // Asks the picker for at most the room that is left. For example, with 3 images
            // already added it may return up to 5. Request code 1001 is what onActivityResult
            // matches.
            override fun onClick(v: View?) {
                // at most 8 product images in total
                MultiMediaUtil.pohotoSelect(this@Micro_Mall_EnterHomeFragment, 8 - imageAdapter.data.size, 1001)
            }
        })

        PhotoSelectDialog.newInstance().setOnClickLisener(object :PhotoSelectDialog.OnPhotoClickLisener{
            override fun onTakePhototClick(imagePath: String?) {
                // imagePath!! throws if the dialog reports no path. The stored path is what the
                // apply check tests, and the same path is loaded into the round avatar view.
                setShopImagePath(imagePath!!)
                GlideEngine.createGlideEngine().loadImage(activity!!, imagePath!!, requireView().findViewById<CircleImageView>(R.id.img_head))
            }
        })

        requireView().findViewById<LinearLayout>(R.id.btnupdata_head).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                PhotoSelectDialog.newInstance().show(childFragmentManager)
            }
        })


        requireView().findViewById<LinearLayout>(R.id.btn_select_category).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The chosen name goes into tv_leimu, the same text the apply check reads for the
                // category.
                CategoryDialog.instance.show(activity!!, object :CategoryDialog.OnCategorySelectListener{
                    override fun onCategorySelected(name: String) {
                        requireView().findViewById<TextView>(R.id.tv_leimu).text = name
                    }
                })
            }
        })
        requireView().findViewById<TextView>(R.id.btn_xieyi).setOnClickListener(AgreementClickListener.instance)


        requireView().findViewById<MyButton>(R.id.btn_apply).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                    // Checks run top to bottom and return at the first failure, so the user sees
                    // one toast naming the first missing item. The success toast appears only
                    // after every check passes.
                    if (TextUtils.isEmpty(getShopImagePath())) {
                        ToastUtil.showToast("请上传店铺头像!")
                        return
                    }

                    if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_shop_name).text.toString())) {
                        ToastUtil.showToast("请输入店铺名称!")
                        return
                    }

                    if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tv_leimu).text.toString())) {
                        ToastUtil.showToast("请选择主营类目!")
                        return
                    }

                    if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_youshi).text.toString())) {
                        ToastUtil.showToast("简单描述下自己的货源优势!")
                        return
                    }


                    // Only the lower bound is enforced here: 3 images fails and 4 passes. The
                    // upper bound of 8 comes from the count passed to the picker.
                    if (getImageAdapter().data.size < 4) {
                        ToastUtil.showToast("请上传4-8张白色或者灰色商品图!")
                        return
                    }

                    if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_phone).text.toString())) {
                        ToastUtil.showToast("请填写联系人手机号码!")
                        return
                    }

                    if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_wechat).text.toString())) {
                        ToastUtil.showToast("请填写联系人微信!")
                        return
                    }

                    if (!requireView().findViewById<CheckBox>(R.id.cb_argree).isChecked) {
                        ToastUtil.showToast("请同意入驻协议!")
                        return
                    }

                    ToastUtil.showToast("提交成功，审核中！")
            }
        })
    }

    override fun onBindLayout(): Int {
        return R.layout.micro_mall_fragment_enter
    }

    override fun initData() {
    }

    //提供给ViewModel使用的具体Factory
    override fun createViewModelFactory(): HomeModelFactory {
        // requireActivity throws if the fragment is detached, and the !! throws if getInstance
        // returns null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun onBindVariableId(): Int {
        return 0
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for request 1001 that end with RESULT_OK are used. Each selected path is
        // appended in the order returned, and a cancelled pick leaves the list unchanged.
        if(requestCode == 1001){
            if(resultCode == Activity.RESULT_OK){
               var result= PictureSelector.obtainMultipleResult(data)
                for (info in result) {
                    imageAdapter.addData(info.path)
                }
            }
        }
    }

    /**
     * Inflated once, on first read, with the RecyclerView as layout parent but not attached, so
     * the grid's layout params apply while the adapter places it. The fragment view must exist at
     * that first read.
     */
    private val footAddViewLazy = lazy {
        val  header = layoutInflater.inflate(R.layout.micro_mall_foot_add_img, requireView().findViewById(R.id.mRecylerview), false)
        header
    }
    val footAddView: View by footAddViewLazy


    override fun onDestroyView() {
        super.onDestroyView()
    }



}
