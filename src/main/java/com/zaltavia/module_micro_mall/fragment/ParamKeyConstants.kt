/*
 * Holds the "param" argument key as a private constant, visible only inside this object.
 */
package com.zaltavia.module_micro_mall.fragment

object ParamKeyConstants {
    private const val PARAM_KEY = "param"
}
