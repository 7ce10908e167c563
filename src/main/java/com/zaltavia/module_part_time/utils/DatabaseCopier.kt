/*
 * Passes the file name unchanged to DbAssetCopier, so both modules use one copying routine and
 * behave the same way.
 */
package com.zaltavia.module_part_time.utils

import com.zaltavia.module_bible.utils.DbAssetCopier

/**
 * Copies a database bundled in assets (taojianzhi_data.db) into the app's database directory,
 * once: an existing copy is kept. The same job as the bible module's DbAssetCopier, which does it.
 */
object DatabaseCopier {
    @JvmStatic
    fun copyDatabase(fileName: String) {
        DbAssetCopier.copyDatabase(fileName)
    }
}
