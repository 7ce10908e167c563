/*
 * Shows one home-feed article passed in the "obj" extra. initView stores the extra in the lateinit
 * data field, loads its first attachment as a header image and renders the content as HTML.
 * getSummary reads data.summary, so it depends on initView having stored the extra. The view-model
 * hooks are stubs: no data is observed, loading is disabled and the variable id is 0.
 */
package com.zaltavia.module_pet

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_pet.data.Pet_HomeNewData
import com.zaltavia.module_pet.mvvm.factory.HomeModelFactory
import com.zaltavia.module_pet.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.picture.GlideEngine

@Route(path = "/moduleCore_Pet/PetDetailsActivity", name = "宠物详情")
class Pet_DetailsActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.pet_activity_details
    }

    override fun initView() {
        var data = intent.getSerializableExtra("obj")
        // If the extra is absent, data stays uninitialized and getSummary throws
        // UninitializedPropertyAccessException.
        if (data != null) {
            this.data = data as Pet_HomeNewData
            val attachment = this.data.attachment
            if (attachment != null && attachment.isNotEmpty()) {
                // Only the first attachment is used, appended to the fixed image host. For
                // example, "a.jpg" becomes that host prefix followed by "a.jpg".
                val s = StringBuilder().append("http://picture.images.example/").append(
                    attachment[0]
                )
                    .toString()
                GlideEngine.createGlideEngine().loadImage(
                    context, s,
                    findViewById(R.id.img_title)
                )
            } else {
                // With no attachments, the header image is removed from the layout instead of
                // staying empty.
                findViewById<ImageView>(R.id.img_title).visibility = View.GONE
            }

            val content = this.data.content
            if (content != null) {
                // A null content leaves the text view as the layout defines it.
                findViewById<TextView>(R.id.tv_content).setText(Html.fromHtml(content))
            }
        }
    }

    override fun initData() {
    }


    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.create(application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun isShowTitleBar(): Boolean {
        return true
    }

    override fun observeData() {

    }

    override fun getVariableId(): Int {
        return 0
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    lateinit var data: Pet_HomeNewData


    override fun getSummary(): String {
        return data.summary
    }
}
