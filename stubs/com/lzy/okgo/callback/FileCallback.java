// Stands in for OkGo 3's com.lzy.okgo.callback.FileCallback (not served here). Written from the app's
// callers: FileCallback(destDir, fileName) streams the response body into destDir/fileName (replacing
// any existing file) and hands the written File to onSuccess.
package com.lzy.okgo.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String name = destFileName;
        if (name == null || name.isEmpty()) {
            name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        }
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, name);
        // The body goes to name.part and is renamed over the target only once fully read, with no
        // download-progress callbacks; OkGo 3's FileCallback writes the target directly while
        // reporting progress.
        File part = new File(dir, name + ".part");
        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty body");
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        }
        if (target.exists() && !target.delete()) throw new IOException("cannot replace " + target);
        if (!part.renameTo(target)) throw new IOException("cannot move to " + target);
        return target;
    }
}
