/*
 * A result callback that returns at once, ignoring every result.
 */
package com.zaltavia.module_task.fragment

class CoinResultListenerAlt : TaskCenterFragment.ResultCallback {
    override fun onResult(code: Int, message: String) {
        return
    }
}
