/*
 * Sets up app-wide UI defaults and libraries for the Android process. A static block, run once
 * when the class loads, installs classic refresh header and footer creators for every
 * SmartRefreshLayout and a custom default load-more view for list adapters. onCreate then
 * initialises Utils, AppInitializer, ARouterCache and ARouter in that order, so the router cache
 * is seeded from this application before ARouter.init runs. Two private helpers start the X5 web
 * service and configure AutoSize with per-fragment adaptation and logging.
 */
package com.zaltavia.module_common.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.module.LoadMoreModuleConfig;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.module_common.startup.AppInitializer;
import com.zaltavia.utils.Utils;
import com.zaltavia.view.CustomLoadMoreView;
import com.zaltavia.view.webview.X5NetService;

import java.util.Locale;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.AutoSizeLog;

public class MyApplication extends Application {

    static {

        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            //开始设置全局的Header构建器
            return new ClassicsHeader(context);//指定为经典Header
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            return new ClassicsFooter(context);
        });

        LoadMoreModuleConfig.setDefLoadMoreView(new CustomLoadMoreView());

    }

    @Override
    public void onCreate() {
        super.onCreate();

        Utils.init(this);
        AppInitializer.INSTANCE.init();
        // Seeding happens before ARouter.init, and both receive this application as context.
        ARouterCache.seed(this);
        ARouter.init(this);

    }



    /**
     * 预先初始化webView
     */
    private void preInitX5Core() {
        // Starts X5NetService with an explicit intent so the web view core is prepared ahead of
        // first use.
        Intent intent = new Intent(this, X5NetService.class);
        startService(intent);
    }

    private void AutosizeInit() {
        // The multi-process variant initialises AutoSize in each process that runs this code, not
        // just the main one.
        AutoSize.initCompatMultiProcess(this);
        AutoSizeConfig.getInstance()
                //是否让框架支持自定义 Fragment 的适配参数
                .setCustomFragment(true)
                .setOnAdaptListener(new onAdaptListener() {
                    @Override
                    public void onAdaptBefore(Object target, Activity activity) {
                        // Each adaptation is logged with the target's class name before and after
                        // it is applied, formatted with Locale.ENGLISH.
                        AutoSizeLog.d(String.format(Locale.ENGLISH, "%s onAdaptBefore!", target.getClass().getName()));
                    }

                    @Override
                    public void onAdaptAfter(Object target, Activity activity) {
                        AutoSizeLog.d(String.format(Locale.ENGLISH, "%s onAdaptAfter!", target.getClass().getName()));
                    }
                });

    }
}
