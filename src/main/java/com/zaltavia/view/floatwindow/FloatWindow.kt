/*
 * Stores the Application given to init(); it stays null until then, and only init() sets it.
 */
package com.zaltavia.view.floatwindow

import android.app.Application

/** App-wide float window support: remembers the Application for later windows. */
object FloatWindow {
    @JvmStatic
    var application: Application? = null
        private set

    @JvmStatic
    fun init(app: Application?) {
        application = app
    }
}
