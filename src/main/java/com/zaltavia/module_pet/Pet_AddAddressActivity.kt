/*
 * Collects a name, phone and address, validates them with check, and on success returns them to
 * the caller as one dash-joined "value" before closing. A failed check keeps the page open and
 * shows a toast naming the first bad field.
 */
package com.zaltavia.module_pet

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.ToastUtils
import com.zaltavia.view.MyButton

/**
 * Asks for the delivery address of an order and returns it as the "value" extra,
 * "name-phone-address" (the confirm-order page splits it on "-", so no part may hold one).
 */
class Pet_AddAddressActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.pet_activity_add_address

    override fun initListener() {
        findViewById<MyButton>(R.id.btn_save).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
            val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
            val address = findViewById<EditText>(R.id.et_address).text.toString().trim()
            val problem = check(name, phone, address)
            if (problem != 0) {
                ToastUtils.show(getString(problem))
            } else {
                setResult(Activity.RESULT_OK, Intent().putExtra("value", "$name-$phone-$address"))
                finish()
            }
        }
    }

    companion object {
        /** The message of the first field that is wrong, else 0. */
        @JvmStatic
        fun check(name: String, phone: String, address: String): Int = when {
            name.isEmpty() -> R.string.pet_input_name
            // The whole trimmed phone must match 1 followed by ten digits, so 13800138000 passes
            // and 1380013800 (ten digits) fails.
            !Regex("1\\d{10}").matches(phone) -> R.string.pet_input_phone
            address.isEmpty() -> R.string.pet_input_address
            // Checked last, so an empty field is reported before a dash; "Li-Ming" with a valid
            // phone and address yields pet_no_dash.
            name.contains('-') || address.contains('-') -> R.string.pet_no_dash
            else -> 0
        }
    }
}
