package com.zaltavia.frame.common.ext

import android.content.Context
import com.zaltavia.frame.common.activity.RouterUtils

/** Opens cls. */
fun Context.startActivity(cls: Class<*>) = RouterUtils.startActivity(this, cls)

/** Opens cls with obj in the extra "obj". */
fun Context.startActivityWithObject(cls: Class<*>, obj: Any?) = RouterUtils.startActivityWithObject(this, cls, obj)
