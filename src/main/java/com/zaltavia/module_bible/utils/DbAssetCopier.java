/*
 * Copies a bundled asset into the app's database directory under the same file name, at most once:
 * if the target exists it returns at once, otherwise it streams the asset into a sibling .tmp file
 * and renames that into place. Being static synchronized, two callers never copy at the same time.
 */
package com.zaltavia.module_bible.utils;

import com.zaltavia.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbAssetCopier {
    public static synchronized void copyDatabase(String dbFileName) throws IOException {
        InputStream is = Utils.getAppContext().getAssets().open(dbFileName);
        File dbFile = Utils.getAppContext().getDatabasePath(dbFileName);
        if (dbFile.exists()) {  // 已存在则跳过
            is.close();
            return;
        }
        dbFile.getParentFile().mkdirs();

        File tmp = new File(dbFile.getPath() + ".tmp"); // renamed when complete, so no reader opens half a file
        OutputStream os = new FileOutputStream(tmp);
        byte[] buffer = new byte[1024];
        int len;
        // read returns -1 at end of stream, which ends the loop.
        while ((len = is.read(buffer)) > 0) {
            os.write(buffer, 0, len);
        }
        os.flush();
        os.close();
        is.close();
        if (!tmp.renameTo(dbFile)) throw new IOException("cannot rename " + tmp);
    }
}
