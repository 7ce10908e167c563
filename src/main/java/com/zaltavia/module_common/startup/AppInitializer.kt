/*
 * Runs the app's startup sequence in one fixed order: configuration, the X5NetService, networking,
 * float window, database, screen adaptation, device ids, crash reporting, then the remaining SDK
 * initialisers, and finally the RxJava error handler. ConfigManager.init comes first because later
 * steps such as BuglyInitializer read ConfigManager.appId.
 */
package com.zaltavia.module_common.startup

import android.content.Intent
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.common.deviceid.DeviceIdHelper
import com.zaltavia.module_common.config.AdConfig
import com.zaltavia.module_common.config.BuglyInitializer
import com.zaltavia.module_common.config.DuoyouAdInitializer
import com.zaltavia.module_common.config.EggManager
import com.zaltavia.module_common.config.McSdkInitializer
import com.zaltavia.module_common.config.UmengInitHelper
import com.zaltavia.module_common.config.UpdateInitializer
import com.zaltavia.module_common.config.XWAdInitHelper
import com.zaltavia.module_common.config.ZbSdkInitializer
import com.zaltavia.module_db.GreenDaoManager
import com.zaltavia.utils.Utils
import com.zaltavia.view.floatwindow.FloatWindow
import com.zaltavia.view.webview.X5NetService
import io.reactivex.plugins.RxJavaPlugins
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig

/**
 * 应用初始化入口，按顺序初始化各模块
 */
object AppInitializer {

    fun init() {
        ConfigManager.init()

        val x5Intent = Intent(Utils.getApplication(), X5NetService::class.java)
        Utils.getApplication().startService(x5Intent)
        RetrofitManager.init(Utils.getApplication())
        FloatWindow.init(Utils.getApplication())
        GreenDaoManager.init(Utils.getApplication())
        AutoSize.initCompatMultiProcess(Utils.getApplication())
        AutoSizeConfig.getInstance().setCustomFragment(true)
            .setOnAdaptListener(AppAdaptListener())

        // 获取设备标识，OAID 由 OaidSaver 保存
        val deviceIdHelper = DeviceIdHelper(OaidSaver)
        // The OAID result reaches OaidSaver through its callback, which writes it to SPUtils only
        // when it is supported and non-empty; this method never reads the saved value.
        deviceIdHelper.requestDeviceIds(Utils.getAppContext())

        // 崩溃监控
        BuglyInitializer.initBugly()

        AdConfig.initAdConfig()
        UmengInitHelper.initUmeng()
        EggManager.initWorkWall()
        XWAdInitHelper.initXWAd()
        DuoyouAdInitializer.initSdk()
        McSdkInitializer.initMcSdk()
        UpdateInitializer.initUpdate()
        ZbSdkInitializer.initZbSdk()

        // Set last, so it covers errors that RxJavaPlugins reports after this point;
        // IgnoreErrorConsumer discards every Throwable it receives.
        RxJavaPlugins.setErrorHandler(IgnoreErrorConsumer)
    }
}
