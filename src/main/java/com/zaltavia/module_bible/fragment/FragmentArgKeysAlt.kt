/*
 * Keeps the key string "param" as a constant that only this class's companion object can read.
 */
package com.zaltavia.module_bible.fragment

 class FragmentArgKeysAlt {
    companion object {
     private const val KEY = "param"
    }
 }
