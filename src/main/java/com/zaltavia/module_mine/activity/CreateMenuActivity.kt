/*
 * Collects a new recipe's name, cooking method, tips, cover image and materials, then checks them
 * before closing the screen. initData adds a MaterialsView to the materials container, clears the
 * shared MaterialsView.hasMaterial flag and attaches three text watchers. initListeners wires the
 * back, cover upload and save actions. The fields hasCover, nameLength and methodLength are
 * shared: the watchers use them to turn the save label gray or black, and the save click checks
 * them, plus the materials flag, showing a toast for the first item that is missing.
 */
package com.zaltavia.module_mine.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.view.MaterialsView
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.MyImageView
import com.zaltavia.view.PhotoSelectDialog
import java.util.Locale

@Route(
    path = "/moduleMine/CreateMenuActivity",
    name = "创建菜谱"
)
class CreateMenuActivity : BaseActivity() {

    /**
     * Becomes true only after the photo dialog returns a non-empty path, and is never set back to
     * false.
     */
    private var hasCover = false
    /**
     * Kept in step with the text fields by their watchers. It stays 0 until the user types, which
     * keeps the save label gray.
     */
    private var nameLength = 0
    private var methodLength = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_create_menu
    }

    override fun initData() {
        // The container is passed to MaterialsView's constructor, and the view is then added to
        // that same container.
        val view = MaterialsView(this, findViewById(R.id.ll_materials))
        findViewById<LinearLayout>(R.id.ll_materials).addView(view)
        // hasMaterial lives on MaterialsView rather than on this activity, so it is reset here to
        // stop a value left from an earlier screen from passing the materials check.
        MaterialsView.hasMaterial = false
        initTextCounters()
    }

    /**
     * The limits "/30", "/500" and "/50" are only labels next to the live counts; the watchers
     * below update the counts but do not cut the text to those lengths.
     */
    fun initTextCounters() {
        findViewById<TextView>(R.id.name_current_num).text = 0.toString()
        findViewById<TextView>(R.id.method_current_num).text = 0.toString()
        findViewById<TextView>(R.id.tips_current_num).text = 0.toString()
        findViewById<TextView>(R.id.name_sum_num).text = String.format(Locale.getDefault(), "/30")
        findViewById<TextView>(R.id.method_sum_num).text = String.format(Locale.getDefault(), "/500")
        findViewById<TextView>(R.id.tips_sum_num).text = String.format(Locale.getDefault(), "/50")
        findViewById<EditText>(R.id.et_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.name_current_num).text = s?.length.toString()
                // The ?: 0 fallback keeps the stored length at 0 when the watcher receives null.
                nameLength = s?.length ?: 0
                // The label turns black only when the name and method are both non-empty and a
                // cover is set. The materials flag is not part of this rule, so a black label can
                // still lead to the materials toast on save.
                if (nameLength == 0 || !hasCover || methodLength == 0) {
                    findViewById<TextView>(R.id.tv_save).setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.app_color_gray
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.tv_save).setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.app_color_black
                        )
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<EditText>(R.id.et_method).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.method_current_num).text = s?.length.toString()
                methodLength = s?.length ?: 0
                // The same rule runs again after each method edit. For example, with a 5-character
                // name and a cover, clearing the method to 0 characters turns the label gray.
                if (nameLength == 0 || !hasCover || methodLength == 0) {
                    findViewById<TextView>(R.id.tv_save).setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.app_color_gray
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.tv_save).setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.app_color_black
                        )
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<EditText>(R.id.et_tips).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tips_current_num).text = s?.length.toString()
                // The tips length is not part of the rule, so this watcher only reapplies the
                // colour from the current name, method and cover state.
                if (nameLength == 0 || !hasCover || methodLength == 0) {
                    findViewById<TextView>(R.id.tv_save).setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.app_color_gray
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.tv_save).setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.app_color_black
                        )
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun initView() {

    }

    override fun initListeners() {
        findViewById<MyImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_upload).setOnClickListener{
            PhotoSelectDialog.newInstance().run {
                // The dialog is shown first and the listener attached after it; the callback runs
                // when the dialog reports a photo path.
                show(supportFragmentManager)
                setOnClickLisener(object : PhotoSelectDialog.OnPhotoClickLisener {
                    override fun onTakePhototClick(path: String?) {
                        // A null or empty path leaves both the cover image and hasCover as they
                        // were.
                        if (!path.isNullOrEmpty()) {
                            Glide.with(findViewById<ImageView>(R.id.iv_cover))
                                .load(path)
                                .into(findViewById<ImageView>(R.id.iv_cover))
                            // Picking a cover does not recolor the save label; the colour catches
                            // up on the next edit to any of the three text fields.
                            hasCover = true
                        }
                    }
                })
            }
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // The checks run in a fixed order: name, cover, method, then materials. Only the first
            // one that fails shows a toast.
            if (nameLength == 0){
                ToastUtil.showToast("请输入菜谱名")
            } else if (!hasCover){
                ToastUtil.showToast("请上传菜谱封面图")
            } else if (methodLength == 0){
                ToastUtil.showToast("请输入具体做法")
            } else if (!MaterialsView.hasMaterial){
                ToastUtil.showToast("所需食材不能为空")
            } else {
                // Reached only when all four checks pass; it shows a long toast and then closes
                // the screen.
                ToastUtil.showToast("已提交审核！\n请耐心等待审核后发布~", Toast.LENGTH_LONG)
                finish()
            }
        }
    }

    override fun isEventBusEnabled() = false

}
