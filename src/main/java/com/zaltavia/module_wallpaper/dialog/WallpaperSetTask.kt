/*
 * Runnable started on a separate thread that fetches the bitmap for url and then applies it as
 * wallpaper on the main thread. The value of target picks where it goes: 0 calls plain setBitmap,
 * 1 uses FLAG_SYSTEM, and 2 uses FLAG_LOCK. Below API 24 target is ignored and plain setBitmap is
 * always used. Each outcome is reported by a toast.
 */
package com.zaltavia.module_wallpaper.dialog

import android.app.WallpaperManager
import android.os.Build
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bitmap.BitmapUtils

internal class WallpaperSetTask(private val url: String, private val target: Int) : Runnable {
    override fun run() {
        // The fetch runs on the thread executing this task; only the wallpaper call and toasts
        // move to the main thread.
        val bitmap = BitmapUtils.getBitMap(url)

        runOnMainThread {
            // a failed download sets nothing
            if (bitmap == null) {
                ToastUtil.showToast("设置失败")
                return@runOnMainThread
            }
            // The WallpaperManager is taken from the context of the activity on top of
            // ActivityStack.
            val wallpaperManager = WallpaperManager.getInstance(ActivityStack.getInstance().getTopActivity())

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Any other target sets nothing, but the success toast below still shows.
                when(target){
                    0 -> wallpaperManager.setBitmap(bitmap)
                    // A null crop rect uses the whole bitmap, and true allows the wallpaper to be
                    // backed up.
                    1 -> wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                    2 -> wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
                    else -> { }
                }
            } else {
                wallpaperManager.setBitmap(bitmap)
            }

            ToastUtil.showToast("设置成功")
        }
    }
}
