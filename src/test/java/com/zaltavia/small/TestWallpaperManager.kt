/*
 * Replaces WallpaperManager.setBitmap under Robolectric so that each call stores its bitmap in the
 * companion map under the flag it gets, and tests then read set.
 */
package com.zaltavia.small

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Rect
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Test shadow of WallpaperManager: Robolectric's own ShadowWallpaperManager names a class
 * (android.app.wallpaper.WallpaperDescription) that the API 35 android-all lacks, so WallpaperManager
 * cannot load with it. This one keeps the bitmaps set per screen flag.
 */
@Implements(WallpaperManager::class)
class TestWallpaperManager {
    @Implementation
    protected fun setBitmap(bitmap: Bitmap?, visibleCropHint: Rect?, allowBackup: Boolean, which: Int): Int {
        // A later call with the same flag overwrites the earlier bitmap, and visibleCropHint and
        // allowBackup are ignored; the map is shared by all instances.
        set[which] = bitmap
        return 1
    }

    companion object {
        /** The bitmaps set, by which (FLAG_SYSTEM, FLAG_LOCK, or both). */
        val set = mutableMapOf<Int, Bitmap?>()
    }
}
