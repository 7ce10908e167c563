/*
 * Each row inflates its own layout into itself and wires three controls. Every row shares one
 * companion flag, so the form can ask whether any ingredient was entered without walking through
 * the rows.
 */
package com.zaltavia.module_mine.view

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One ingredient row of the create-recipe form (name, amount, "+" to add a row below, "-" to
 * remove this one). [hasMaterial] is true once any row has a name typed in.
 */
class MaterialsView(private val activity: Activity, private val container: LinearLayout) : FrameLayout(activity) {

    init {
        LayoutInflater.from(activity).inflate(com.zaltavia.module_mine.R.layout.mine_view_materials, this, true)
        findViewById<EditText>(com.zaltavia.module_mine.R.id.et_material_name)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The flag is only ever set to true; clearing the text later leaves it true.
                if (!s.isNullOrEmpty()) hasMaterial = true
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        findViewById<TextView>(com.zaltavia.module_mine.R.id.tv_material_add)!!.setOnClickListener {
            // Inserting at indexOfChild(this) + 1 places the new row directly below this one. For
            // example, "+" on the row at index 2 puts the new row at index 3.
            container.addView(MaterialsView(activity, container), container.indexOfChild(this) + 1)
        }
        findViewById<TextView>(com.zaltavia.module_mine.R.id.tv_material_remove)!!.setOnClickListener {
            // At least one row always stays: with a single child, "-" does nothing.
            if (container.childCount > 1) container.removeView(this)
        }
    }

    companion object {
        /**
         * The flag is static and process-wide, so it outlives the form and keeps its value until
         * something assigns it.
         */
        @JvmStatic
        var hasMaterial = false
    }
}
