/*
 * Edits a shipping address made of name, phone number and address, kept in the default SPUtils
 * store under three keys. On open, the saved values are copied into et1, et2 and et3 only when all
 * three are non-empty. Save writes the current text of all three fields and closes the screen.
 * Three text watchers share length counters that are local to initListener, and they grey out and
 * disable the save button whenever any field's last seen length is zero.
 */
package com.zaltavia.module_man_clothes.activity

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.mvvm.factory.HomeModelFactory
import com.zaltavia.module_man_clothes.mvvm.viewmodel.ClothesViewModel
import com.zaltavia.utils.sp.SPUtils

/**
 * 写收货地址
 */
class ClothesWriteAddressActivity : BaseMvvmActivity<ViewDataBinding, ClothesViewModel>() {
    override fun getViewModelClass(): Class<ClothesViewModel> = ClothesViewModel::class.java

    override fun createViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(application)!!

    override fun getLayoutId(): Int = R.layout.activity_write_address

    override fun getVariableId(): Int = 0

    override fun getTitleText(): String = "收货地址"

    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Each lookup falls back to "" when the key has never been written, which counts as empty
        // for the checks below.
        val name = SPUtils.getInstance().get("key_man_clothes_address_name", "")
        val phoneNumber = SPUtils.getInstance().get("key_man_clothes_address_phone_number", "")
        val address = SPUtils.getInstance().get("key_man_clothes_address", "")
        // The nested checks prefill nothing on partial data. If a name and phone were saved but
        // the address is empty, all three fields stay blank.
        if (name.isNotEmpty()) {
            if (phoneNumber.isNotEmpty()) {
                if (address.isNotEmpty()) {
                    findViewById<EditText>(R.id.et1).setText(name)
                    findViewById<EditText>(R.id.et2).setText(phoneNumber)
                    findViewById<EditText>(R.id.et3).setText(address)
                }
            }
        }
    }

    override fun observeViewModel() {
    }

    override fun initListener() {
        // Writes whatever each field holds, empty text included, then finishes. There is no
        // separate validation here beyond the button's clickable state.
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            SPUtils.getInstance().put(
                "key_man_clothes_address_name",
                findViewById<EditText>(R.id.et1).text.toString()
            )
            SPUtils.getInstance().put(
                "key_man_clothes_address_phone_number",
                findViewById<EditText>(R.id.et2).text.toString()
            )
            SPUtils.getInstance().put(
                "key_man_clothes_address",
                findViewById<EditText>(R.id.et3).text.toString()
            )
            finish()
        }

        // These counters start at 0 and change only inside the watchers' afterTextChanged. Each
        // watcher updates its own counter but reads all three, so the button reflects the last
        // length seen for every field.
        var nameLength = 0
        var phoneLength = 0
        var addressLength = 0

        findViewById<EditText>(R.id.et1).addTextChangedListener(object : TextWatcher {
            // A null Editable counts as length 0.
            override fun afterTextChanged(s: Editable?) {
                nameLength = s?.length ?: 0
                // The button is enabled only when all three lengths are non-zero. For example,
                // with name "Li" (2), phone 0 and address 10, it turns grey and unclickable;
                // typing one digit into the phone field turns it black and clickable.
                if (nameLength == 0 || phoneLength == 0 || addressLength == 0) {
                    findViewById<TextView>(R.id.tv_save).setBackgroundResource(R.drawable.shape_write_address_gray)
                    findViewById<TextView>(R.id.tv_save).isClickable = false
                } else {
                    findViewById<TextView>(R.id.tv_save).setBackgroundResource(R.drawable.shape_write_address_black)
                    findViewById<TextView>(R.id.tv_save).isClickable = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Same rule as the name watcher, keyed on the phone counter; the three copies must stay
        // identical or the button state depends on which field changed last.
        findViewById<EditText>(R.id.et2).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                phoneLength = s?.length ?: 0
                if (nameLength == 0 || phoneLength == 0 || addressLength == 0) {
                    findViewById<TextView>(R.id.tv_save).setBackgroundResource(R.drawable.shape_write_address_gray)
                    findViewById<TextView>(R.id.tv_save).isClickable = false
                } else {
                    findViewById<TextView>(R.id.tv_save).setBackgroundResource(R.drawable.shape_write_address_black)
                    findViewById<TextView>(R.id.tv_save).isClickable = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Same rule again for the address field; it shares the counters above with the other two
        // watchers.
        findViewById<EditText>(R.id.et3).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                addressLength = s?.length ?: 0
                if (nameLength == 0 || phoneLength == 0 || addressLength == 0) {
                    findViewById<TextView>(R.id.tv_save).setBackgroundResource(R.drawable.shape_write_address_gray)
                    findViewById<TextView>(R.id.tv_save).isClickable = false
                } else {
                    findViewById<TextView>(R.id.tv_save).setBackgroundResource(R.drawable.shape_write_address_black)
                    findViewById<TextView>(R.id.tv_save).isClickable = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }
}
