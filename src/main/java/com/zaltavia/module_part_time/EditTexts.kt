package com.zaltavia.module_part_time

import android.widget.EditText

/** The text typed into a form field, as the module's forms read it (et_name.content). */
val EditText.content: String
    get() = text.toString()
