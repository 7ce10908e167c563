/*
 * Wraps Bugly setup. initBugly sets Beta's hotfix flags and a patch listener that only logs each
 * stage, marks the device as a development device, sets the channel, and calls Bugly.init last.
 * initMultiDexAndTinker installs MultiDex before Tinker, and unInitBugly calls Beta.unInit.
 */
package com.zaltavia.module_bugly;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.channel.helper.util.ChannelUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.zaltavia.utils.LogUtils;

import java.util.Locale;

public class BuglyReporter {


	/**
	 * 初始化bugly
	 *
	 * @param app
	 * @param appId
	 */
	public static void initBugly(Context app, String appId) {
		Beta.enableHotfix = true;

		// Patches are downloaded and applied without asking, and with restart prompts off the user
		// is not told to restart.
		Beta.canAutoDownloadPatch = true;
		Beta.canAutoPatch = true;

		// 设置是否提示用户重启
		Beta.canNotifyUserRestart = false;

		/**
		 *  补丁回调接口
		 */
		Beta.betaPatchListener = new BetaPatchListener() {
			@Override
			public void onPatchReceived(String patchFileUrl) {
				LogUtils.e("BuglyHelper", "补丁下载地址" + patchFileUrl);
			}

			@Override
			public void onDownloadReceived(long savedLength, long totalLength) {           // 下载进度
				// The percent uses long arithmetic and guards a zero total: 512 of 2048 bytes
				// gives 25, and a total of 0 gives 0 instead of dividing by zero.
				LogUtils.e("BuglyHelper", String.format(Locale.getDefault(), "%s %d%%",
						Beta.strNotificationDownloading,
						(int) ((totalLength != 0) ? savedLength * 100 / totalLength : 0)));
			}

			@Override
			public void onDownloadSuccess(String msg) {             // 下载完成
				LogUtils.e("BuglyHelper", "补丁下载成功");
			}

			@Override
			public void onDownloadFailure(String msg) {             // 下载失败
				LogUtils.e("BuglyHelper", "补丁下载失败");
			}

			@Override
			public void onApplySuccess(String msg) {               // 应用成功
				LogUtils.e("BuglyHelper", "补丁应用成功");
			}

			@Override
			public void onApplyFailure(String msg) {                // 应用失败
				LogUtils.e("BuglyHelper", "补丁应用失败");
			}

			@Override
			public void onPatchRollback() {
			}
		};

		// 设置开发设备
		Bugly.setIsDevelopmentDevice(app, true);

		Bugly.setAppChannel(app, ChannelUtils.getChannel(app));
		// Runs after the flags, listener and channel above are in place.
		Bugly.init(app, appId, true);

	}


	/**
	 * 安装 MultiDex 和 Tinker
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static void initMultiDexAndTinker(Context context) {
		// MultiDex goes first so classes in secondary dex files can be loaded before Tinker is
		// installed.
		MultiDex.install(context);
		Beta.installTinker();
	}

	/**
	 * 注销 Bugly 升级模块
	 */
	public static void unInitBugly() {
		Beta.unInit();
	}


}
