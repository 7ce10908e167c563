/*
 * A result callback that ignores every result it is given.
 */
package com.zaltavia.module_task.fragment

class CoinResultListener : TaskCenterFragment.ResultCallback {
    override fun onResult(code: Int, message: String) {
        // Do nothing
    }

}
